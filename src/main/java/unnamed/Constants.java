package unnamed;

public final class Constants {
    /** The box's first user. */
    public static final int DEFAULT_USER_ID = 0;

    /**
     * Assigned in a static block, so TAG is not a compile-time constant and is not inlined into
     * callers.
     */
    public static final String TAG;
    static {
        TAG = "m10";
    }
}
