/*
 * Formats a StackTraceElement array as indented tree lines: each element except the last gets ├
 * and is followed by StackTraceConstants.SEPARATOR, and the last gets └.
 */
package unnamed;

public class StackTraceFormatter implements StackTraceFormatterInterface {

    @Override
    public String format(Object arg) {
        // Any argument that is not a StackTraceElement array throws ClassCastException, and null
        // throws NullPointerException at length.
        final StackTraceElement[] elements = (StackTraceElement[]) arg;
        final int length = elements.length;
        final StringBuilder result = new StringBuilder(256);
        if (length == 0) {
            // Nothing.
            return null;
        } else if (length == 1) {
            // A single element gets a plain marker.
            return new StringBuilder("\t─ ").append(elements[0].toString()).toString();
        } else {
            // Tree-style listing, one element per line.
            for (int i = 0; i < length; i++) {
                // Three elements a, b, c give "\t├ a", "\t├ b" and "\t└ c", with the separator
                // only between lines.
                if (i != length - 1) {
                    // Not the last element.
                    result.append("\t├ ").append(elements[i].toString()).append(StackTraceConstants.SEPARATOR);
                } else {
                    // Last element.
                    result.append("\t└ ").append(elements[i].toString());
                }
            }
        }
        return result.toString();
    }
}
