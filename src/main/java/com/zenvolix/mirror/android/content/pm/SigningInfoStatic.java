/*
 * Builds a SigningInfo by reflection, through its constructor that takes a
 * PackageParser.SigningDetails.
 */
package com.zenvolix.mirror.android.content.pm;

import android.content.pm.PackageParser;
import android.content.pm.SigningInfo;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.content.pm.SigningInfo")
public interface SigningInfoStatic {
    SigningInfo _new(PackageParser.SigningDetails signingDetails);
}
