/*
 * Reads the framework's internal Window styleable array from the static fields of
 * com.android.internal.R.styleable. It also reads the indices of the windowFullscreen and
 * windowBackground attributes within that array.
 */
package com.zenvolix.mirror.android.internal;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldNotProcess;
import top.niunaijun.blackreflection.annotation.BStaticFieldNotProcess;

@BClassNameNotProcess("com.android.internal.R$styleable")
public interface RStyleableStatic {
    @BStaticFieldNotProcess()
    @BFieldNotProcess()
    int[] Window();

    @BStaticFieldNotProcess()
    @BFieldNotProcess()
    Integer Window_windowFullscreen();

    @BStaticFieldNotProcess()
    @BFieldNotProcess()
    Integer Window_windowBackground();
}
