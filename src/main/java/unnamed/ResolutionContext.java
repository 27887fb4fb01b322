/*
 * A single callback through which anchors pass on that one of them is resolved.
 */
package unnamed;

/**
 * Something told when an anchor it depends on is resolved.
 */
public interface ResolutionContext {
    void applyConstraints(ResolutionContext context);
}
