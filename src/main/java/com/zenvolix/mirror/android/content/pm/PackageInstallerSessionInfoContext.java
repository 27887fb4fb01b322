/*
 * Sets the hidden active and appPackageName fields of a PackageInstaller.SessionInfo instance by
 * reflection.
 */
package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldSetNotProcess;

@BClassNameNotProcess("android.content.pm.PackageInstaller$SessionInfo")
public interface PackageInstallerSessionInfoContext {
    @BFieldSetNotProcess()
    void _set_active(Object value);

    @BFieldSetNotProcess()
    void _set_appPackageName(Object value);
}
