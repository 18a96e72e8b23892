/*
 * Binds one fill-in answer row of a test paper list: a number label, an editable answer box and an
 * optional muted video. The adapter calls getItemType to pick the row layout and handlerWayForItem
 * on each bind. Each bind removes the watcher left on a recycled EditText and fills the box from
 * the entity. It then attaches a new watcher that writes every edit back into that entity's answer
 * field, so the entity list holds the typed answers. When the video finishes playing, the
 * presenter's video latch is released.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.FontHelper;
import unnamed.ViewUtil;
import unnamed.KeyPlaceKeyboardHelper;

public class SSTypeQuestionEdit implements ItemViewDelegate<SSTypeQuestionEditEntity> {

    /**
     * Tag key under which the current TextWatcher is stored on the EditText, so the next bind of
     * the same view can find it and remove it.
     */
    public static final int TAG_KEY = 0x04000000;

    private KeyPlaceKeyboardHelper safeKeyboard;

    public SSTypeQuestionEdit(KeyPlaceKeyboardHelper safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_question_edit_text;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionEditEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        String num = "";
        // The label is the part before the first '#'. For example, "3#Fill in" gives "3". A title
        // with no '#' leaves the label empty, and so does "3#", because split drops trailing empty
        // parts and leaves one part.
        String[] title = data.title.split("#");
        if (title.length >= 2) {
            num = title[0];
        }
        holder.setText(R.id.id_et_tp_answer_num, Html.fromHtml(QuestionUIUtils.replaceUnderLine(num)));
        if (TextUtils.equals(data.sTitleType, "3")) {
            // && binds tighter than ||, so the arrow shows when answerMark is 1, or when it is 0
            // and the answer process is shown; with answerMark 2 no arrow shows.
            boolean showAnswer = data.answerMark == 1 || data.answerMark == 0 && data.showAnswerProcess;
            TextView view = holder.getViewById(R.id.id_et_tp_answer_num);
            if (showAnswer) {
                Drawable drawable = ViewUtil.getDrawable(R.drawable.ssound_playing_arrow);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its own minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(drawable, null, null, null);
            } else {
                view.setCompoundDrawables(null, null, null, null);
            }
        }

        EditText editText = (EditText) holder.getViewById(R.id.id_et_tp_answer_text);
        FontHelper.applyDefaultFont(editText);
        // a recycled view may still carry the watcher of a previous item
        Object obj = editText.getTag(TAG_KEY);
        if (obj instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) obj;
            editText.removeTextChangedListener(textWatcher);
        }
        // The old watcher is detached before this setText; otherwise the new text would be written
        // into the previous item's entity. The new watcher is added only after it, so the initial
        // fill is not echoed back.
        editText.setText(data.answer);
        editText.setEnabled(data.enable);
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied into the bound entity, which is how the answer outlives the
                // recycled view.
                data.answer = s.toString();
            }
        };
        editText.addTextChangedListener(mTextWatcher);
        // Stored so that the next bind of this view can detach it before refilling the text.
        editText.setTag(TAG_KEY, mTextWatcher);
        holder.setTextColor(R.id.id_et_tp_answer_num, ContextCompat.getColor(holder.getItemView().getContext(), data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.id_et_tp_answer_num));

        MockVideoView videoView = holder.getViewById(R.id.video_view);
        String videoUrl = data.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            DefinitionEntity entity = new DefinitionEntity();
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            // The callback captures this bind's entity. It does nothing while the video view is
            // hidden; otherwise it leaves full screen and releases the presenter's video latch.
            videoView.setOnCompletionListener(() -> {
                if (!videoView.isVisible()) return;
                MockVideoView.cancelFullScress();
                data.presenter.releaseVideoLatch();
            });
            videoView.setOnPreparedListener(() -> {
                // Volume 0 on both channels plays the video muted.
                MediaManager.instance().mediaPlayer.setVolume(0, 0);
            });

        }
    }
}
