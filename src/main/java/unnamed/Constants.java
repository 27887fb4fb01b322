package unnamed;

public final class Constants {

    /**
     * Assigned in a static block, so TAG is not a compile-time constant and is not inlined into
     * callers.
     */
    public static final String TAG;
    static {
        TAG = "m10";
    }
}
