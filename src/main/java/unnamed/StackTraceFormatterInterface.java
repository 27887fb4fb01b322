/*
 * One method turns a stack trace object of any kind into text.
 */
package unnamed;

/**
 * Formats a stack trace as text.
 */
public interface StackTraceFormatterInterface {
    String format(Object stackTrace);
}
