package unnamed;

import android.view.View;

/** A tap on a blank of the text: focuses the blank's input and reports it as a click. */
public class SummaryItemClickListener {

    private final View.OnClickListener target;

    public SummaryItemClickListener(View.OnClickListener target) {
        this.target = target;
    }

    public void onItemClick(BlankSpan span) {
        if (span.editText != null) {
            span.editText.requestFocus();
            target.onClick(span.editText);
        }
    }
}
