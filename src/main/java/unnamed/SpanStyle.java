/*
 * Mutable holder of a text, a colour and a half-open character range for SpanUtils.applyStyle,
 * which colours the range only when start is at least 0, start is below end and end fits within
 * the text.
 */
package unnamed;

import android.text.Spannable;

/** A colour to apply to [start, end) of a text (see SpanUtils.applyStyle). */
public class SpanStyle {

    private int start;
    private int end;
    private Spannable text;
    private int color;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public Spannable getText() {
        return text;
    }

    public void setText(Spannable text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
