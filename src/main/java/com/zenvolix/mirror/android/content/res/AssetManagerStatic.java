/*
 * Creates an AssetManager by reflection through its no-argument constructor.
 */
package com.zenvolix.mirror.android.content.res;

import android.content.res.AssetManager;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.content.res.AssetManager")
public interface AssetManagerStatic {
    AssetManager _new();
}
