/*
 * A RelativeLayout that inflates one layout with a blue in-progress panel and a red failure panel
 * and switches between them. showChecking spins the loading image with a rotate animation built in
 * the constructor. showComplete stops the spin and shows 100 in another colour, and showFailed
 * swaps to the red panel. The back image finishes the hosting Activity, while help and right-text
 * taps go to an OnNetCheckListener.
 */
package com.example.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

public class MyNetCheckView extends RelativeLayout {

    public interface OnNetCheckListener {
        void onClickHelp();
        void onClickRight();
    }

    private RelativeLayout blueLayout;
    private RelativeLayout redLayout;
    private ImageView loadingCompleteView;
    private TextView progressView;
    private TextView unitView;
    private TextView progressTipView;
    private TextView helpView;
    private Context context;
    private RotateAnimation rotateAnimation;
    private OnNetCheckListener listener;
    private ImageView backView;
    private TextView rightView;

    public MyNetCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated with a null parent and added afterwards, so the children below
        // are looked up on the inflated view.
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_item_net_check_layout,null);
        blueLayout = (RelativeLayout) view.findViewById(R.id.blueRl);
        redLayout = (RelativeLayout) view.findViewById(R.id.redRl);
        loadingCompleteView = (ImageView) view.findViewById(R.id.loading_complete_iv);
        progressView = (TextView) view.findViewById(R.id.progressTv);
        unitView = (TextView) view.findViewById(R.id.unitTv);
        progressTipView = (TextView) view.findViewById(R.id.progressTipTv);
        helpView = (TextView) view.findViewById(R.id.helpTv);
        backView = (ImageView) view.findViewById(R.id.backIv);
        rightView = (TextView) view.findViewById(R.id.rightTv);
        // The handlers read the listener field only at click time, so binding them before a
        // listener is set is fine, and a later setOnClickListener call takes effect.
        bindClickListeners();
        addView(view);
        ViewGroup.LayoutParams layoutParams = loadingCompleteView.getLayoutParams();
        // The pivot is half the loading image's layout-parameter width and height. The angle runs
        // from 359 down to 0, so the image turns counter-clockwise once every 2000 ms at constant
        // speed and restarts indefinitely.
        rotateAnimation = new RotateAnimation(359,0,layoutParams.width/2,layoutParams.height/2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(2000);
    }

    private void bindClickListeners(){
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity context is finished; with any other context the back tap does
                // nothing.
                if(context instanceof Activity){
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
        });

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickHelp();
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickRight();
                }
            }
        });
    }
    /**
     * The argument is shown as literal text, not looked up as a resource.
     */
    public void setRightTv(String resId){
        rightView.setText(resId);
    }
    public void showChecking(){
        blueLayout.setVisibility(VISIBLE);
        redLayout.setVisibility(GONE);
        loadingCompleteView.setImageResource(R.drawable.ssound_ic_net_check_loading);
        loadingCompleteView.startAnimation(rotateAnimation);
        progressView.setTextColor(context.getResources().getColor(R.color.ssound_color_ffffff));
        unitView.setTextColor(context.getResources().getColor(R.color.ssound_color_ffffff));
        progressTipView.setText("检测中...");
    }

    public void showComplete(){
        blueLayout.setVisibility(VISIBLE);
        redLayout.setVisibility(GONE);
        loadingCompleteView.setImageResource(R.drawable.ssound_ic_net_check_complete_100);
        loadingCompleteView.clearAnimation();
        progressView.setTextColor(context.getResources().getColor(R.color.ssound_color_2684ff));
        setProgress("100");
        unitView.setTextColor(context.getResources().getColor(R.color.ssound_color_2684ff));
        progressTipView.setText("检测完成，全部正常");
    }

    /**
     * Only the panels are swapped; the spinner's animation and the texts stay as they were.
     */
    public void showFailed(){
        blueLayout.setVisibility(GONE);
        redLayout.setVisibility(VISIBLE);
    }

    public void setProgress(String progress){
        progressView.setText(progress);
    }

    /**
     * Also clears the spinner, so stopping animation on the container stops the rotation too.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        loadingCompleteView.clearAnimation();
    }

    /**
     * This overloads, rather than overrides, View.setOnClickListener. It only stores the listener
     * for the help and right taps and does not touch the view's own click handling.
     */
    public void setOnClickListener(OnNetCheckListener listener){
        this.listener = listener;
    }

}
