/*
 * Turns a list of correction results into stacked card views inside a MyViewPagerCard, one card
 * per result. Each card shows its index out of the total, a title and description taken from the
 * error type, and a before/after view of the error and its correction. Accept and refuse buttons
 * show the choice by animating their layout weights between 1 and 2. A click reports the choice
 * through the listener at once, then asks it to jump to the next card when the animation ends. The
 * views list records every card built by addView, so acceptAll only reaches cards that were added
 * before it runs.
 */
package com.galnerex.composition.views.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.composition.R;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.config.AIErrorCorrectionConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.DensityUtils;
import unnamed.FontHelper;
import unnamed.TLogHelper;
import unnamed.ViewUtil;

public class ViewPagerCardHelper {

    private final static String TAG = "ViewPagerCardHelper";

    /**
     * 动画时长
     */
    private long ANIMATION_TIME = 550;

    /**
     * 用于存储每个子卡片
     */
    private List<View> views = new ArrayList<>();

    /**
     * Built once from the constructor's context and used to inflate every card in addView.
     */
    private LayoutInflater inflater;

    private Context context;

    /**
     * May be null; every callback site checks for null before calling it.
     */
    private ViewPagerCardListener listener;

    private ViewPagerCardHelper(Context context, ViewPagerCardListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public static ViewPagerCardHelper newInstance(Context context, ViewPagerCardListener listener) {
        return new ViewPagerCardHelper(context, listener);
    }

    /**
     * 全部接受
     */
    public void acceptAll() {
        // With no cards recorded yet, there is nothing to accept.
        if (!CollectionUtil.isNotEmpty(views)) {
            return;
        }
        for (View view : views) {
            // isClick is false here, so a card animates to the accepted state without calling
            // onOperationClick or jumpNextCard; a card that is already accepted does not animate.
            operationSuggest(false, true,
                    (LinearLayout) view.findViewById(R.id.llRefuse),
                    (ImageView) view.findViewById(R.id.ivRefuse),
                    (TextView) view.findViewById(R.id.tvRefuse),
                    (LinearLayout) view.findViewById(R.id.llAccept),
                    (ImageView) view.findViewById(R.id.ivAccept),
                    (TextView) view.findViewById(R.id.tvAccept));
        }
    }

    /**
     * 添加推荐项
     *
     * @param cardView   卡片容器
     * @param data       纠错结果
     * @param showBottom 是否显示底部操作栏
     */
    public void addView(MyViewPagerCard cardView, List<CorrectResultEntity> data, boolean showBottom) {
        // data must not be null; an empty list adds no cards and leaves views unchanged.
        int size = data.size();
        // Walks from the last result down to the first, so the card for data[size-1] is added to
        // cardView and views before the others. Both cardView and views therefore hold the cards
        // in reverse data order.
        for (int i = size; i > 0; i--) {
            // Inflated without a parent, so its layout params come from the cardView.addView call
            // below.
            final View view = inflater.inflate(R.layout.ssound_item_view_pager_card, null);
            final CorrectResultEntity data1 = data.get(i - 1);
            // position is 1-based, matching the number shown in tvCurrent; the click logs subtract
            // 1 to get the index into data.
            final int position = i;

            TextView tvCurrent = view.findViewById(R.id.tvCurrent);
            TextView tvTotal = view.findViewById(R.id.tvTotal);
            TextView tvErrorTitle = view.findViewById(R.id.tvErrorTitle);
            TextView tvError = view.findViewById(R.id.tvError);
            ImageView ivArrow = view.findViewById(R.id.ivArrow);
            TextView tvCorrect = view.findViewById(R.id.tvCorrect);
            TextView tvErrorDesc = view.findViewById(R.id.tvErrorDesc);
            LinearLayout llRefuse = view.findViewById(R.id.llRefuse);
            ImageView ivRefuse = view.findViewById(R.id.ivRefuse);
            TextView tvRefuse = view.findViewById(R.id.tvRefuse);
            LinearLayout llAccept = view.findViewById(R.id.llAccept);
            ImageView ivAccept = view.findViewById(R.id.ivAccept);
            TextView tvAccept = view.findViewById(R.id.tvAccept);
            LinearLayout llBottom = view.findViewById(R.id.llBottom);

            FontHelper.applyDefaultFont(tvError);
            FontHelper.applyDefaultFont(tvCorrect);
            FontHelper.applyDefaultFont(tvErrorDesc);
            ViewUtil.setBackgroundWithAlpha(tvErrorDesc, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_6, 70);
            ViewUtil.setBackgroundWithAlpha(llRefuse, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, 25);
            ViewUtil.setBackgroundWithAlpha(llAccept, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, 25);

            tvCurrent.setText(String.valueOf(i));
            // For 5 results, the card for the third result reads "3" and "/5".
            tvTotal.setText("/" + size);
            tvErrorTitle.setText(AIErrorCorrectionConfig.getTitle(data1.errorType));
            tvErrorDesc.setText(AIErrorCorrectionConfig.getDes(data1.errorType, data1.correct));
            // Sets the starting button state without a click, so jumpNextCard is not called. Any
            // other viewType leaves the buttons as the layout inflates them.
            switch (data1.viewType) {
                case CORRECT_NO_SELECT:
                    operationSuggest(false, true, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                    break;
                case REFUSE_NO_SELECT:
                    operationSuggest(false, false, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                    break;
                default:
                    break;
            }

            String errorType = data1.errorType;
            // The before/after layout is used only when the two texts hold fewer than 3 words in
            // total. Otherwise the else branch shows the correction alone in green.
            if (isShowErrorByWordNum(data1.correct, data1.error)) {
                switch (errorType) {
                    case "insertion":
                    case "insertion-conjunction":
                        // 插入
                        setContentVisible(tvError, ivArrow, tvCorrect, 1);
                        tvCorrect.setText(data1.correct);
                        tvCorrect.setTextColor(ViewUtil.getColor(R.color.ssound_color_80b237));
                        // The flag is cleared with a mask so other paint flags on tvError are
                        // kept.
                        tvError.setPaintFlags(tvError.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case "deletion":
                    case "deletion-multiple":
                    case "deletion-conjunction":
                        // 删除
                        setContentVisible(tvError, ivArrow, tvCorrect, 0);
                        tvError.setText(data1.error);
                        tvError.setPaintFlags(tvError.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    default:
                        // 替换
                        setContentVisible(tvError, ivArrow, tvCorrect, 2);
                        tvError.setText(data1.error);
                        tvCorrect.setText(data1.correct);
                        tvCorrect.setTextColor(ViewUtil.getColor(R.color.ssound_color_333333));
                        tvError.setPaintFlags(tvError.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                }
            } else {
                // For example, correct "went" and error "go to" make 3 words, so only "went" is
                // shown.
                setContentVisible(tvError, ivArrow, tvCorrect, 1);
                tvCorrect.setText(data1.correct);
                tvCorrect.setTextColor(ViewUtil.getColor(R.color.ssound_color_80b237));
            }
            cardView.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 底部内容根据showBottom显示
            llBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);

            llAccept.setOnClickListener(view1 -> {
                // A click is ignored while either button's weight is between states, so a second
                // tap cannot start overlapping animations on the same card.
                if (isAnimating(llRefuse, llAccept)) {
                    return;
                }
                TLogHelper.error(TAG, "接受: " + (position - 1));
                // The listener hears about the choice right after the animations start, before
                // they finish. If the card is already accepted, nothing animates, so
                // onOperationClick fires but jumpNextCard never does.
                operationSuggest(true, true, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                if (listener != null) {
                    listener.onOperationClick(true);
                }
            });

            llRefuse.setOnClickListener(view1 -> {
                if (isAnimating(llRefuse, llAccept)) {
                    return;
                }
                TLogHelper.error(TAG, "拒绝: " + (position - 1));
                operationSuggest(true, false, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                if (listener != null) {
                    listener.onOperationClick(false);
                }
            });
            // Recorded only after the listeners are attached, so acceptAll sees fully set-up
            // cards.
            views.add(view);
        }
    }

    /**
     * A weight other than 1 or 2 means a weight animation is still running.
     */
    private boolean isAnimating(LinearLayout llRefuse, LinearLayout llAccept) {
        float refuse = ((LinearLayout.LayoutParams) llRefuse.getLayoutParams()).weight;
        float accept = ((LinearLayout.LayoutParams) llAccept.getLayoutParams()).weight;
        // Exact float comparison works because the animation's final frame sets each weight to
        // exactly 1.0 or 2.0.
        return (refuse != 1 && refuse != 2) || (accept != 1 && accept != 2);
    }

    /**
     * 根据单词数确定是否按错误类型显示差异性对比
     *
     * 正确词与错误词总数不足3个时返回true，否则只展示正确词
     * @return true 是，false 否
     */
    private boolean isShowErrorByWordNum(String correct, String error) {
        int num = 0;
        if (!TextUtils.isEmpty(correct)) {
            // Splits on single spaces, so "go to" counts as 2 words; a null or empty string counts
            // as 0.
            num += correct.split(" ").length;
        }
        if (!TextUtils.isEmpty(error)) {
            num += error.split(" ").length;
        }
        return num < 3;
    }

    /**
     * 点击接受或者拒绝按钮后的动画
     *
     * @param isClick 是否由用户点击
     * @param isAccept true 接受，false 拒绝
     * @param llRefuse LinearLayout控件 拒绝
     * @param ivRefuse ImageView控件 拒绝
     * @param tvRefuse TextView控件 拒绝
     * @param llAccept LinearLayout控件 接受
     * @param ivAccept ImageView控件 接受
     * @param tvAccept TextView控件 接受
     */
    private void operationSuggest(boolean isClick, boolean isAccept, LinearLayout llRefuse,
                                  ImageView ivRefuse, TextView tvRefuse,
                                  LinearLayout llAccept, ImageView ivAccept, TextView tvAccept) {
        // The icon and text colours switch at once, while only the weights and backgrounds
        // animate.
        ivRefuse.setVisibility(isAccept ? View.GONE : View.VISIBLE);
        tvRefuse.setTextColor(ViewUtil.getColor(isAccept
                ? R.color.ssound_colorPrimary
                : R.color.ssound_white));

        ivAccept.setVisibility(isAccept ? View.VISIBLE : View.GONE);
        tvAccept.setTextColor(ViewUtil.getColor(isAccept
                ? R.color.ssound_white
                : R.color.ssound_colorPrimary));

        LinearLayout.LayoutParams layoutParamsRefuse =
                (LinearLayout.LayoutParams) llRefuse.getLayoutParams();
        float currentWeightRefuse = layoutParamsRefuse.weight;
        Pair<Integer, Integer> pairWeightRefuse = null;
        // Weight 1 means the refuse button is not selected; it grows to 2 only when refusing. In
        // any other case it keeps its current weight and vaWeightRefuse stays null.
        if (currentWeightRefuse == 1 && !isAccept) {
            pairWeightRefuse = new Pair<>(1, 10);
        } else if (currentWeightRefuse == 2 && isAccept) {
            pairWeightRefuse = new Pair<>(10, 1);
        }

        ValueAnimator vaWeightRefuse = null;
        if (pairWeightRefuse != null) {
            // The animator counts through whole steps from 1 to 10, or from 10 to 1, and the
            // update listener maps each step to a weight.
            vaWeightRefuse = ValueAnimator.ofInt(pairWeightRefuse.first, pairWeightRefuse.second);
            vaWeightRefuse.setDuration(ANIMATION_TIME);
            vaWeightRefuse.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                float v;
                if (isAccept) {
                    // Shrinking from 2: step 10 gives 2 - (1 - 1.0) = 2.0, and step 5 gives 1.5.
                    // The last step, 1, is treated as 0 so it gives exactly 2 - 1 = 1.0 rather
                    // than 1.1. isAnimating relies on that exact 1.0.
                    v = currentWeightRefuse - (1 - (animatedValue == 1 ? 0 : animatedValue) / (float) 10);
                } else {
                    // Growing from 1: step 1 gives 1.1, and step 10 gives exactly 2.0.
                    v = currentWeightRefuse + animatedValue / (float) 10;
                }
                TLogHelper.error("AnimLog", "currentWeightRefuse: " + Float.toString(v));
                // A new LayoutParams is built on every frame, so the right margin has to be set
                // again each time or it would be lost.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, v);
                lp.rightMargin = DensityUtils.dipToPx(context, DensityUtils.getDimen(context, R.dimen.ssound_dp_13));
                llRefuse.setLayoutParams(lp);
                // The background alpha follows the step, from 25 at step 1 to 250 at step 10, so
                // the selected button ends darker.
                ViewUtil.setBackgroundWithAlpha(llRefuse, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, animatedValue * 25);
            });
            vaWeightRefuse.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    TLogHelper.error(TAG, "vaWeightRefuse, onAnimationEnd");
                    // Calls jumpNextCard only after a real click, never after acceptAll or the
                    // starting state set in addView.
                    if (isClick && listener != null) {
                        listener.jumpNextCard();
                    }
                }
            });
            vaWeightRefuse.start();
        }

        LinearLayout.LayoutParams layoutParamsAccept =
                (LinearLayout.LayoutParams) llAccept.getLayoutParams();
        float currentWeightAccept = layoutParamsAccept.weight;

        Pair<Integer, Integer> pairWeightAccept = null;
        // Mirrors the refuse rules: accepting grows the accept button from 1 to 2, and refusing
        // shrinks it from 2 back to 1.
        if (currentWeightAccept == 1 && isAccept) {
            pairWeightAccept = new Pair<>(1, 10);
        } else if (currentWeightAccept == 2 && !isAccept) {
            pairWeightAccept = new Pair<>(10, 1);
        }

        if (pairWeightAccept != null) {
            ValueAnimator vaWeightAccept = ValueAnimator.ofInt(pairWeightAccept.first, pairWeightAccept.second);
            vaWeightAccept.setDuration(ANIMATION_TIME);
            // 拒绝按钮没有动画时，由接受按钮的动画结束后跳转到下一个推荐
            ValueAnimator finalVaWeightRefuse = vaWeightRefuse;
            vaWeightAccept.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                float v;
                if (isAccept) {
                    // Growing from 1 gives 1.1 at step 1 and exactly 2.0 at step 10.
                    v = currentWeightAccept + animatedValue / (float) 10;
                } else {
                    // Same mapping as the refuse shrink: step 1 is treated as 0, so the accept
                    // weight ends at exactly 1.0.
                    v = currentWeightAccept - (1 - (animatedValue == 1 ? 0 : animatedValue) / (float) 10);
                }

                TLogHelper.error("AnimLog", "currentWeightAccept: " + Float.toString(v));
                // The left margin is set again here because each frame replaces the whole
                // LayoutParams.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, v);
                lp.leftMargin = DensityUtils.dipToPx(context, DensityUtils.getDimen(context, R.dimen.ssound_dp_13));
                llAccept.setLayoutParams(lp);
                ViewUtil.setBackgroundWithAlpha(llAccept, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, animatedValue * 25);
            });
            vaWeightAccept.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    TLogHelper.error(TAG, "finalVaWeightRefuse, onAnimationEnd");
                    // Jumps here only when the refuse button had nothing to animate, as when a
                    // card still in its starting state is accepted.
                    if (isClick && finalVaWeightRefuse == null && listener != null) {
                        listener.jumpNextCard();
                    }
                }
            });
            vaWeightAccept.start();
        }
    }

    /**
     * @param tvError   中间内容（错误）
     * @param ivArrow   中间内容（箭头）
     * @param tvCorrect 中间内容（正确）
     * @param state     0：显示，隐藏，隐藏
     *                  1：隐藏，隐藏，显示
     *                  2：显示，显示，显示
     */
    private void setContentVisible(TextView tvError, ImageView ivArrow, TextView tvCorrect, int state) {
        // Any state other than 0, 1 or 2 leaves all three views as they are.
        switch (state) {
            case 0:
                tvError.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.GONE);
                break;
            case 1:
                tvError.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvError.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
                tvCorrect.setVisibility(View.VISIBLE);
                break;
        }
    }

}
