/*
 * Sets the mHasNetworkRequirement and mHasCellRequirement fields of a location ProviderProperties
 * instance by reflection.
 */
package com.zenvolix.mirror.android.location.provider;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldSetNotProcess;

@BClassNameNotProcess("android.location.provider.ProviderProperties")
public interface ProviderPropertiesContext {
    @BFieldSetNotProcess()
    void _set_mHasNetworkRequirement(Object value);

    @BFieldSetNotProcess()
    void _set_mHasCellRequirement(Object value);
}
