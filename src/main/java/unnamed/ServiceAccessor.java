/*
 * A single-method supplier of an engine service interface, typed as Object.
 */
package unnamed;

/** Gives an engine service's interface when asked (null when the engine does not answer). */
public interface ServiceAccessor {
    Object get();
}
