/*
 * Declares the callbacks a test-paper screen implements so that paper logic can drive its UI:
 * recording, evaluation, submission and network-error states, scroll locking, video playback and
 * reading answers back. Most methods are void notifications. Three return data to the caller: the
 * answers in a page range, whether the network is connected, and a cache path string. Two methods,
 * the submit-failure and missing-user ones, also take a CountDownLatchWithTag, so the implementer
 * receives the caller's latch directly.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.Map;

/*
  * UI层的操作
 */
public interface ITPUIOptionView {

    /*影藏可以滚动的提示框*/
    void hideUICanJumpAudio();


    /*绘制等待提示*/
    void drawUIWaitTime(double waitTime, boolean hasStartRecord, TestPaperV1Entity.DataBean.PaperPageListBean paperPage);

    /*获取Answer*/
    Map<String, String> getAnswerOfQuestion(int mStartPageIndex, int mEndPageIndex);


    void showWorRedoDialog(String nvParCnt, String errorNum, String preivewurl, String strAppId);

    /*显示录音失败*/
    void showRecordErrorTips(int errorCode, int noiseCode);

    void showSubmitMultipleFailed(int mode, int max);

    /*录音完成*/
    void drawRecordComplete();

    /*开始评测*/
    void drawUIAudioEvaluating();

    /*评测完成*/
    void drawUIAudioEvaluateComplete();

    void showWorkDeleteDialog();

    /*显示最后一页提交作业的UI*/
    void showSubmitUI();

    void disableEdit(int j, int bPrev);

    void makeCanScrollable();

    void stopRecord(int perviewTaskId, String nvPaperCnt);

    /*作业已完成提示*/
    void drawUIPaperSubmitCompleted();

    void drawUIGettingPrepareInfo();

    void drawUIGettingPrepareOver();

    void drawUIPaperSubmitting();

    /**
     * Besides the error text, the implementer gets the caller's latch and an isUser flag.
     */
    void drawUIPaperSubmitFailed(CountDownLatchWithTag countDownLatch, String errorMsg, boolean isUser);


    void hideSubmitUI();

    void drawUIEvalQueueSubmitting(int flag, int state);

    void xsOnEndErro(int errorId);

    void drawUINetException();

    void playVideo(int pageIndex);

    void makeUnScrollable();

    void drawUICompletePaper();

    /**
     * paperValue is a list of plain Objects, so an implementer has to check element types itself;
     * showNow is passed through as given.
     */
    void drawOnePaperOnView(ArrayList<Object> paperValue, boolean showNow);

    void drawUINoUserInfo(CountDownLatchWithTag countDownLatch, String msg);

    void drawUIAnswerTime(boolean visible, double count);

    void drawUIListenTips();

    void showUICanJumpAudio(String tips, TestPaperV1Entity.DataBean.PaperPageListBean page);


    void drawUICurrentReading(int majorIndex, int minorIndex);

    void drawUIListenQuestion();

    boolean isNetConnected();

    void drawMoreThanZeroPlay(int controllerId);

    /**
     * Reports a queue size together with two separate task ids.
     */
    void updateEvalQueueSize(int size, int proTaskId, int localQTaskId);

    String getNativeCachePath();
}
