/*
 * Builds a choice question as rows of views: udpateView stacks a title block, with an optional
 * two-column grid of pictures and audio clips, above one row per choice that can show a flag,
 * picture, audio button and name, while updateViewSort shows flags only, five to a horizontal
 * line. Both paths fill mChoiceItemViews in entity order and attach a tap handler per row through
 * setChoiceClick, which highlights the row with updateChoiceItemView and records the chosen entity
 * for getCurrentItemEntity. Neither update removes earlier children, so clearData runs before a
 * rebuild to keep view indexes aligned with entity indexes. Audio playback goes through the
 * entity's TPCorePresenter, which also locks scrolling while a clip plays.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImageEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImages;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.EmptyStateAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * 听力选择题的Item
 * 排序也用这个
 */

public class ListeningChoiceView extends LinearLayout {

    /**
     * Row views in the order they were built; the positions bound in setChoiceClick index into
     * this list, so it must start empty for a build to line up with the entity list.
     */
    private List<View> mChoiceItemViews = new ArrayList<>();
    /**
     * Choice name texts from udpateView only; setChoiceTextColor recolors them.
     */
    private List<TextView> mChoiceTextViews = new ArrayList<>();
    private List<ChoiceItemEntity> mChoiceItemEntities;
    private Context mContext;
    private ChoiceEntity mChoiceEntity;
    /**
     * Starts as an empty entity, is set to null by each update call and is set to the tapped
     * entity by a row click; rows preselected through isSelect do not set it.
     */
    private ChoiceItemEntity mCurrentItemEntity = new ChoiceItemEntity();
    private TextView mTitleView;

    public ListeningChoiceView(Context context) {
        super(context);
        init(context, null);
    }

