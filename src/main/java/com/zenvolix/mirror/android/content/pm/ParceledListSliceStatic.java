/*
 * Reflective constructors for ParceledListSlice: one builds an empty slice, the other wraps an
 * existing list.
 */
package com.zenvolix.mirror.android.content.pm;

import java.util.List;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.content.pm.ParceledListSlice")
public interface ParceledListSliceStatic {
    Object _new();

    Object _new(List list);
}
