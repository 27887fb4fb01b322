// Stand-in for the BlackReflection annotation library (not served by Maven Central).
package top.niunaijun.blackreflection.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BFieldNotProcess {
}
