/*
 * Binds one dictation preview row in a recycler list. The row shows either an editable answer
 * field or the submitted result, plays the row's audio, and forwards play, stop, edit and confirm
 * taps to a DictationPreviewListener set through setListener. A per-row MyTextWatcher writes edits
 * straight back into the entity, so typed text survives view recycling. The delegate shares two
 * pieces of state across all rows: the progress view that is currently playing, so starting
 * another row stops it first, and the position whose edit icon was last tapped. Taps do nothing
 * until a listener is set.
 */
package com.galnerex.interactive.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.KeyPlaceKeyboardHelper;
import unnamed.ViewUtil;

public class XSDictationPreviewDelegate implements ItemViewDelegate<XSDictationPreviewEntity> {
    private KeyPlaceKeyboardHelper safeKeyboard;
    /**
     * Progress view of the row last started, kept across binds so that a new play can stop the
     * previous one; null until the first play.
     */
    private RecordProgress2 playRecordProgress = null;
    private DictationPreviewListener listener;
    private int KEY = 67108864;
    /**
     * Position whose edit icon was last tapped while a listener was set; -1 until then.
     */
    private int currentPosition = -1;

    public XSDictationPreviewDelegate(KeyPlaceKeyboardHelper safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getItemType(List<XSDictationPreviewEntity> myEntities, int i) {
        return R.layout.ssound_item_task_dictation_layout;
    }

    @Override
    public void handlerWayForItem(XSDictationPreviewEntity entity, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tipErrorTv = (TextView) holder.getViewById(R.id.tipErrorTv);
        TextView inputTv = (TextView) holder.getViewById(R.id.inputTv);
        EditText inputEt = (EditText) holder.getViewById(R.id.inputEt);
        // A recycled view still holds the watcher from its previous bind in its tag; removing it
        // first keeps typing here from writing into another row's entity.
        Object tag = inputEt.getTag();
        if (tag != null && tag instanceof MyTextWatcher) {
            inputEt.removeTextChangedListener((MyTextWatcher) tag);
        }
        safeKeyboard.bindEditText(inputEt);
        FontHelper.applyDefaultFont(inputEt);
        FontHelper.applyDefaultFont(inputTv);
        TextView okTv = (TextView) holder.getViewById(R.id.okTv);
        ImageView editIv = (ImageView) holder.getViewById(R.id.editIv);
        final RecordProgress2 playRp = (RecordProgress2) holder.getViewById(R.id.playRp);
        playRp.setProgressTime(FileUtil.getDuration(entity.soundEngUrl));

        Drawable drawable = ViewUtil.getDrawable(R.drawable.ssound_ic_edit);
        ViewUtil.tintDrawable(drawable, R.color.ssound_colorAccent);
        editIv.setImageDrawable(drawable);
        inputTv.setText(
                TextUtils.isEmpty(entity.result) ? "" : entity.result
        );
        inputEt.setText(
                TextUtils.isEmpty(entity.inputStr) ? "" : entity.inputStr
        );
        // Puts the cursor after the restored text, so typing appends to it.
        inputEt.setSelection(inputEt.getText().length());
        // The IME action moves focus to the next focusable view below and always consumes the
        // event, even when there is no such view.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                View next = v.focusSearch(View.FOCUS_DOWN);
                if (next != null) {
                    next.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
        // The watcher is attached after the setText calls above, so restoring the stored input
        // does not fire it; the tag keeps it for removal on the next bind.
        MyTextWatcher textWatcher = new MyTextWatcher(entity);
        inputEt.addTextChangedListener(textWatcher);
        inputEt.setTag(textWatcher);
        // Input mode shows the field and the confirm button; otherwise the edit icon shows with
        // the result text, or with the error tip when result is empty.
        if (entity.isInput) {
            okTv.setVisibility(View.VISIBLE);
            editIv.setVisibility(View.GONE);

            inputEt.setVisibility(View.VISIBLE);
            inputTv.setVisibility(View.GONE);
            tipErrorTv.setVisibility(View.GONE);

        } else {
            okTv.setVisibility(View.GONE);
            editIv.setVisibility(View.VISIBLE);

            inputEt.setVisibility(View.GONE);
            if (TextUtils.isEmpty(entity.result)) {
                inputTv.setVisibility(View.GONE);
                tipErrorTv.setVisibility(View.VISIBLE);
            } else {
                inputTv.setVisibility(View.VISIBLE);
                tipErrorTv.setVisibility(View.GONE);

            }
        }


        // Tapping the playing row stops it; tapping another row first stops the tracked row's
        // progress and sound, then starts this one and records it as current.
        playRp.setOnClickListener(v -> {
            if (listener != null) {
                if (playRp.isRunning()) {
                    listener.stopSound();
                    playRp.stopProgress();
                } else {
                    if (playRecordProgress != null) {
                        playRecordProgress.stopProgress();
                        listener.stopSound();
                    }
                    listener.playSound(entity.soundEngUrl);
                    playRp.startProgress();
                    playRecordProgress = playRp;
                }
            }
        });
        editIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.showEdit(position);
                currentPosition = position;
            }
        });

        // Reports the field's current text with this bind's position; entity.isInput is not
        // changed here.
        okTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.setAnswer(position, inputEt.getText().toString());
            }

        });

    }


    public void setListener(DictationPreviewListener listener) {
        this.listener = listener;
    }

    public interface DictationPreviewListener {
        void playSound(String url);

        void stopSound();

        void setAnswer(int currentIndex, String answer);

        void showEdit(int currentIndex);
    }

    /**
     * Per-row watcher that copies the field's full text into the bound entity's inputStr after
     * each change.
     */
    class MyTextWatcher implements TextWatcher {
        private XSDictationPreviewEntity data;

        public MyTextWatcher(XSDictationPreviewEntity data) {
            this.data = data;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            data.inputStr = s.toString();
        }
    }
}
