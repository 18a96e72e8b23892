package unnamed;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Colours parts of a text and shows it. */
public class SpanUtils {

    /** Colours the style's range of its text. */
    public static void applyStyle(SpanStyle style) {
        Spannable text = style.getText();
        if (text == null || style.getStart() < 0 || style.getEnd() > text.length()
                || style.getStart() >= style.getEnd()) {
            return;
        }
        text.setSpan(new ForegroundColorSpan(style.getColor()), style.getStart(), style.getEnd(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows the text; highlightColor marks a selected part of it. */
    public static void showSpannable(TextView textView, CharSequence text, int highlightColor) {
        textView.setHighlightColor(highlightColor);
        textView.setText(text);
    }
}
