/*
 * Builds a vertical form from a BlanksEntity. Each call to udpateView clears the children, adds a
 * 120 dp square SimpleDraweeView when iconUrl is non-empty, and then adds one single-line EditText
 * for each blanksItems entry.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksEntity;

import unnamed.DensityUtils;

/**
 * A fill-in-the-blanks question: the question's picture (when it has one) above one input a
 * blank, numbered from 1.
 */
public class FillInTheBlanksView extends LinearLayout {

    public FillInTheBlanksView(Context context) {
        this(context, null);
    }

    public FillInTheBlanksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children stack top to bottom, so the picture sits above the inputs.
        setOrientation(VERTICAL);
    }

    /** Shows the question, replacing what was shown before. */
    public void udpateView(BlanksEntity blanksEntity) {
        // Without this, a second call would append another picture and input set below the first.
        removeAllViews();
        if (!TextUtils.isEmpty(blanksEntity.iconUrl)) {
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            int size = DensityUtils.dp2px(getContext(), 120);
            addView(icon, new LayoutParams(size, size));
            icon.setImageURI(blanksEntity.iconUrl);
        }
        // A null item list leaves only the picture, or nothing.
        if (blanksEntity.blanksItems == null) {
            return;
        }
        for (int i = 0; i < blanksEntity.blanksItems.size(); i++) {
            EditText blank = new EditText(getContext());
            blank.setSingleLine(true);
            // The hint is one-based: index 0 shows "(1)" and index 2 shows "(3)".
            blank.setHint("(" + (i + 1) + ")");
            addView(blank, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
