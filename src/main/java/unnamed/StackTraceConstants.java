/*
 * Holds the running system's line separator for stack trace text.
 */
package unnamed;

public final class StackTraceConstants {
    public static final String SEPARATOR = System.lineSeparator();

    private StackTraceConstants() {
    }
}
