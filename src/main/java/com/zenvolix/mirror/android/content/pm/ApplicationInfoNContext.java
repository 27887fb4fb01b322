/*
 * Reflective view of ApplicationInfo's device-scoped and credential-scoped data directory fields,
 * under both the encrypted and the protected names. The _check_ methods expose each Field, so a
 * caller can test whether it exists before calling the matching _set_ on an instance.
 */
package com.zenvolix.mirror.android.content.pm;

import java.lang.reflect.Field;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldCheckNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldSetNotProcess;

/**
 * The N-era data dir fields of android.content.pm.ApplicationInfo; each may be absent.
 */
@BClassNameNotProcess("android.content.pm.ApplicationInfo")
public interface ApplicationInfoNContext {
    @BFieldCheckNotProcess()
    Field _check_deviceEncryptedDataDir();

    @BFieldCheckNotProcess()
    Field _check_credentialEncryptedDataDir();

    @BFieldCheckNotProcess()
    Field _check_deviceProtectedDataDir();

    @BFieldCheckNotProcess()
    Field _check_credentialProtectedDataDir();

    @BFieldSetNotProcess()
    void _set_deviceEncryptedDataDir(Object value);

    @BFieldSetNotProcess()
    void _set_credentialEncryptedDataDir(Object value);

    @BFieldSetNotProcess()
    void _set_deviceProtectedDataDir(Object value);

    @BFieldSetNotProcess()
    void _set_credentialProtectedDataDir(Object value);
}
