/*
 * Immutable holder for one string whose toString wraps it in angle brackets, so id prints as <id>
 * and null as <null>.
 */
package unnamed;

public final class TaggedValue {
    public final String value;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('<');
        sb.append(value);
        sb.append('>');
        return sb.toString();
    }

    public TaggedValue(String value) {
        this.value = value;
    }
}
