package unnamed;

import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the "#n#" marks of a fill-in text (HTML) into BlankSpans in the TextView and, once the
 * text is laid out, reports each blank's bounds so inputs can be laid over them.
 */
public class FillBlankController {

    /** A blank mark in the question text. */
    private static final Pattern BLANK = Pattern.compile("#[0-9]+#");
    /** Width of a blank, in ems of the text size. */
    private static final float BLANK_EMS = 5f;

    public interface FillCallback {
        void onComplete(List<BlankSpan> spans, List<String> inputs, ArrayList<String> prompts);
    }

    private final BlankSpan.SpanOwner owner;
    private final TextView textView;
    private final List<BlankSpan> spans = new ArrayList<>();
    private SummaryItemClickListener itemClickListener;

    public FillBlankController(BlankSpan.SpanOwner owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if ((action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)
                        || itemClickListener == null) {
                    return false;
                }
                for (BlankSpan span : spans) {
                    if (span.bounds != null && span.bounds.contains(event.getX(), event.getY())) {
                        if (action == MotionEvent.ACTION_UP) {
                            itemClickListener.onItemClick(span);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setItemClickListener(SummaryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the text with its blanks; blank i is inputs/prompts index i. */
    public void fillBlank(String text, final ArrayList<String> inputs, final ArrayList<String> prompts,
                          final FillCallback callback) {
        Spanned html = Html.fromHtml(text == null ? "" : text);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        spans.clear();
        int width = (int) (textView.getTextSize() * BLANK_EMS);
        Matcher matcher = BLANK.matcher(html.toString());
        while (matcher.find()) {
            BlankSpan span = new BlankSpan(spans.size(), width);
            builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.add(span);
        }
        textView.setText(builder);
        textView.post(new Runnable() {
            @Override
            public void run() {
                measureBounds();
                callback.onComplete(new ArrayList<>(spans), inputs, prompts);
            }
        });
    }

    private void measureBounds() {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        for (BlankSpan span : spans) {
            int start = spanned.getSpanStart(span);
            if (start < 0) {
                continue;
            }
            int line = layout.getLineForOffset(start);
            float left = layout.getPrimaryHorizontal(start) + textView.getTotalPaddingLeft();
            float top = layout.getLineTop(line) + textView.getTotalPaddingTop();
            float bottom = layout.getLineBottom(line) + textView.getTotalPaddingTop();
            span.bounds = new RectF(left, top, left + textView.getTextSize() * BLANK_EMS, bottom);
        }
    }
}
