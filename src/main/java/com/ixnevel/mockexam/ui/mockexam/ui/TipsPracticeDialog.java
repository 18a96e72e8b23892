package com.ixnevel.mockexam.ui.mockexam.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixnevel.mockexam.R;

/**
 * Explains practice and formal exams once, on the first answer home in switch mode.
 */
public class TipsPracticeDialog extends Dialog {

    public TipsPracticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_dialog_tips_practice);
        findViewById(R.id.tips_practice_ok).setOnClickListener(v -> dismiss());
    }
}
