package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

/**
 * A blank in a fill-in text: keeps a fixed width in the line (underlined) for the input laid over
 * it; bounds is its place inside the TextView once laid out.
 */
public class BlankSpan extends ReplacementSpan {

    /** Owner of the text the blanks are in. */
    public interface SpanOwner {
    }

    public final int spanId;
    private final int width;
    public RectF bounds;
    public EditText editText;

    public BlankSpan(int spanId, int width) {
        this.spanId = spanId;
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float lineY = y + paint.descent() / 2;
        canvas.drawLine(x, lineY, x + width, lineY, paint);
    }
}
