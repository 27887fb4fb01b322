/*
 * Returns a plain Object, so the caller decides what type it expects.
 */
package unnamed;

/**
 * Gives the resources a value is made from.
 */
public interface ResourceProvider {
    Object getResources();
}
