/*
 * Draws a blank as a fixed-width underline with its label centred on the baseline. getSize and
 * draw share width(), so the space reserved in the line matches what is painted.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** A numbered blank: the label centred over an underline, in place of the spanned characters. */
public class BlankReplaceSpan extends ReplacementSpan {

    /** Blank width, in widths of the label's text. */
    private static final int BLANK_CHARS = 6;

    private final String label;

    public BlankReplaceSpan(String label) {
        // A null label becomes empty, so width and draw never measure null.
        this.label = label == null ? "" : label;
    }

    private float width(Paint paint) {
        // With "0" measuring 10 px and the label "(1)" measuring 25 px, the blank is 10*6+25 = 85
        // px wide.
        return paint.measureText("0") * BLANK_CHARS + paint.measureText(label);
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(width(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float width = width(paint);
        canvas.drawText(label, x + (width - paint.measureText(label)) / 2, y, paint);
        float lineY = y + paint.descent() / 2;
        canvas.drawLine(x, lineY, x + width, lineY, paint);
    }
}
