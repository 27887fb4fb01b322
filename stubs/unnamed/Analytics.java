// Stand-in for an analytics service (not served by a registry): it records nothing.
package unnamed;

public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();
}
