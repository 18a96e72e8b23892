/*
 * Wraps a StringBuilder that can empty itself when read. With clearOnRead set, toString returns
 * the text and resets the length to zero, so StringBuilderPool can hand the same instance out
 * again.
 */
package unnamed;

public class ResettableStringBuilder {
    private StringBuilder builder;
    /**
     * Off by default; it can be set only from inside this package.
     */
    private boolean clearOnRead = false;

    public ResettableStringBuilder() {
        builder = new StringBuilder();
    }

    public ResettableStringBuilder(int length) {
        builder = new StringBuilder(length);
    }

    public ResettableStringBuilder(String value) {
        builder = new StringBuilder(value);
    }

    public ResettableStringBuilder append(String value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        String result;
        // When clearing, "abc" is returned and the length drops to 0. Without clearing, the
        // content stays for later appends.
        if (clearOnRead) {
            int length = builder.length();
            result = length > 0 ? builder.substring(0, length) : "";
            builder.setLength(0);
        } else {
            result = builder.toString();
        }
        return result;
    }

    public int length() {
        return builder.length();
    }

    void setClearOnRead(boolean clearOnRead) {
        this.clearOnRead = clearOnRead;
    }
}
