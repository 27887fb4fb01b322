package unnamed;

/**
 * A named unit of work for a task queue. runTask returns the delay in nanoseconds before it should
 * run again, or -1 when it is done.
 */
public abstract class NamedRunnable {
    public final String name;
    public final boolean cancelable;

    public NamedRunnable(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    public abstract long runTask();
}