    public ListeningChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListeningChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Shared by all constructors: vertical stacking, choice background and 8dp bottom padding,
     * which updateViewSort later replaces.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.ssound_bg_choice);
        setPadding(0, 0, 0, DensityUtils.dp2px(context, 8));
    }

    /**
     * Grid inside the title block, looked up again by each udpateView call before initRvData fills
     * it.
     */
    private RecyclerView childRv;

    /**
     * Fills childRv by pairing picture and audio URLs by index, padding the shorter list with
     * empty strings; for example 3 pictures and 1 audio URL give 3 entries, the second and third
     * with an empty audio URL. The grid is hidden when isAuto is set or both lists are absent or
     * empty.
     */
    private void initRvData(ChoiceEntity choiceEntity) {
        boolean isAuto = choiceEntity.isAuto;
        List<String> audioUrls = choiceEntity.audioUrls;
        List<String> picUrls = choiceEntity.picUrls;
        int picLeng = picUrls == null ? 0 : picUrls.size();
        int audioLeng = audioUrls == null ? 0 : audioUrls.size();
        if (isAuto) {
            childRv.setVisibility(View.GONE);
            return;
        }
        if (audioUrls == null && picUrls == null
                || picLeng == 0 && audioLeng == 0) {
            childRv.setVisibility(View.GONE);
            return;
        }
        childRv.setVisibility(View.VISIBLE);
        int longerIndex = Math.max(picLeng, audioLeng);
        List<SSTypeChildImageEntity> childImageEntities = new ArrayList<>();
        for (int i = 0; i < longerIndex; i++) {
            String picUrl = picUrls == null || picUrls.size() <= i ? "" : picUrls.get(i);
            String audioUrl = audioUrls == null || audioUrls.size() <= i ? "" : audioUrls.get(i);
            childImageEntities.add(SSTypeChildImageEntity.instance(choiceEntity.presenter, isAuto, picUrl, audioUrl));
        }
        // A fresh adapter and two-column layout manager are installed on each call, and nested
        // scrolling is turned off for the grid.
        final EmptyStateAdapter adapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();
        delegates.put(SSTypeChildImageEntity.class, new SSTypeChildImages());
        adapter.addItemDelegate(delegates);
        WrapperGridLayoutManager gridLayoutManager = new WrapperGridLayoutManager(mContext, 2);
        childRv.setLayoutManager(gridLayoutManager);
        childRv.setAdapter(adapter);
        childRv.setNestedScrollingEnabled(false);
        adapter.clear();
        adapter.addAll(childImageEntities);
    }

    /**
     * Builds the full layout with no title-marker handling.
     */
    public void udpateView(ChoiceEntity choiceEntity) {
        udpateView(choiceEntity, null);
    }

    public void udpateView(ChoiceEntity choiceEntity, final SSTypeQuestionSelectEntity questionSelectEntity) {
        // Clears the recorded answer, so getCurrentItemEntity returns null until a row is tapped.
        this.mCurrentItemEntity = null;
        final TPCorePresenter tpCorePresenter = choiceEntity.presenter;

        this.mChoiceEntity = choiceEntity;
        this.mChoiceItemEntities = choiceEntity.choiceItems;

        // The title block is inflated with no parent and added to this view before any choice
        // rows.
        View titleItemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_title, null);
        mTitleView = titleItemView.findViewById(R.id.titleTv);
        FontHelper.applyDefaultFont(mTitleView);
        childRv = titleItemView.findViewById(R.id.childRv);
        initRvData(choiceEntity);

        mTitleView.setText(choiceEntity.title);
        // Only a questionSelectEntity with sTitleType "3" touches the marker: the arrow is shown
        // at the left when answerMark is 1, or 0 with showAnswerProcess set, and cleared
        // otherwise; in every other case the layout's own drawables stay.
        if (questionSelectEntity != null && TextUtils.equals(questionSelectEntity.sTitleType, "3")) {
            boolean has = questionSelectEntity.answerMark == 1
                    || (questionSelectEntity.answerMark == 0 && questionSelectEntity.showAnswerProcess);
            if (has) {
                Drawable rightDrawable = ViewUtil.getDrawable(R.drawable.ssound_playing_arrow);
                // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to
                // its minimum size first.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                mTitleView.setCompoundDrawables(rightDrawable, null, null, null);
            } else {
                mTitleView.setCompoundDrawables(null, null, null, null);
            }
        }

        // The title is added before the null check, so a question with no choices still shows its
        // title and grid.
        addView(titleItemView);
        if (mChoiceItemEntities == null) return;
        for (int i = 0; i < mChoiceItemEntities.size(); i++) {
            final ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
            // A null entity ends the build, so the choices after it get no rows.
            if (choiceItemEntity == null) break;
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_item, null);
            TextView choiceId = (TextView) itemView.findViewById(R.id.choice_id);
            FontHelper.applyDefaultFont(choiceId);

            final MockVoiceView mockVoiceView = itemView.findViewById(R.id.mockVoiceView);
            // displayFlag overrides flag whenever it is non-empty.
            if (TextUtils.isEmpty(choiceItemEntity.displayFlag)){
                choiceId.setText(choiceItemEntity.flag);
            } else {
                choiceId.setText(choiceItemEntity.displayFlag);
            }

            SimpleDraweeView choiceImg = (SimpleDraweeView) itemView.findViewById(R.id.choice_pic);
            if (TextUtils.isEmpty(choiceItemEntity.pic)) {
                choiceImg.setVisibility(View.GONE);
            } else {
                choiceImg.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(getContext(), choiceImg, choiceItemEntity.pic, DensityUtils.dp2px(getContext(), 56), DensityUtils.dp2px(getContext(), 56));
                // Tapping the picture opens a preview holding only that image.
                choiceImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> items = new ArrayList<>();
                        items.add(choiceItemEntity.pic);
                        CoreRouter.getInstance().jumpToPreview(items);
                    }
                });
            }
            // The per-choice audio button is hidden when the choice has no audioUrl or the
            // question has isAuto set.
            if (TextUtils.isEmpty(choiceItemEntity.audioUrl) || choiceEntity.isAuto) {
                mockVoiceView.setVisibility(View.GONE);
            } else {
                mockVoiceView.setVisibility(View.VISIBLE);
                mockVoiceView.setOnClickListener(view -> {
                    //如果正在播放会拦截掉
                    if (tpCorePresenter.isPlaying()) return;
                    // Scrolling is locked before the clip starts and unlocked in both the error
                    // and the completion callbacks, which also put the button back into its play
                    // state.
                    tpCorePresenter.notifyUnScrollable();
                    mockVoiceView.showPauseState();
                    tpCorePresenter.doPlayAudioByUrlWithNoScroll(choiceItemEntity.audioUrl, new AudioStateCallback() {
                        @Override
                        public void audioPlayError() {
                            tpCorePresenter.notifyCanScrollable();
                            mockVoiceView.showPlayState();
                        }

                        @Override
                        public void audioPlayComplete() {
                            tpCorePresenter.notifyCanScrollable();
                            mockVoiceView.showPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long s) {
                        }
                    });
                });
            }


            TextView choiceTitle = (TextView) itemView.findViewById(R.id.choice_title);
            FontHelper.applyDefaultFont(choiceTitle);
            choiceTitle.setText(choiceItemEntity.name);
            // Order per row: name text recorded, row added, row view recorded, click handler
            // bound, then preselection; updateChoiceItemView needs the row to be in
            // mChoiceItemViews already.
            mChoiceTextViews.add(choiceTitle);
            addView(itemView);
            mChoiceItemViews.add(itemView);
            setChoiceClick(itemView, i);
            // Preselected rows are only highlighted; the entity's isSelect stays as given and
            // mCurrentItemEntity stays null.
            if (choiceItemEntity.isSelect) {
                updateChoiceItemView(i);
            }
        }
    }

    /**
     * Removes every child and empties both view lists but leaves the entity fields, so
     * getChoiceEntity and getCurrentItemEntity keep their values.
     */
    public void clearData() {
        removeAllViews();
        mChoiceItemViews.clear();
        mChoiceTextViews.clear();
    }

    /**
     * Choices per horizontal line in the sort layout, and also the number of 32dp images
     * getChoicePadding reserves.
     */
    private static final int SORT_LINE_NUM = 5;
    /**
     * Base padding in dp for the sort layout.
     */
    private static final int SORT_CHOICE_PADDING = 4;

    public ChoiceEntity getChoiceEntity() {
        return mChoiceEntity;
    }

    public void updateViewSort(ChoiceEntity choiceEntity) {
        updateViewSort(choiceEntity, null);
    }

    /**
     * Sort layout: title and flag circles only, with no picture, audio or name, so
     * mChoiceTextViews and mTitleView are not filled here. Returns before adding anything when
     * choiceItems is null.
     */
    public void updateViewSort(ChoiceEntity choiceEntity, SSTypeQuestionSelectEntity questionSelectEntity) {
        this.mCurrentItemEntity = null;
        this.mChoiceEntity = choiceEntity;
        this.mChoiceItemEntities = choiceEntity.choiceItems;
        if (mChoiceItemEntities == null) return;
        int choicePadding = getChoicePadding();
        {
            int sortChoice = DensityUtils.dp2px(mContext, SORT_CHOICE_PADDING);
            // Replaces the init padding with 8dp top and bottom.
            setPadding(0, sortChoice * 2, 0, sortChoice * 2);
        }
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_hor_title, null);
        addView(itemView);
        TextView titleTv = (TextView) itemView.findViewById(R.id.item_title);
        titleTv.setText(choiceEntity.title);
        LinearLayout itemsLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        {
            int sortChoice = DensityUtils.dp2px(mContext, SORT_CHOICE_PADDING);
            itemsLayout.setPadding(choicePadding, sortChoice, 0, sortChoice);
        }
        LinearLayout lineLayout = null;
        for (int i = 0, size = mChoiceItemEntities.size(); i < size; i++) {
            // A new horizontal line starts every SORT_LINE_NUM items; for example 12 choices give
            // lines of 5, 5 and 2.
            if (i % SORT_LINE_NUM == 0) {
                lineLayout = new LinearLayout(mContext);
                lineLayout.setOrientation(HORIZONTAL);
                itemsLayout.addView(lineLayout);
            }
            final ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
            if (choiceItemEntity == null) break;
            View choiceItemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_hor_item, null);
            {
                int sortChoice = DensityUtils.dp2px(mContext, SORT_CHOICE_PADDING);
                // Each flag gets choicePadding on both sides plus 4dp top and bottom; itemsLayout
                // adds one more choicePadding on its left.
                choiceItemView.setPadding(choicePadding, sortChoice, choicePadding, sortChoice);
            }

            TextView choiceId = (TextView) choiceItemView.findViewById(R.id.choice_id);
            if (TextUtils.isEmpty(choiceItemEntity.displayFlag)) {
                choiceId.setText(choiceItemEntity.flag);
            } else {
                choiceId.setText(choiceItemEntity.displayFlag);
            }
            if (lineLayout != null) {
                lineLayout.addView(choiceItemView);
            }
            mChoiceItemViews.add(choiceItemView);
            setChoiceClick(choiceItemView, i);
            if (choiceItemEntity.isSelect) {
                updateChoiceItemView(i);
            }
        }
    }

    private String getChoiceName(int position) {
        return String.valueOf((char) (position + 65));
    }

    /**
     * On tap, highlights the row, then clears isSelect on every entity and marks this one. This
     * keeps at most one entity marked.
     */
    private void setChoiceClick(View itemView, final int position) {
        itemView.setOnClickListener((view) -> {
            updateChoiceItemView(position);
            if (ListeningChoiceView.this.mCurrentItemEntity != null) {
                ListeningChoiceView.this.mCurrentItemEntity.isSelect = false;
            }
            for (ChoiceItemEntity entity : mChoiceItemEntities) {
                if (entity != null) entity.isSelect = false;
            }
            // mChoiceItemEntities is read at tap time, so it is the list from the latest update
            // call.
            ListeningChoiceView.this.mCurrentItemEntity = mChoiceItemEntities.get(position);
            ListeningChoiceView.this.mCurrentItemEntity.isSelect = true;
        });
    }

    /**
     * 根据屏幕宽度计算选项间距
     */
    private int getChoicePadding() {
        int screenWith = DeviceUtil.getDisplayWidthPixels(mContext);
        int leftPadding = DensityUtils.dp2px(mContext, 56);
        int imgWidth = DensityUtils.dp2px(mContext, 32);
        // Divides the width left after a 56dp margin and five 32dp images into 17 parts; for
        // example, on a 1080px screen where those come to 168px and 480px, 432px remain, giving
        // 25px.
        int space = screenWith - leftPadding - imgWidth * SORT_LINE_NUM;
        int padding = space / 17;
        return padding;
    }

    /**
     * Resets every row's flag to the unselected colors, then marks the row at position; position
     * indexes mChoiceItemViews.
     */
    private void updateChoiceItemView(int position) {
        for (int i = 0; i < mChoiceItemViews.size(); i++) {
            View choiceItem = mChoiceItemViews.get(i);
            TextView choiceId = (TextView) choiceItem.findViewById(R.id.choice_id);
            choiceId.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_000000_60));
            choiceId.setBackgroundResource(R.drawable.ssound_bg_shape_oval_out_00000080);
        }
        View selectItem = mChoiceItemViews.get(position);
        TextView choiceId = (TextView) selectItem.findViewById(R.id.choice_id);
        choiceId.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_ffffff));
        choiceId.setBackgroundResource(R.drawable.ssound_bg_shape_oval_full_3ea9ff);
    }

    public ChoiceItemEntity getCurrentItemEntity() {
        return mCurrentItemEntity;
    }

    /**
     * Applies to the title and choice names built by udpateView; the sort layout sets neither.
     */
    public void setChoiceTextColor(int color) {
        if (mTitleView != null)
            mTitleView.setTextColor(color);
        for (int i = 0; i < mChoiceTextViews.size(); i++) {
            mChoiceTextViews.get(i).setTextColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
