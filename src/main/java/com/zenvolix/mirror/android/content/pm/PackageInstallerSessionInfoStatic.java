/*
 * Reflective constructor for PackageInstaller.SessionInfo, giving an instance whose fields can
 * then be set.
 */
package com.zenvolix.mirror.android.content.pm;

import android.content.pm.PackageInstaller;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.content.pm.PackageInstaller$SessionInfo")
public interface PackageInstallerSessionInfoStatic {
    PackageInstaller.SessionInfo _new();
}
