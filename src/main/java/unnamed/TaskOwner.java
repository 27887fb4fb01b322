/*
 * One public mutable field holds the transform, and it is null until set.
 */
package unnamed;

/**
 * Owns the transform its tasks apply; it may be set after the tasks are made.
 */
public class TaskOwner {
    public ValueTransform transform;
}
