/*
 * Reflective access to hidden ApplicationInfo fields. It reads the scan source paths and sets
 * them, along with primaryCpuAbi, on a given instance. The setters take Object, so any value
 * passes through to reflection.
 */
package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldSetNotProcess;

@BClassNameNotProcess("android.content.pm.ApplicationInfo")
public interface ApplicationInfoContext {
    @BFieldNotProcess()
    String scanPublicSourceDir();

    @BFieldNotProcess()
    String scanSourceDir();

    @BFieldSetNotProcess()
    void _set_primaryCpuAbi(Object value);

    @BFieldSetNotProcess()
    void _set_scanPublicSourceDir(Object value);

    @BFieldSetNotProcess()
    void _set_scanSourceDir(Object value);
}
