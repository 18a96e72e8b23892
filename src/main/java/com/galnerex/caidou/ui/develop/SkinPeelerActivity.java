/*
 * Developer screen that previews a day and a night colour scheme on a page of stock widgets.
 * onCreate finds the widgets and applies the day text and accent colours. The day and night
 * buttons call setDayMode or setNightMode. Each of these first snapshots the window and fades the
 * snapshot out over 300 ms, then recolours the status bar, background, toolbar, texts and progress
 * bars. Progress-bar and status-bar tinting only take effect on Lollipop and newer.
 */
package com.galnerex.caidou.ui.develop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galnerex.caidou.R;

public class SkinPeelerActivity extends BaseDevelopActivity {

    /**
     * Root of the layout; its background is swapped between the day and night primary colours.
     */
    private View             mBaseLayoutView;
    private Toolbar          mToolbar;
    private TextView         mTextView;
    private Button           mButton;
    private ToggleButton     mToggleButton;
    private CheckBox         mCheckBox;
    private RadioButton      mRadioButton;
    private CheckedTextView  mCheckedTextView;
    private Spinner          mSpinner;
    private ProgressBar      mProgressBar;
    private ProgressBar      mProgressBarHor;
    private SeekBar          mSeekBar;
    private RatingBar        mRatingBar;
    private Switch           mSwitch;
    private Button           mDayView;
    private Button           mNightView;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, SkinPeelerActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_skin_peeler);
        mBaseLayoutView = findViewById(R.id.base_layout);
        // 0 skips the menu. The back arrow set here is later replaced by setDayMode or
        // setNightMode.
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("换肤");

        mTextView = (TextView) findViewById(R.id.textView);
        mButton = (Button) findViewById(R.id.button);
        mToggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        mCheckBox = (CheckBox) findViewById(R.id.checkBox);
        mRadioButton = (RadioButton) findViewById(R.id.radioButton);
        mCheckedTextView = (CheckedTextView) findViewById(R.id.checkedTextView);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBarHor = (ProgressBar) findViewById(R.id.progressBar2);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar2);

        mSwitch = (Switch) findViewById(R.id.switch1);

        mDayView = (Button) findViewById(R.id.day);
        mNightView = (Button) findViewById(R.id.night);

        setLinstener();
        // Only the spinning bar gets the day accent here; the horizontal bar is tinted black below
        // until a mode button is pressed.
        setProgressIndeterminate(this, mProgressBar, R.color.ssound_colorDayAccent);

        mTextView.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mCheckBox.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mRadioButton.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mSwitch.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mCheckedTextView.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));

        // One colour for each of the three states (ColorStateList needs one per state).
        int black = ContextCompat.getColor(this, R.color.ssound_color_000000);
        int[] colors = {black, black, black};
        // ColorStateList takes the first entry whose states all match. An enabled bar therefore
        // uses the first colour, and any other state falls to the empty set in the second entry.
        // With all three colours black, the tint is black either way.
        int[][] states = {new int[]{android.R.attr.state_enabled},
                new int[]{},
                new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_pressed}
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        // setIndeterminateTintList exists from API 21; older devices keep the theme's tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressBarHor.setIndeterminateTintList(colorList);
        }
    }

    private void setLinstener() {
        mDayView.setOnClickListener(v -> {
            setDayMode();
        });

        mNightView.setOnClickListener(v -> {
            setNightMode();
        });
    }

    /**
     * 白天模式
     */
    private void setDayMode() {
        // The snapshot must be taken before any colour changes so the fading overlay shows the old
        // look over the new one.
        showAnimation(this);
        setWindowStatusBarColor(this, ContextCompat.getColor(this, R.color.ssound_colorDayPrimaryDark));
        mBaseLayoutView.setBackgroundResource(R.color.ssound_colorDayPrimary);
        mToolbar.setBackgroundResource(R.color.ssound_colorDayPrimary);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.ssound_color_000000));
        mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
        mTextView.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mCheckBox.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mRadioButton.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mSwitch.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        mCheckedTextView.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorDayText));
        // Unlike onCreate, both bars get the accent here, so the horizontal bar leaves its black
        // tint after the first mode switch.
        setProgressIndeterminate(this, mProgressBar, R.color.ssound_colorDayAccent);
        setProgressIndeterminate(this, mProgressBarHor, R.color.ssound_colorDayAccent);
    }

    /**
     * 夜间模式
     */
    private void setNightMode() {
        // Same order as setDayMode: snapshot first, then the night colours. The toolbar title and
        // arrow turn white against the night primary.
        showAnimation(this);
        setWindowStatusBarColor(this, ContextCompat.getColor(this, R.color.ssound_colorNightPrimaryDark));
        mBaseLayoutView.setBackgroundResource(R.color.ssound_colorNightPrimary);
        mToolbar.setBackgroundResource(R.color.ssound_colorNightPrimary);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.ssound_color_ffffff));
        mToolbar.setNavigationIcon(R.drawable.ssound_ic_navigation_arrow_back_fff);
        mTextView.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorNightText));
        mCheckBox.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorNightText));
        mRadioButton.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorNightText));
        mSwitch.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorNightText));
        mCheckedTextView.setTextColor(ContextCompat.getColor(this, R.color.ssound_colorNightText));
        setProgressIndeterminate(this, mProgressBar, R.color.ssound_colorNightAccent);
        setProgressIndeterminate(this, mProgressBarHor, R.color.ssound_colorNightAccent);
    }

    /**
     * Builds a one-entry ColorStateList whose empty state set matches every state, so the bar
     * takes the given colour in all states. color is a resource id resolved here, not a colour
     * value. Below API 21 nothing is applied.
     */
    public void setProgressIndeterminate(Context context, ProgressBar progressBar, int color) {
        int colorTheme = ContextCompat.getColor(context, color);
        int[] colors = {colorTheme};
        int[][] states = {new int[]{}};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorStateList = new ColorStateList(states, colors);
            progressBar.setIndeterminateTintList(colorStateList);
        }
    }

    /**
     * Colours the status bar from API 21 on; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
     * setStatusBarColor to show. color is a colour value, not a resource id, unlike
     * setProgressIndeterminate. Exceptions are printed and swallowed, so a failure leaves the bar
     * as it was.
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示动画过渡效果
     */
    public void showAnimation(Activity activity) {
        // 生成BitMap图片
        View decorView = activity.getWindow().getDecorView();
        // If no snapshot can be made, the caller still changes colours, just without the fade.
        Bitmap cacheBitmap = getCacheBitmapFromView(decorView);
        if (decorView instanceof ViewGroup && cacheBitmap != null) {
            final View view = new View(activity);
            // The overlay holds the snapshot of the old colours and is added over the whole decor
            // view, on top of the current content.
            view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), cacheBitmap));
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) decorView).addView(view, layoutParam);
            // Fades alpha from 1 to 0 over 300 ms, revealing the new colours underneath.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the overlay when the fade ends keeps one leftover view from piling
                    // up in the decor view per switch.
                    super.onAnimationEnd(animation);
                    ((ViewGroup) decorView).removeView(view);
                }
            });
            animator.start();
        }
    }

    /**
     * Renders the view into its drawing cache and copies it with createBitmap before the cache is
     * turned off, so the returned bitmap does not depend on the cache. Returns null when no cache
     * could be built.
     */
    private Bitmap getCacheBitmapFromView(View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    @Override
    public String getPageName() {
        return "SkinPeelerActivity";
    }
}
