/*
 * Writes the signatures field of a PackageParser.SigningDetails instance by reflection, taking any
 * value as Object.
 */
package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldSetNotProcess;

@BClassNameNotProcess("android.content.pm.PackageParser$SigningDetails")
public interface PackageParserSigningDetailsContext {
    @BFieldSetNotProcess()
    void _set_signatures(Object value);
}
