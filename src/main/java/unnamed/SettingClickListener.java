/*
 * Preference click listener bound to one fragment and one Setting. Every click calls the
 * fragment's onSettingClick with that setting and a null second argument, and returns true to
 * report the click as handled.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.preference.Preference;

public final class SettingClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment outer;
    public final Setting setting;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = this.outer;
        Setting setting = this.setting;
        // The fragment and setting are null-checked at click time, not in the constructor.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(setting, "$setting");
        Intrinsics.checkNotNullParameter(preference, "it");
        fragment.onSettingClick(setting, null);
        return true;
    }

    public SettingClickListener(SettingsFragment settingsFragment, Setting setting) {
        this.outer = settingsFragment;
        this.setting = setting;
    }
}
