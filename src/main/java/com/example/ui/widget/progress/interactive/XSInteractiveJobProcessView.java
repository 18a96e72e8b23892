/*
 * Shows a horizontal row made of a progress bar and a text label, both taken from an inflated
 * layout. The two children are looked up once inflation finishes. updateProgress then sets the
 * bar's range and value and writes a formatted string built from the current and total counts. The
 * part of that string before the first "/" is colored with the primary color.
 */
package com.example.ui.widget.progress.interactive;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.R;

public class XSInteractiveJobProcessView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public XSInteractiveJobProcessView(Context context) {
        this(context, null);
    }

    public XSInteractiveJobProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSInteractiveJobProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.ssound_item_layout_interactive_process, this);
    }

    /**
     * updateProgress depends on the fields set here, and this callback runs when the view itself
     * is inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.id_interactive_process_pb);
        textView = (TextView)findViewById(R.id.id_interactive_process_tv);

    }

    public void updateProgress(int total ,int current){
        progressBar.setMax(total);
        progressBar.setProgress(current);
        String content = getResources().getString(R.string.ssound_txt_task_job_scroll_process,current,total);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);
        int index = content.indexOf("/");

        // With no "/" in the text the span ends at 0 and colors nothing; for a text such as
        // "3/10", index is 1, so only "3" is colored.
        int paintIndex = index < 0 ? 0 : index;
        int darkColor = ContextCompat.getColor(getContext(),R.color.ssound_colorPrimary);
        spannableBuilder.setSpan(new ForegroundColorSpan(darkColor), 0, paintIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableBuilder);
    }
}
