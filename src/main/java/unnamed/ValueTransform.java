/*
 * One method maps a resources object and a value to a result.
 */
package unnamed;

/**
 * Turns resources and an option value into a value.
 */
public interface ValueTransform {
    Object apply(Object resources, Object value);
}
