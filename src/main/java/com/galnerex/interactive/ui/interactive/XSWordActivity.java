/*
 * Binds the reading screen's views to the base class's mCoreHandler and, as the XSWordUIOption,
 * receives that handler's callbacks back into those views. Clicks flow out to the handler: play,
 * record or stop, and next. Results flow back in: notifyUIText for each item shown, startEva,
 * stopEva and evaOver around a recording, and startPreview at the end. mRecording is the only
 * state the record button reads. It is set in startEva and cleared by stopEva, evaOver,
 * setOriginalUI and resetShowUi.
 */
package com.galnerex.interactive.ui.interactive;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSWordPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSWordUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.RouterUrl;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONObject;

import unnamed.DialogFactory;
import unnamed.LoadingDialog;

/**
 * Word reading: one word at a time with its model audio; each reading is recorded and scored,
 * and after the last word the preview opens. Sentence reading (XSSentenceActivity) is the same
 * screen over category 2.
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_WORDS)
public class XSWordActivity extends XSBaseActivity<XSWordPresenter> implements XSWordUIOption {

    private SToolBar mToolBar;
    private TextView mProgressTv;
    private TextView mTextTv;
    private TextView mTranslateTv;
    private TextView mScoreTv;
    private Button mPlayBt;
    private Button mRecordBt;
    private Button mNextBt;
    private LoadingDialog mLoadingDialog;
    /**
     * Chooses what the record button does: stop while true, start while false. It turns true only
     * in the startEva callback, not on the click itself.
     */
    private boolean mRecording;

    @Override
    public int getLayoutID() {
        // The ids looked up in onInitView must exist in this layout.
        return R.layout.ssound_activity_job_task_words;
    }

    @Override
    public XSWordPresenter getPresenter() {
        return new XSWordPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself is the UI callback object the base class hands on.
        return this;
    }

    @Override
    public void onInitView() {
        mToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mProgressTv = (TextView) findViewById(R.id.id_word_progress_tv);
        mTextTv = (TextView) findViewById(R.id.id_word_text_tv);
        mTranslateTv = (TextView) findViewById(R.id.id_word_translate_tv);
        mScoreTv = (TextView) findViewById(R.id.id_word_score_tv);
        mPlayBt = (Button) findViewById(R.id.id_word_play_bt);
        mRecordBt = (Button) findViewById(R.id.id_word_record_bt);
        mNextBt = (Button) findViewById(R.id.id_word_next_bt);
        // One dialog serves both the save and the loading callbacks, so dismissing either one
        // hides whichever is showing.
        mLoadingDialog = DialogFactory.createPlainDialog(this);
    }

    @Override
    public void onInitListener() {
        mToolBar.setLeftClickListener(view -> finish());
        mPlayBt.setOnClickListener(view -> mCoreHandler.playSound());
        mRecordBt.setOnClickListener(view -> {
            // The click only asks the handler; the flag changes when the handler calls startEva or
            // stopEva back, so the button follows what the handler reports.
            if (mRecording) {
                mCoreHandler.stopEva();
            } else {
                mCoreHandler.startEva();
            }
        });
        mNextBt.setOnClickListener(view -> mCoreHandler.next());
    }

    @Override
    public void getData() {
        mCoreHandler.parseData();
        mToolBar.setCenterTxt(mCoreHandler.getTitle());
    }

    @Override
    public void notifyUIText(int position, int type, String text, String translate) {
        // position is zero-based, so the first of five items reads "1/5".
        mProgressTv.setText((position + 1) + "/" + mCoreHandler.getSize());
        mTextTv.setText(text);
        mTranslateTv.setText(translate);
        // Clears the previous item's score and badge so a new word starts blank.
        mScoreTv.setText("");
        mScoreTv.setBackgroundDrawable(null);
        // An item that was already answered, for example when returning to it, keeps next enabled;
        // an unanswered one locks it until evaOver.
        mNextBt.setEnabled(mCoreHandler.isAnswered());
        // The last index is size - 1. With 5 items, position 4 shows the preview label and
        // positions 0 to 3 show the next label.
        mNextBt.setText(position == mCoreHandler.getSize() - 1 ? R.string.ssound_txt_word_preview : R.string.ssound_txt_word_next);
    }

    @Override
    public void startEva(String EonText) {
        // setRecordUI disables play, so the model audio cannot start during a recording.
        mRecording = true;
        setRecordUI();
    }

    @Override
    public void stopEva() {
        mRecording = false;
        // Only the label is restored here; play stays disabled until setOriginalUI or resetShowUi
        // runs.
        mRecordBt.setText(R.string.ssound_txt_word_record);
    }

    @Override
    public void evaOver(JSONObject json, String LocalPath, int voiceScore, Drawable imgId, Spanned wordText, Spanned senText, String senTrans) {
        mRecording = false;
        // The score colour comes from HelpUtils for that score, and the badge drawable comes from
        // the handler.
        mScoreTv.setText(voiceScore + "分");
        mScoreTv.setTextColor(HelpUtils.getScoreColor(voiceScore));
        mScoreTv.setBackgroundDrawable(imgId);
        // The word category shows the word-level coloured text; any other category shows the
        // sentence text.
        Spanned colored = mCoreHandler.getCategory() == QuestionType.TASK_JOB_TYPE_WORDS
                ? wordText : senText;
        // An empty or null coloured text leaves the plain text already shown.
        if (!TextUtils.isEmpty(colored)) {
            mTextTv.setText(colored);
        }
        resetShowUi(false);
        // A scored reading unlocks next, whatever isAnswered said when the item was drawn.
        mNextBt.setEnabled(true);
    }

    @Override
    public void startPreview(PreviewCacheEntity previewCacheJson) {
        // The sentence category opens the sentence preview and every other category opens the word
        // preview. The activity then finishes, so back does not return here.
        if (previewCacheJson.category == QuestionType.TASK_JOB_TYPE_SENTENCE) {
            CoreRouter.getInstance().jumpToTaskDetailSentencePreview();
        } else {
            CoreRouter.getInstance().jumpToTaskDetailWordsPreview();
        }
        finish();
    }

    @Override
    public void RestoreState() {
        resetShowUi(false);
    }

    @Override
    public void showSaveDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissSaveDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void savaSuccess(boolean res) {
        // Only a failed save gives feedback; success is silent.
        if (!res) {
            ToastUtils.showCenterToast("保存失败");
        }
    }

    @Override
    public void reEvalComplete(String json) {
    }

    @Override
    public void showReEvalNumDialog(int evalNum, int maxNum) {
        // Shows the attempt count, e.g. 2 of 3 as "2/3".
        ToastUtils.showCenterToast(evalNum + "/" + maxNum);
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismisLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void setAudioDuration(long duration, long currentTime) {
    }

    @Override
    public void setOriginalUI() {
        // The idle state: not recording, play enabled, record label restored.
        mRecording = false;
        mPlayBt.setEnabled(true);
        mRecordBt.setText(R.string.ssound_txt_word_record);
    }

    @Override
    public void setRecordUI() {
        mPlayBt.setEnabled(false);
        mRecordBt.setText(R.string.ssound_txt_word_stop);
    }

    @Override
    public void resetShowUi(boolean isEnd) {
        // isEnd is not read, so both cases return to the same idle state.
        mRecording = false;
        setOriginalUI();
    }

    @Override
    public void showWorkDeleteDialog() {
        // The dialog is built on the main thread whichever thread delivers this callback.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        XSDialogUtils.showNoEnoghStorageSpaceDialog(this);
    }

    @Override
    public void showErrorInfo(String msgError) {
        ToastUtils.showCenterToast(msgError);
    }

    @Override
    public void showTimer(int seconds, int originalSeconds) {
    }

    @Override
    public void stopSound() {
        mCoreHandler.stopSound();
    }

    @Override
    public void audioPlayComplete() {
    }

    @Override
    public String getPageName() {
        // Page name reported to the base class.
        return "ssWorkAnswer";
    }
}
