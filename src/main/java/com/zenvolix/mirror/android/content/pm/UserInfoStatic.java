/*
 * Reflective access to android.content.pm.UserInfo: its constructor taking id, name and flags, and
 * the value of its static FLAG_PRIMARY field.
 */
package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldNotProcess;
import top.niunaijun.blackreflection.annotation.BStaticFieldNotProcess;

@BClassNameNotProcess("android.content.pm.UserInfo")
public interface UserInfoStatic {
    Object _new(int id, String name, int flags);

    @BStaticFieldNotProcess()
    @BFieldNotProcess()
    Integer FLAG_PRIMARY();
}
