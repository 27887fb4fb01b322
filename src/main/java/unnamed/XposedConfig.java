/*
 * Boolean switches live in one MMKV store, reopened by its id on each call: the framework switch
 * under XP_ENABLE and each module under module_ plus its package name. Every switch reads false
 * until it is set.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The xposed framework switch and each module's switch, kept in their own store.
 */
public final class XposedConfig {
    public static final XposedConfig CURRENT = new XposedConfig();
    /** The store's id and the framework switch's key; the hook settings page keeps the switch there too. */
    public static final String STORE = "f_xposed", XP_ENABLE = "xp_enable";

    private XposedConfig() {
    }

    private static MMKV store() {
        return MMKV.mmkvWithID(STORE);
    }

    public boolean isXPEnable() {
        return store().decodeBool(XP_ENABLE, false);
    }

    public void setXPEnable(boolean enable) {
        store().encode(XP_ENABLE, enable);
    }

    public boolean isModuleEnable(String packageName) {
        // For example, package com.example.mod reads the key module_com.example.mod, and a null
        // name gives module_null.
        return store().decodeBool("module_" + packageName, false);
    }

    public void setModuleEnable(String packageName, boolean enable) {
        store().encode("module_" + packageName, enable);
    }
}
