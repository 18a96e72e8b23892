/*
 * Fetches phonetic-symbol teaching data as JSON, picks the entry whose title is the intent's phone
 * wrapped in brackets, and pushes its title, video, picture, pronunciation, phrase, sentence and
 * word data to the attached view. The order matters: init fetches the JSON, changeHttps rewrites
 * the video and word URLs, and then drawUI, on the main thread, runs videoUrl and word. Those two
 * queue the remote URLs in audioUrls and swap in local paths before downResource fetches the
 * files. The word list reaches the view only after the downloads complete, or at once when nothing
 * is queued. Every view call is guarded by isAttached.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.net.HttpsUtils;
import com.galnerex.interactive.ui.adapter.pronskill.PronEntity;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.interactive.ui.view.PronSkillUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CollectionUtil;
import unnamed.TLogHelper;

/**
 * 发音技巧
 */

public class PronSkillPresenter extends XSCommonPresenter<PronSkillUIOption> {

    /**
     * Download directory; each local path is this string concatenated directly with the file name
     * taken from the URL.
     */
    private String mMusicDownloadPath;
    private SymbolEntity symbolEntity;
    private String phone;

    private IJKAudioRecorder mAudioRecorder;
    private DownLoadManagerNew mDownLoadManager;
    /**
     * Remote URLs gathered by videoUrl and word, to be fetched by downResource.
     */
    private List<String> audioUrls = new ArrayList<>();
    private ExecutorService mExecutorService;
    private String unitId, bookId, lessionId;


    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        mExecutorService = Executors.newSingleThreadExecutor();
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mDownLoadManager = new DownLoadManagerNew(null);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Stops any playback on the shared recorder when the view detaches.
        mAudioRecorder.onPlay(false, "");
    }

    /**
     * The loading dialog shown here is dismissed in drawUI, or in onFaild if the request fails. If
     * no entry matches, drawUI only dismisses it.
     */
    public void init(Intent intent) {
        showLoadingdialog();
        mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
        initIdInfo(intent);
        HttpsUtils.requestUrl(BuildConfigs.getInstance().getDataHost() + "oral/symbol.json", new HttpCallback() {

            @Override
            public void onSuccess(String response) {

                List<SymbolEntity> symbolEntities = SymbolEntity.getSymbol(response);
                TLogHelper.error("yxw", "symbolEntities: " + symbolEntities.toString());
                for (SymbolEntity entity : symbolEntities) {
                    TLogHelper.error("yxw", "entity.videoUrl: " + entity.videoUrl);
                    // Example: phone "a" matches only an entry titled "[a]"; the first match wins.
                    if (TextUtils.equals("[" + phone + "]", entity.title)) {
                        symbolEntity = entity;
                        changeHttps();
                        break;
                    }
                }
                drawUI();
            }

            @Override
            public void onFaild() {
                dismissLoadingdialog();
                toast("数据下载失败");
            }
        });
    }

    /**
     * The phone is always read, but the practice button is shown only when the unit, book and
     * lesson ids are all non-empty.
     */
    private void initIdInfo(Intent intent) {
        phone = intent.getStringExtra("phone_skill.phone");
        unitId = intent.getStringExtra("phone_skill.unit_id");
        bookId = intent.getStringExtra("phone_skill.book_id");
        lessionId = intent.getStringExtra("phone_skill.lesson_id");
        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(bookId) || TextUtils.isEmpty(lessionId)) {
            return;
        }
        if (isAttached()) {
            mUIOption.showPracticeBt();
        }
    }

    private void changeHttps() {

        if (symbolEntity != null) {
            symbolEntity.videoUrl = toHttps(symbolEntity.videoUrl);
            List<SymbolEntity.WordBean> word = symbolEntity.word;
            for (SymbolEntity.WordBean wordBean : word) {
                wordBean.audioUrl = toHttps(wordBean.audioUrl);
            }
        }
    }

    private static String toHttps(String url) {
        if (url != null && url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }

    /**
     * Registers the callback before starting, so it is in place for this playback's state changes.
     */
    public void play(String url, AudioStateCallback callback) {
        mAudioRecorder.regist(callback);
        mAudioRecorder.onPlay(true, url);
    }

    public boolean isPlay() {
        return mAudioRecorder.isPlaying();
    }

    /**
     * videoUrl runs before word because both append to audioUrls, and word starts the download
     * last, after the other lists have been pushed.
     */
    public void drawUI() {
        //设置UI数据
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissLoadingdialog();

            if (symbolEntity != null) {
                setTitle();
                videoUrl();
                picUrl();
                pron();
                phrase();
                sent();
                word();
            }
        });

    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * 下载单词资源
     */
    public void downResource() {
        // Empty URLs are skipped; with no URLs queued at all, the words are shown straight away
        // and no download starts.
        notifyShowDownLoadingDialog();
        ArrayList<FileDownloadEntity> fileDownloadEntities = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(audioUrls)) {
            for (String url : audioUrls) {
                if (!TextUtils.isEmpty(url)) {
                    FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                    fileDownloadEntity.setFileDownloadInfo("ssound", url, mMusicDownloadPath);
                    fileDownloadEntities.add(fileDownloadEntity);
                }
            }
        } else {
            //不存在音频文件则直接走下载回调
            showWords();
            return;
        }

        // Each download times out after 20000 ms.
        mDownLoadManager.setDownLoadTimeOut(true, 20000L);
        // A one-element array lets the anonymous callback record that any file failed; the words
        // are shown after completion either way, with a failure notice first.
        final boolean[] isSuccess = {true};
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadProgress(int currentPosition, int totalNumber) {
                LogUtils.info("---------downloadProgress: " + currentPosition + "/" + totalNumber);
                // Progress reaches the view as text such as "3/10".
                notifyDownloadProgress(currentPosition + "/" + totalNumber);
            }

            @Override
            public void downloadFilesFailed(int errorType, String errorMsg, FileDownloadEntity newFileDownloadEntity) {
                isSuccess[0] = false;
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity newFileDownloadEntity) {

            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> backFileDownloadEntityList) {
                notifyDismissDownLoadingDialog();
                if (!isSuccess[0]) {
                    notifyShowDownloadAudioFailed();
                }
                showWords();
            }
        });
        mDownLoadManager.startDownloadTask(fileDownloadEntities);
    }

    private void showWords() {
        if (isAttached()) {
            mUIOption.word(symbolEntity.word);
        }
    }


    private void setTitle() {
        if (isAttached()) {
            mUIOption.setTitle(symbolEntity.title);
        }

    }

    /**
     * Queues the remote video URL and hands the view the local path it will be downloaded to, not
     * the remote address.
     */
    public void videoUrl() {

        if (isAttached()) {
            String videourl = symbolEntity.videoUrl;
            audioUrls.add(videourl);
            symbolEntity.videoUrl = mMusicDownloadPath + FileUtil.getFileNameByUrl(videourl);
            mUIOption.videoUrl(symbolEntity.videoUrl);
        }
    }

    private void picUrl() {

        if (isAttached()) {
            mUIOption.picUrl(symbolEntity.picUrl);
        }
    }

    /**
     * Names are wrapped in brackets like the title; these audio URLs stay remote and are not
     * downloaded.
     */
    private void pron() {

        if (isAttached()) {
            List<PronEntity> list = new ArrayList<>();
            List<SymbolEntity.ProBean> proBeans = symbolEntity.pro;
            for (SymbolEntity.ProBean proBean : proBeans) {
                PronEntity pronEntity = new PronEntity();
                pronEntity.name = "[" + proBean.name + "]";
                pronEntity.audioUrl = proBean.audioUrl;
                list.add(pronEntity);
            }
            mUIOption.pron(list);
        }

    }

    /**
     * Unlike its siblings, this method is not gated by isAttached: the URLs are rewritten and the
     * download starts either way, and showWords checks attachment later.
     */
    private void word() {
        List<SymbolEntity.WordBean> words = symbolEntity.word;

        for (SymbolEntity.WordBean wordBean : words) {
            String audioUrl = wordBean.audioUrl;
            audioUrls.add(audioUrl);
            wordBean.audioUrl = mMusicDownloadPath + FileUtil.getFileNameByUrl(audioUrl);
        }

        //下载单词资源
        downResource();
    }

    /**
     * Maps each phrase's English text and audio URL into the shared PronEntity form used for
     * pronunciation.
     */
    private void phrase() {
        if (isAttached()) {
            List<PronEntity> list = new ArrayList<>();
            List<SymbolEntity.PhraseBean> phrase = symbolEntity.phrase;
            for (SymbolEntity.PhraseBean phraseBean : phrase) {
                PronEntity pronEntity = new PronEntity();
                pronEntity.name = phraseBean.en;
                pronEntity.audioUrl = phraseBean.audioUrl;
                list.add(pronEntity);
            }
            mUIOption.phrase(list);
        }

    }

    /**
     * Sentences use the same mapping as phrases, taking the en text and the remote audio URL.
     */
    private void sent() {
        if (isAttached()) {
            List<PronEntity> list = new ArrayList<>();
            List<SymbolEntity.SentBean> sent = symbolEntity.sent;
            for (SymbolEntity.SentBean sentBean : sent) {
                PronEntity pronEntity = new PronEntity();
                pronEntity.name = sentBean.en;
                pronEntity.audioUrl = sentBean.audioUrl;
                list.add(pronEntity);
            }
            mUIOption.sent(list);
        }

    }

    /**
     * 显示下载dialog
     */
    private void notifyShowDownLoadingDialog() {
        if (isAttached()) {
            mUIOption.showDownLoadingDialog();
        }
    }

    private void notifyShowDownloadAudioFailed() {
        if (isAttached()) {
            mUIOption.showDownloadAudioFailed();
        }
    }

    private void notifyDownloadProgress(String progress) {
        if (isAttached()) {
            mUIOption.downloadProgress(progress);
        }
    }

    /**
     * 关闭下载dialog
     */
    private void notifyDismissDownLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissDownLoadingDialog();
        }
    }

    private void showLoadingdialog() {
        if (isAttached()) {
            mUIOption.showLoadingdialog();
        }
    }

    private void dismissLoadingdialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingdialog();
        }
    }

    private void toast(String msg) {
        if (isAttached()) {
            mUIOption.toast(msg);
        }
    }

    /**
     * Only asks the view to stop; the recorder itself is stopped in deAttach.
     */
    public void stopPlay() {
        if (isAttached()) {
            mUIOption.stopPlay();
        }
    }

    /**
     * Passes on the ids and phone read from the intent in initIdInfo.
     */
    public void startPractice() {
        if (isAttached()) {
            mUIOption.startPractice(unitId, bookId, lessionId, phone);
        }
    }
}
