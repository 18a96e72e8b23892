/*
 * A LinearLayout holding an inflated state icon and label that switches between a play look and a
 * pause look. It starts in the play look.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

public class MockVoiceView extends LinearLayout {


    private ImageView stateView;
    private TextView descView;

    private final Drawable stopDrawable;
    private final Drawable playDrawable;

    public MockVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied. addView then gives it this layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_item_mock_voice,null);
        stateView = (ImageView) view.findViewById(R.id.stateIv);
        descView = (TextView) view.findViewById(R.id.descTv);
        // Both drawables are loaded once here and reused on every state switch.
        stopDrawable = context.getResources().getDrawable(R.drawable.ssound_bg_layer_stop_circle_color_accent);
        playDrawable = context.getResources().getDrawable(R.drawable.ssound_bg_layer_play_original_circle_color_accent);
        addView(view);
        showPlayState();
    }

    public void showPauseState(){
        stateView.setBackgroundDrawable(stopDrawable);
        descView.setText("暂停播放");
    }

    public void showPlayState(){
        stateView.setBackgroundDrawable(playDrawable);
        descView.setText("播放原音");
    }

}
