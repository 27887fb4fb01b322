/*
 * Binds preference switches to Boolean properties. Each page lists Setting pairs.
 * onCreatePreferences loads the page's XML, sets each switch from its property and attaches a
 * listener, and a click writes the switch's state back through the property. The hook page keeps
 * its value in the xposed store, and the fake-device page keeps its value in the default store.
 */
package unnamed

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import com.fdemo32.R
import com.tencent.mmkv.MMKV
import kotlin.reflect.KMutableProperty0

/** A switch of a settings page and the value it stands for. */
class Setting(val key: String, val property: KMutableProperty0<Boolean>)

/** A page of switches; each click stores the switch's new state in its setting. */
abstract class SettingsFragment(private val xml: Int) : PreferenceFragmentCompat() {
    abstract val settings: List<Setting>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(xml, rootKey)
        for (setting in settings) {
            // The !! means every Setting key must name a two-state preference in the page's XML,
            // or creating the page throws.
            findPreference<TwoStatePreference>(setting.key)!!.apply {
                isChecked = setting.property.get()
                onPreferenceClickListener = SettingClickListener(this@SettingsFragment, setting)
            }
        }
    }

    fun onSettingClick(setting: Setting, value: Any?) {
        // The state is read back from the preference, which toggles itself before its click
        // listener runs, so this stores the new state.
        setting.property.set(findPreference<TwoStatePreference>(setting.key)!!.isChecked)
    }
}

class HookSettingsPage : SettingsFragment(R.xml.hook_settings) {
    var xposedEnable by MmkvProperty(XposedConfig.XP_ENABLE, false, MMKV.mmkvWithID(XposedConfig.STORE))
    /**
     * A getter, so each call builds a new list bound to this instance's property.
     */
    override val settings get() = listOf(Setting("xposed_enable", ::xposedEnable))
}

/** Per user: the page's value is kept under the key of the user in the "userID" argument. */
class FakeDeviceSettingsFragment : SettingsFragment(R.xml.fake_device_settings) {
    /**
     * It is lazy because requireArguments only works once the fragment has arguments. For example,
     * userID 3 gives the key fake_device_3, and the value defaults to false.
     */
    private val fakeDeviceValue by lazy { MmkvProperty("fake_device_" + requireArguments().getInt("userID"), false, MMKV.defaultMMKV()) }
    /**
     * Delegates by hand to the lazy MmkvProperty so that ::fakeDevice is a plain KMutableProperty0
     * that a Setting can hold.
     */
    var fakeDevice: Boolean
        get() = fakeDeviceValue.getValue(this, ::fakeDevice)
        set(value) = fakeDeviceValue.setValue(this, ::fakeDevice, value)
    override val settings get() = listOf(Setting("fake_device", ::fakeDevice))
}
