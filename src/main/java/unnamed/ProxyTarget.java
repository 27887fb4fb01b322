/*
 * A runtime-retained, type-only annotation that holds a single interface name string for a proxy
 * class to declare.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the system service interface a BaseProxy subclass hooks. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProxyTarget {
    String value();
}
