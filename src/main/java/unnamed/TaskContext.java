/*
 * Wraps one value in an Options holder built once at construction; both fields are final, so the
 * value stays fixed.
 */
package unnamed;

/**
 * Carries the options a task reads its value from.
 */
public class TaskContext {
    public final Options options;

    public TaskContext(Object value) {
        this.options = new Options(value);
    }

    public static final class Options {
        public final Object value;

        public Options(Object value) {
            this.value = value;
        }
    }
}
