/*
 * Calls AssetManager.addAssetPath on an instance by reflection and returns the call's int result
 * boxed.
 */
package com.zenvolix.mirror.android.content.res;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.content.res.AssetManager")
public interface AssetManagerContext {
    Integer addAssetPath(String path);
}
