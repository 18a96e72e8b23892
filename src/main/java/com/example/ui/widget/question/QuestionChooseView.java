/*
 * Renders one choice question: an optional prefix line, an HTML title, an optional title image,
 * and a vertical list of option rows built from the question's items. Each call to setQuestion
 * rebuilds every row from scratch. An item without showResult becomes a single-choice button: a
 * tap clears the selected flag on every row and item, marks the tapped one, and reports it to the
 * listener. An item with showResult instead shows the result, highlighting the right answer and
 * the user's answer. showAnswer only picks the background drawable, so it must be set before
 * setQuestion.
 */
package com.example.ui.widget.question;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.FontHelper;
import unnamed.ImageLoader;
import unnamed.QuestionGroup;
import unnamed.QuestionItemEntity;

public class QuestionChooseView extends FrameLayout {


    private QuestionGroup question;
    private TextView questionView;
    private LinearLayout answerLayout;
    private SimpleDraweeView titleImage;
    private TextView tipView;
    /**
     * 是否展示答案
     */
    private boolean showAnswer = true;

    public QuestionChooseView(Context context) {
        this(context, null);
    }

    public QuestionChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Kept so that setQuestion can inflate one row per option.
     */
    private LayoutInflater inflater;

    public QuestionChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ssound_view_layout_question_choose, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        questionView = (TextView) findViewById(R.id.id_view_question_choose_tv);
        FontHelper.applyDefaultFont(questionView);
        tipView = (TextView) findViewById(R.id.tipTv);
        FontHelper.applyDefaultFont(tipView);
        answerLayout = (LinearLayout) findViewById(R.id.id_view_question_answer_ll);
        titleImage = (SimpleDraweeView) findViewById(R.id.id_title_pic);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * This takes effect only on the next setQuestion call, because the background is chosen while
     * rows are built.
     */
    public void setAnswer(boolean show) {
        this.showAnswer = show;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setQuestion(QuestionGroup question) {
        this.question = question;
        // 题目前缀
        String prefix = question.prefix;
        if (!TextUtils.isEmpty(prefix)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(prefix);
        } else {
            tipView.setVisibility(View.GONE);
        }
        // 题目标题
        String title = this.question.title;
        // An empty title hides the label and is replaced by "" before reaching Html.fromHtml.
        if (TextUtils.isEmpty(title)) {
            questionView.setVisibility(View.GONE);
            title = "";
        } else {
            questionView.setVisibility(View.VISIBLE);
        }
        questionView.setText(Html.fromHtml(title));
        // 题目图片
        if (!TextUtils.isEmpty(this.question.subtitle)) {
            titleImage.setVisibility(View.VISIBLE);
            // The load is posted to the view's message queue rather than run inline.
            titleImage.post(() -> ImageLoader.getInstance().
                    loadImage(this.question.subtitle, titleImage));
            // A tap opens the preview with a one-element list holding the title image URL.
            titleImage.setOnClickListener(v -> {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(this.question.subtitle);
                CoreRouter.getInstance().jumpToPreview(imgs);
            });
        } else {
            titleImage.setVisibility(View.GONE);
        }
        // 题目选项处理
        List<QuestionItemEntity> answers = this.question.items;
        // The old rows are dropped first so that repeated calls do not stack options; this also
        // keeps child index i matched to items.get(i), which the click handler relies on.
        answerLayout.removeAllViews();
        answerLayout.setOrientation(LinearLayout.VERTICAL);
        for (QuestionItemEntity item : answers) {
            View view = inflater.inflate(R.layout.ssound_view_layout_question_choose_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.id_view_question_choose_item_tv);
            FontHelper.applyDefaultFont(textView);
            // 判断是否展示答案
            int drawRes = showAnswer ? R.drawable.ssound_bg_selector_question_answer :
                    R.drawable.ssound_bg_selector_question;
            textView.setBackgroundResource(drawRes);

            SimpleDraweeView imageView =
                    (SimpleDraweeView) view.findViewById(R.id.id_view_question_choose_item_iv);
            TextView titleView = (TextView) view.findViewById(R.id.id_view_question_choose_item_tv_title);
            FontHelper.applyDefaultFont(titleView);
            textView.setText(item.label);

            String tit = item.content;
            if (TextUtils.isEmpty(tit)) {
                tit = "";
            }
            titleView.setText(Html.fromHtml(tit));


            String pic = item.imageUrl;
            if (!TextUtils.isEmpty(pic)) {
                // The check is a plain suffix match, so only URLs ending exactly in ".gif" take
                // the animated loader; all others load with a placeholder drawable.
                if (pic.endsWith(".gif")) {
                    ImageLoader.getInstance().loadAnimatedImage(imageView, pic);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ssound_bg_layer_place_holder);
                    ImageLoader.getInstance().loadImageWithPlaceholder(imageView, pic, drawable);
                }
                imageView.setOnClickListener(v -> {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(pic);
                    CoreRouter.getInstance().jumpToPreview(imgs);
                });
            } else {
                imageView.setVisibility(View.GONE);
            }
            answerLayout.addView(view);
            // 如果不展示答案，这里就必须加入监听事件
            if (!item.showResult) {
                // This restores any selection already stored on the item, so a rebuilt view shows
                // the earlier choice.
                textView.setSelected(item.selected);
                // Single choice: every row and every item is cleared before the tapped row is
                // marked. The tapped row's position in answerLayout is used as its index into
                // question.items.
                view.setOnClickListener(v -> {
                    int count = answerLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View viewChild = answerLayout.getChildAt(i);
                        TextView textViewChile = (TextView) viewChild.findViewById(R.id.id_view_question_choose_item_tv);
                        textViewChile.setSelected(false);
                        int childIndex = answerLayout.indexOfChild(viewChild);
                        this.question.items.get(childIndex).selected = false;
                    }
                    TextView textViewSelected = (TextView) v.findViewById(R.id.id_view_question_choose_item_tv);
                    textViewSelected.setSelected(true);
                    int index = answerLayout.indexOfChild(v);
                    QuestionItemEntity itemEntity = this.question.items.get(index);
                    itemEntity.selected = true;
                    // The listener gets the item's own index field, its label and its content;
                    // none of these is the row position.
                    if (itemListener != null)
                        itemListener.onQuestionSelect(itemEntity.index, itemEntity.label, itemEntity.content);
                });
            } else {
                boolean flag = item.isRightAnswer();
                if (item.isUserAnswer()) {
                    textView.setSelected(true);
                    if (!flag) {
                        // The user's answer stays selected, but when it is wrong its background is
                        // replaced by a separate oval drawable. This overrides the
                        // showAnswer-based background chosen above.
                        ViewCompat.setBackground(textView, ContextCompat.getDrawable(getContext(), R.drawable.ssound_bg_shape_oval_full_ff696e));
                    }
                } else {
                    // A row the user did not pick is selected only if it is the right answer, so
                    // the correct option is still marked after a wrong pick.
                    textView.setSelected(flag);
                }
            }
        }
    }

    /**
     * May be null; the click handler checks it before calling.
     */
    private ItemListener itemListener;

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public interface ItemListener {
        void onQuestionSelect(String index, String answer, String title);
    }
}
