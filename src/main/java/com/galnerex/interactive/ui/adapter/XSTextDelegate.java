/*
 * Binds one sentence item of a read-aloud list. An unscored current item plays its prompt audio,
 * and when playback ends it starts a recording evaluation. A scored item shows its coloured text
 * and score. startEva installs a new countdown callback on the record widget and hands the
 * evaluation text to the item's presenter, whose callback sends tracking events and passes results
 * to the TextListener. The shared args map is cleared and refilled before every tracking call, and
 * the recording timestamps set by the engine callbacks feed getActDuration.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ProgressListener;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;

public class XSTextDelegate implements ItemViewDelegate<XSTextEntity> {

  /**
   * Reused for every tracking event; each writer clears it first, so entries never carry over from
   * one event to the next.
   */
  private Map<String, String> args = new HashMap<>();
  private TextListener listener;
  /**
   * Set by onStartRecord and onRecordStop; their difference in milliseconds is the measured
   * recording length reported by getActDuration.
   */
  private long customStartRecordTime;
  private long customEndRecordTime;
  /**
   * While true, selfStopStatistics returns without sending its StopRecord event; the record click
   * sets it and each startEva that finds a listener resets it to false.
   */
  private boolean isManualCancel = false;

  @Override
  public int getItemType(List list, int position) {
    // The layout resource id also serves as this delegate's view type.
    return R.layout.ssound_item_task_text;
  }

  @Override
  public void handlerWayForItem(XSTextEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, final int position) {
    TextView textTv = (TextView) holder.getViewById(R.id.textTv);
    FontHelper.applyDefaultFont(textTv);
    final RelativeLayout bottomLl = (RelativeLayout) holder.getViewById(R.id.bottomLl);
    final TextView scoreTv = (TextView) holder.getViewById(R.id.scoreTv);
    final LinearLayout evaLl = (LinearLayout) holder.getViewById(R.id.evaLl);
    final PlayView playRp = (PlayView) holder.getViewById(R.id.playRp);
    final RecordProgress3 recordRp = (RecordProgress3) holder.getViewById(R.id.recordRp);
    // When the prompt audio finishes, recording starts automatically, but only for the item marked
    // current.
    playRp.setProgressCallbackListener(new ProgressListener() {
      @Override
      public void startProgress() {

      }

      @Override
      public void endProgress() {
        if (data.isCurrent) {
          //开始录音评测
          startEva(playRp, recordRp, data);
        }
      }
    });
    // A tap first stops any prompt audio; a running countdown is then treated as a manual stop,
    // otherwise a new evaluation begins.
    recordRp.setOnClickListener(v -> {

      if (playRp.isPlaying()) {
        data.presenter.onlyStopSound();
      }
      if (recordRp.isRunning()) {
        isManualCancel = true;
        selfStopStatistics("1", data);
        stopEva(data, playRp, recordRp);
      } else {
        startEva(playRp, recordRp, data);
      }
    });

    //尚未评分
    if (data.score < 0) {
      textTv.setText(data.text);//原文字显示
      if (data.isCurrent) {//如果是当前条目
        bottomLl.setVisibility(View.VISIBLE);
        evaLl.setVisibility(View.VISIBLE);
        scoreTv.setVisibility(View.INVISIBLE);
        // The prompt length is the sum of all audio files; for example, files of 2000 and 3000 ms
        // give 5000.
        long duration = 0;
        List<String> fileUrls = data.fileUrlList;
        for (String url : fileUrls) {
          duration += FileUtil.getDuration(url);
        }
        // The record countdown length is derived from the sentence text by HelpUtils, independent
        // of the audio length.
        recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));
        // A rebind during recording must not restart the prompt, since playback ending would
        // trigger startEva again.
        if (!recordRp.isRunning()) {
          float speed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed");
          // A stored speed below 1.0 stretches the play timer by 1.43, so 5000 ms becomes 7150 ms;
          // otherwise the summed duration is used unchanged.
          playRp.setPlayTime(speed < 1.0 ? (long) (duration * 1.43) : duration);
          playRp.startPlaying();
        }
      } else {
        bottomLl.setVisibility(View.GONE);
      }
    } else {

      // Scored items show the coloured text and score and hide the evaluation controls.
      bottomLl.setVisibility(View.VISIBLE);
      textTv.setText(data.textWithColor);
      setScoreText(data.score, scoreTv);
      evaLl.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing until setListener has supplied a listener. Otherwise it sends StartRecord, stops
   * the prompt, starts the countdown, installs the countdown-end handler and then starts the
   * presenter's evaluation.
   */
  private void startEva(final PlayView playRp, final RecordProgress3 recordRp,
      XSTextEntity data) {
    if (listener != null) {
      isManualCancel = false;
      //  客户埋点：记录点击录音——前，中，后语音录音加组件
      args.clear();
      args.put("category", data.presenter.getCategory());
      args.put("result_id", data.presenter.getResultId());
      // Content ids are joined with "|" and the trailing separator is removed, so ["a","b"] gives
      // "a|b" and a null or empty list gives "".
      List<String> idLists = data.content_id;
      int length = idLists != null ? idLists.size() : 0;
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < length; i++) {
        builder.append(idLists.get(i));
        builder.append("|");
      }
      args.put("content_id", builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1)
          .toString() : "");

      TrackerFacade.ctrlClickedWithArgs("StartRecord", args);
      playRp.stopPlaying();
      recordRp.startProgress();

      // Replaces any earlier callback, so the end of this countdown reports StopRecord with force
      // "0" and stops this evaluation.
      recordRp.setProgressCallbackListener(new ProgressListener() {
        @Override
        public void startProgress() {
        }

        @Override
        public void endProgress() {
          selfStopStatistics("0", data);
          // Runs stopEva through ensureRunOnMainThread, because it updates the playback and record
          // views.
          UIThreadUtil.ensureRunOnMainThread(() -> {
            stopEva(data, playRp, recordRp);
          });
        }
      });

      // The engine is given text built by HelpUtils from both the plain and the punctuated
      // sentence.
      data.presenter.startEva(HelpUtils.getEvalStr(data.text, data.textWithSymbol),
          new XSSoundEngineHelper.XSSoundCallBack() {

            private long startTime = 0;

            @Override
            public void onReady() {
            }

            // The request id from the engine is attached to a StartEvaluation event together with
            // the same category, result and content ids.
            @Override
            public void onEvalTokenId(String requestId) {

              args.clear();
              args.put("request_id", requestId);
              args.put("category", data.presenter.getCategory());
              args.put("result_id", data.presenter.getResultId());
              List<String> idLists = data.content_id;
              int length = idLists != null ? idLists.size() : 0;
              StringBuilder builder = new StringBuilder();
              for (int i = 0; i < length; i++) {
                builder.append(idLists.get(i));
                builder.append("|");
              }
              args.put("content_id", builder.length() > 0 ? builder
                  .deleteCharAt(builder.length() - 1)
                  .toString() : "");

              TrackerFacade
                  .enterPageWithNullName("Custom_Event_Work-StartEvaluation", args);
            }


            @Override
            public void onResult(JSONObject content) {

              // Only a response containing "result" produces an EndEvaluation event, but the
              // listener receives every response.
              if (content.has("result")) {
                String requestId = content.optString("request_id", "");
                args.clear();
                args.put("request_id", requestId);
                args.put("category", data.presenter.getCategory());
                args.put("result_id", data.presenter.getResultId());
                List<String> idLists = data.content_id;
                int length = idLists != null ? idLists.size() : 0;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                  builder.append(idLists.get(i));
                  builder.append("|");
                }
                args.put("content_id", builder.length() > 0 ? builder
                    .deleteCharAt(builder.length() - 1)
                    .toString() : "");
                // org_record_duration is the countdown expected from the text, while
                // act_record_duration is the measured time from getActDuration.
                args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
                args.put("act_record_duration",
                    String.valueOf(getActDuration()));
                //客户埋点 交卷完成后，进行评测反馈后，记录评测反馈成功与否加组件
                TrackerFacade
                    .enterPageWithNullName("Custom_Event_Work-EndEvaluation", args);
              }
              if (listener != null) {
                listener.evalSuccess(content);
              }

            }

            @Override
            public void onError(String requestId, int errid, String error) {
              TLogHelper.error("dbg", "code: " + errid);
              // Error code 0 is only logged and sends no event.
              if (errid == 0) {
                return;
              }
              args.clear();
              args.put("request_id", requestId);
              args.put("category", data.presenter.getCategory());
              args.put("result_id", data.presenter.getResultId());
              List<String> idLists = data.content_id;
              int length = idLists != null ? idLists.size() : 0;
              StringBuilder builder = new StringBuilder();
              for (int i = 0; i < length; i++) {
                builder.append(idLists.get(i));
                builder.append("|");
              }
              args.put("content_Id", builder.length() > 0 ? builder
                  .deleteCharAt(builder.length() - 1)
                  .toString() : "");
              args.put("org_record_duration",
                  String.valueOf(HelpUtils.getRecordTime(data.text)));
              args.put("act_record_duration",
                  String.valueOf(getActDuration()));
              TrackerFacade
                  .enterPageWithNullName("Custom_Event_Work-EndEvaluation", args);
            }

            @Override
            public void onEnd(ResultBody body) {

              // Switches the record widget back from its waiting state on the main thread once the
              // engine finishes.
              UIThreadUtil.ensureRunOnMainThread(() -> recordRp.showRecord());
            }

            @Override
            public void onRecordStop() {
              customEndRecordTime = System.currentTimeMillis();
            }

            @Override
            public void onStartRecord() {
              // Clears the end time so getActDuration measures from this start until onRecordStop,
              // or until the moment it is called.
              customStartRecordTime = 0;
              customEndRecordTime = 0;
              customStartRecordTime = System.currentTimeMillis();
            }

            @Override
            public void onUpdateVolume(int volume) {
            }

            @Override
            public void onRecordingBuffer(byte[] buffer, int size) {
              System.currentTimeMillis();
            }
          });
    }
  }

  /**
   * Stops the prompt and countdown and shows a waiting state until onEnd restores the record
   * button. It then asks the presenter to stop, and does nothing when no listener is set.
   */
  private void stopEva(XSTextEntity data, PlayView playRp, RecordProgress3 recordRp) {
    if (listener != null) {
      playRp.stopPlaying();
      recordRp.stopProgress();
      recordRp.showWait();
      data.presenter.stopEva();
    }
  }

  private void setScoreText(int score, TextView scoreTv) {
    scoreTv.setVisibility(View.VISIBLE);
    // The score is shown with the suffix "分", and its colour and background come from HelpUtils by
    // score.
    scoreTv.setText(score + "分");
    scoreTv.setTextColor(HelpUtils.getScoreColor(score));
    scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
  }

  /**
   * Sends StopRecord with ids, force flag and both durations, unless isManualCancel is set.
   */
  public void selfStopStatistics(String force, XSTextEntity data) {
    if (isManualCancel) {
      return;
    }

    args.clear();
    args.put("category", data.presenter.getCategory());
    args.put("result_id", data.presenter.getResultId());
    List<String> idLists = data.content_id;
    int length = idLists != null ? idLists.size() : 0;
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < length; i++) {
      builder.append(idLists.get(i));
      builder.append("|");
    }
    args.put("content_id", builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1)
        .toString() : "");
    args.put("force", force); /** 1 表示用户点击录音组件关闭录音，0 表示倒计时结束关闭录音 */
    args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
    args.put("act_record_duration", String.valueOf(getActDuration()));
    TrackerFacade.ctrlClickedWithArgs("StopRecord", args);
  }

  public long getActDuration() {
    // With no recorded stop, the current time is stored as the end. For example, a start at 10000
    // and a call at 13500 return 3500, and later calls return the same until the next
    // onStartRecord.
    if (customEndRecordTime == 0) {
      customEndRecordTime = System.currentTimeMillis();
    }
    return customEndRecordTime - customStartRecordTime;
  }

  public void setListener(TextListener listener) {
    this.listener = listener;
  }

  /**
   * Receives each engine response from onResult; setting it also enables startEva and stopEva.
   */
  public interface TextListener {

    void evalSuccess(JSONObject content);
  }
}
