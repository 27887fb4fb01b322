/*
 * Holds one persisted boolean launch setting, backed by an MMKV store, and the property-reference
 * array whose slot 11 names it to the delegate. The singleton settingKey is passed as the
 * delegate's receiver.
 */
package unnamed;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

/**
 * The launch-screen setting SplashActivity reads as a Kotlin delegated property is read:
 * setting.getValue(settingKey, settingKeys[11]). Slot 11 is "show the app's icon while it starts
 * when its theme has no window background"; on by default.
 */
public final class ApiLevel {
    public static final ApiLevel settingKey = new ApiLevel();
    public static final KProperty<?>[] settingKeys = new KProperty<?>[12];
    /**
     * The key "launch_show_icon" gives true whenever the store holds no value for it.
     */
    public static final MmkvProperty<Boolean> setting = new MmkvProperty<>("launch_show_icon", true, FKeyValue.INSTANCE.getMmkv());

    static {
        // Only slot 11 is filled. Static initialization runs before any outside read of
        // settingKeys, so the reference is in place before SplashActivity's getValue call.
        settingKeys[11] = new MutablePropertyReference1Impl(ApiLevel.class, "showLaunchIcon", "getShowLaunchIcon()Z", 0);
    }
}
