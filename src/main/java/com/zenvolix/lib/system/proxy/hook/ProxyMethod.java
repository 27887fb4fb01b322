/*
 * A runtime-retained annotation on a hook type that carries the name of the service method it
 * handles, so the name can be read reflectively.
 */
package com.zenvolix.lib.system.proxy.hook;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The name of the service method a MethodHook answers. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProxyMethod {
    String value();
}
