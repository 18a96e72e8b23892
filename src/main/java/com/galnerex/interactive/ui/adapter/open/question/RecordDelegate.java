/*
 * Binds the voice answer row: a record button that captures an MP3 for up to answerTime seconds,
 * and a play button for the recorded file. The two RecordProgress2 widgets exclude each other,
 * since each click handler returns early while the other widget is running. Starting either one
 * locks list scrolling and sets a presenter flag; stopRecord and stopPlay undo this, whether
 * reached by a second click or by the progress end callback. A finished recording is uploaded
 * through the presenter, and an event is posted so the next-step control can be re-evaluated.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ProgressListener;
import unnamed.ViewUtil;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

public class RecordDelegate implements ItemViewDelegate<RecordEntity> {

    /**
     * The three icons are created and tinted once in the constructor and shared by every row this
     * delegate binds; stop is shown on whichever button is running.
     */
    private Drawable playRecord;

    private Drawable startRecord;

    private Drawable stop;

    public RecordDelegate() {
        // A colour resource id, not a resolved colour value, is what gets passed to tintDrawable.
        int colorPrimary = R.color.ssound_colorPrimary;
        //设置录音按钮
        playRecord = ViewUtil.getDrawable(R.drawable.ssound_ic_open_question_play_record);
        ViewUtil.tintDrawable(playRecord, colorPrimary);
        startRecord = ViewUtil.getDrawable(R.drawable.ssound_ic_open_question_start_record);
        ViewUtil.tintDrawable(startRecord, colorPrimary);
        stop = ViewUtil.getDrawable(R.drawable.ssound_ic_open_question_stop);
        ViewUtil.tintDrawable(stop, colorPrimary);
    }

    @Override
    public int getItemType(List listData, int position) {
        return R.layout.ssound_item_record;
    }

    @Override
    public void handlerWayForItem(RecordEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        LinearLayout MyLl = (LinearLayout) holder.getViewById(R.id.MyLl);
        RecordProgress2 myRp = (RecordProgress2) holder.getViewById(R.id.myRp);
        LinearLayout recordLl = (LinearLayout) holder.getViewById(R.id.recordLl);
        RecordProgress2 recordRp = (RecordProgress2) holder.getViewById(R.id.recordRp);
        TextView recordTipTv = (TextView) holder.getViewById(R.id.recordTipTv);

        recordRp.setImageDrawable(startRecord);
        myRp.setImageDrawable(playRecord);
        // The playback area and the record-again hint show only when a recording path is already
        // set; otherwise the start-recording hint shows.
        setViewInfo(MyLl, recordTipTv, !TextUtils.isEmpty(data.mp3Url));
        // answerTime is in seconds and the widget takes milliseconds, so 60 becomes 60000.
        recordRp.setProgressTime(data.answerTime * 1000);
        recordRp.setOnClickListener(v -> {
            if (myRp.isRunning()) {
                return;
            }
            if (recordRp.isRunning()) {
                stopRecord(recordRp, MyLl, recordTipTv, myRp, data);
            } else {
                // The previous take is deleted before mp3Url is replaced by a new timestamped
                // path, so only the latest recording stays on disk.
                File file = new File(data.mp3Url);
                if (!TextUtils.isEmpty(data.mp3Url) && file.exists()) {
                    file.delete();
                }
                recordRp.startProgress();
                recordRp.setImageDrawable(stop);
                // The file name is the current time in milliseconds plus .mp3, placed under the
                // task record directory.
                data.mp3Url = NativeConfigs.getTaskRecordPath() + File.separator + System.currentTimeMillis() + ".mp3";
                MP3AudioRecordManager.getInstance().startRecord(data.mp3Url);
                // Scrolling is locked and the recording flag is set; ImgDelegate reads that flag
                // and refuses to change pictures until stopRecord clears it.
                data.presenter.setScrollEnable(false);
                data.presenter.setReording(true);
                recordTipTv.setText(ViewUtil.getString(R.string.ssound_txt_finish_record));
            }
        });
        // When the progress reaches answerTime, recording stops exactly as if the user had clicked
        // again.
        recordRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {
                RecordDelegate.this.stopRecord(recordRp, MyLl, recordTipTv, myRp, data);
            }
        });
        myRp.setOnClickListener(v -> {
            if (recordRp.isRunning()) {
                return;
            }
            if (myRp.isRunning()) {
                stopPlay(myRp, data);
            } else {
                // The progress length comes from the recorded file's duration, but the animation
                // only starts when the presenter calls beginPlay, so it follows the actual start
                // of playback.
                myRp.setProgressTime(FileUtil.getDuration(data.mp3Url));
                myRp.setImageDrawable(stop);
                data.presenter.playVoice(data.mp3Url, new XSOpenQuestionPresenter.PlayAudioListener() {
                    @Override
                    public void beginPlay() {
                        myRp.startProgress();
                    }
                });
                data.presenter.setScrollEnable(false);
                data.presenter.setPlaying(true);
            }
        });
        // Reaching the end of the file's duration stops playback and releases the scroll lock.
        myRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {
                RecordDelegate.this.stopPlay(myRp, data);
            }
        });
    }

    /**
     * Reverses each step the play click set up: progress, icon, audio, scroll lock and the playing
     * flag.
     */
    private void stopPlay(RecordProgress2 myRp, RecordEntity data) {
        myRp.stopProgress();
        myRp.setImageDrawable(playRecord);
        data.presenter.stopPlayVoice();
        data.presenter.setScrollEnable(true);
        data.presenter.setPlaying(false);
    }

    private void stopRecord(RecordProgress2 recordRp, LinearLayout MyLl, TextView recordTipTv, RecordProgress2 myRp, RecordEntity data) {
        recordRp.stopProgress();
        recordRp.setImageDrawable(startRecord);
        // The recorder is stopped before uploadFile receives the path, so the upload is given a
        // file whose recording has already ended.
        MP3AudioRecordManager.getInstance().stopRecord();
        // Reveals the playback area and the record-again hint now that a file exists.
        setViewInfo(MyLl, recordTipTv, true);
        data.presenter.setScrollEnable(true);
        data.presenter.uploadFile(data.type, data.mp3Url);
        data.presenter.setReording(false);
        // Tells listeners to re-check whether the next-step control should show, now that an
        // answer exists.
        EventBusManager.getInstance().post(
                new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_SET_NEXT_VISIBLE));
    }

    /**
     * isVisible true shows playback with the record-again text; false hides playback and asks the
     * user to start recording.
     */
    private void setViewInfo(LinearLayout MyLl, TextView recordTipTv, boolean isVisible) {
        MyLl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        recordTipTv.setText(isVisible ? ViewUtil.getString(R.string.ssound_txt_again_record) :
                ViewUtil.getString(R.string.ssound_txt_start_record));
    }
}
