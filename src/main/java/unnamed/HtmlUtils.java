package unnamed;

/** Plain text ready for Html.fromHtml: line breaks kept as <br>. */
public class HtmlUtils {

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\r\n", "\n").replace("\n", "<br>");
    }
}
