package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The xposed framework switch and each module's switch, kept in their own store.
 */
public final class XposedConfig {
    public static final XposedConfig CURRENT = new XposedConfig(MMKV.mmkvWithID("f_xposed"));

    private final MMKV store;

    private XposedConfig(MMKV store) {
        this.store = store;
    }

    public boolean isXPEnable() {
        return store.decodeBool("xp_enable", false);
    }

    public void setXPEnable(boolean enable) {
        store.encode("xp_enable", enable);
    }

    public boolean isModuleEnable(String packageName) {
        return store.decodeBool("module_" + packageName, false);
    }

    public void setModuleEnable(String packageName, boolean enable) {
        store.encode("module_" + packageName, enable);
    }
}
