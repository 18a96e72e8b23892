/*
 * Null-or-zero-length check delegated to TextUtil.isEmpty.
 */
package unnamed;

/** String checks. */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtil.isEmpty(text);
    }
}
