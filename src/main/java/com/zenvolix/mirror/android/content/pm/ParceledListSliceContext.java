/*
 * Calls ParceledListSlice's append and setLastSlice on an instance through reflection.
 */
package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.content.pm.ParceledListSlice")
public interface ParceledListSliceContext {
    Boolean append(Object item);

    Void setLastSlice(boolean lastSlice);
}
