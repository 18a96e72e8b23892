/*
 * Replaces a span of text with a fixed string drawn in its own colour and underlined. getSize
 * reports the string's measured width so layout reserves that room, and draw paints the text and a
 * line of the same width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Draws the given text in its colour, underlined, in place of the spanned characters. */
public class UnderlineTextSpan extends ReplacementSpan {

    private final String text;
    private final int color;

    private UnderlineTextSpan(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public static UnderlineTextSpan create(String text, int color) {
        return new UnderlineTextSpan(text == null ? "" : text, color);
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Filling fm gives the line the paint's normal font height.
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text));
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
        // The underline sits half the descent below the baseline.
        float lineY = y + paint.descent() / 2;
        canvas.drawLine(x, lineY, x + paint.measureText(text), lineY, paint);
        // The paint is the one the text layout uses for everything else, so its colour is
        // restored.
        paint.setColor(oldColor);
    }
}
