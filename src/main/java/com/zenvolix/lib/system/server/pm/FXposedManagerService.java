/*
 * Serves the xposed switches and the module list over binder. The global switch and each module's
 * switch are read and written straight through to XposedConfig.CURRENT, and no state is kept here.
 * getInstalledModules walks the package manager's module packages and pairs each one with a
 * description from its metadata and its current switch.
 */
package com.zenvolix.lib.system.server.pm;

import com.zenvolix.lib.common.pm.InstalledModule;

import java.util.ArrayList;
import java.util.List;

import unnamed.PackageManagerService;
import unnamed.XposedConfig;

/**
 * The xposed-module manager: the switches live in XposedConfig.CURRENT; the modules are the boxed
 * packages installed with option flag 4.
 */
public final class FXposedManagerService extends IFXposedManagerService.Stub {
    private static FXposedManagerService sService;

    /**
     * Creates the single instance on first use. The method is synchronized so that two first
     * callers cannot each make one.
     */
    public static synchronized FXposedManagerService get() {
        if (sService == null) {
            sService = new FXposedManagerService();
        }
        return sService;
    }

    @Override
    public boolean isXPEnable() {
        return XposedConfig.CURRENT.isXPEnable();
    }

    @Override
    public void setXPEnable(boolean enable) {
        XposedConfig.CURRENT.setXPEnable(enable);
    }

    @Override
    public boolean isModuleEnable(String packageName) {
        return XposedConfig.CURRENT.isModuleEnable(packageName);
    }

    @Override
    public void setModuleEnable(String packageName, boolean enable) {
        XposedConfig.CURRENT.setModuleEnable(packageName, enable);
    }

    @Override
    public List<InstalledModule> getInstalledModules() {
        ArrayList<InstalledModule> list = new ArrayList<>();
        for (FPackage p : PackageManagerService.packageManagerService.getModules()) {
            // A package with no metaData gets a null description; otherwise the value under
            // "xposeddescription" is turned into text.
            String desc = p.metaData == null ? null : String.valueOf(p.metaData.get("xposeddescription"));
            // The enabled flag is read from XposedConfig for each module at call time, so the list
            // is a snapshot taken when it is built.
            list.add(new InstalledModule(p.packageName, desc, isModuleEnable(p.packageName)));
        }
        return list;
    }
}
