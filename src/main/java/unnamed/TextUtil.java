package unnamed;

/** Text checks and the line-break formatting HtmlUtils does, under the name some screens use. */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Null stays null; otherwise as HtmlUtils.format. */
    public static String format(String text) {
        return text == null ? null : HtmlUtils.format(text);
    }
}
