/*
 * Kept at runtime so that it can be read through reflection. It goes only on types and carries one
 * class.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A class whose @ProxyMethod hooks a BaseProxy subclass takes in as well as its own. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProxyCommon {
    Class<?> value();
}
