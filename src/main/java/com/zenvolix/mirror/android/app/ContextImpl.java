/*
 * Names android.app.ContextImpl to the reflection processor; no members are reached through it.
 */
package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.app.ContextImpl")
public interface ContextImpl {
}
