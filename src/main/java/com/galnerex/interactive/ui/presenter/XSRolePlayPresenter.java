/*
 * Runs a role-play speaking exercise. loadData reads a job entity, parses its
 * content→section→sentence tree and walks it with four shared index fields, turning each section
 * into a list of RolePlayItems. In auto mode each item's audio plays in turn. In human mode the
 * current role's items are recorded and scored by the sound engine while other roles' audio plays,
 * one role after another, ending in a preview. Every UI update goes through a notify helper that
 * first checks the view is attached. loadData must succeed before the play or record methods run,
 * because they read mXsRolePlayEntity and mCurrRolePlayItems without checks.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSRolePlayUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectionUtil;
import unnamed.ViewUtil;

/**
 * 角色扮演
 *
 */

public class XSRolePlayPresenter extends XSCommonPresenter<XSRolePlayUIOption> implements XSSoundEngineHelper.ReEvalNumListener {


    /**
     * Name of the role now being played, taken from mCurrRoleTitleList at indexRole.
     */
    private String currRoleInfo;

    /**
     * The four index fields locate the current position: indexContent in the content list,
     * indexSection in that content's sections, indexSentence in mCurrRolePlayItems and indexRole
     * in mCurrRoleTitleList. resetIndex sets them all to 0.
     */
    private int indexContent;
    private int indexSection;
    private int indexSentence;
    private int indexRole;
    /**
     * Toggled by performPlayControl; while true, an audio completion callback returns without
     * advancing.
     */
    private boolean isPause;
    /**
     * Copied from localEntity; in practice mode scores are stored in cacheArr and sent to the
     * preview, otherwise the attempt timer is shown.
     */
    private boolean isPractice;
    private XSRolePlayEntity mXsRolePlayEntity;
    /**
     * One item per sentence of the current section, in sentence order; rebuilt by
     * initCurrRolePlayItems.
     */
    private ArrayList<RolePlayItem> mCurrRolePlayItems;
    /**
     * Distinct roles of the current section, in order of first appearance.
     */
    private List<String> mCurrRoleTitleList;
    private String mCurrSectionName;
    /**
     * Number of sections across all contents; used as the total for the progress display.
     */
    private int totalSize;
    /**
     * In human mode this makes performRolePlayAudioItem skip other roles' audio and go straight to
     * the next record.
     */
    private boolean isFastRead;
    private String mResultId;
    private JobCacheEntity localEntity;//获取到的实体（用于后续预览）
    private JSONArray cacheArr = new JSONArray();//缓存数组（用于后续预览）
    private String mCategory;
    private int totalTime = 1;//总评测次数
    private int currentTime = 1;//当前评测次数
    private String startDate;// 开始时间(被分析的部分)
    /**
     * Set when data loads; the preview receives the seconds elapsed since this moment.
     */
    private long start;
    private final XSSoundEngineHelper mEvalEngine;
    /**
     * Obtained through getInstance; playWithUrl registers each callback on it and onDestroy
     * unregisters.
     */
    private final IJKAudioRecorder ijkAudioPlayer;
    private static final int TYPE_AUTO_PLAY = 0;//自动播放
    private static final int TYPE_HUMAN_PLAY = 1;//人机对话(手动播放)
    private int playType = TYPE_AUTO_PLAY;

    /**
     * Registers for re-evaluation counts and sets the evaluation limit to 2, which reEvalNum shows
     * shifted by one.
     */
    public XSRolePlayPresenter() {
        ijkAudioPlayer = IJKAudioRecorder.getInstance();
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setReEvalNumListener(this);
        mEvalEngine.setEvalLimitNum(2);
    }

    public boolean isPractice() {
        return isPractice;
    }

    /**
     * Returns with nothing shown if there is no cached entity. totalTime and currentTime are read
     * before the parsed data is null-checked.
     */
    public void loadData() {
        localEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        //实体不存在
        if (localEntity == null) {
            return;
        }
        startDate = TimeUtil.getCurrentDateForAnalytics();
        String title = localEntity.title;
        if (!TextUtils.isEmpty(title)) {
            notifyShowTitle(title);
        }
        isPractice = localEntity.isPractice;
        String resultJson = localEntity.dataJson;
        String cacheJson = localEntity.cacheJson;
        XSRolePlayEntity xsRolePlayEntity = XSRolePlayEntity.objectFromData(resultJson);
        totalTime = HelpUtils.getAnswerTotalTimes(resultJson);
        currentTime = HelpUtils.getAnswerCurrentTime(cacheJson);
        if (xsRolePlayEntity == null) {
            return;
        }
        mXsRolePlayEntity = xsRolePlayEntity;
        mCategory = mXsRolePlayEntity.getCategory();
        mResultId = localEntity.resultId;
        start = System.currentTimeMillis();
        totalSize = getTotalSize();
        LogUtils.error("total size " + totalSize);
        resetIndex();
        cacheJson = localEntity.cacheJson;
        int lastPosns = localEntity.lastPosition;

        // isAnswerComplete runs first and, on success, leaves indexContent/indexSection at the
        // last section that has sentences; the branch needs every sentence id present in a
        // non-empty cache.
        if (isAnswerComplete(cacheJson) && !TextUtils.isEmpty(cacheJson) && !TextUtils.equals("[]", cacheJson)) {
            //没全部完成并且点击过下一步时直接显示预览
            if (!HelpUtils.isAnswerCompleteForRolePlay(mXsRolePlayEntity, cacheJson) && CacheEntity.hasClickNext(cacheJson)) {
                // Rebuilds the section that isAnswerComplete pointed at and fills it with the
                // cached results. If another section remains, that same section is also shown for
                // answering.
                initCurrRolePlayItems();
                fillCacheData(cacheJson);
                boolean hasNextQuestion = hasNextRolePlayQuestion();
                notifyShowRolePlayPreview(mCurrRolePlayItems, !hasNextQuestion, true);
                if (hasNextQuestion) {
                    if (mCurrRolePlayItems != null) {
                        notifyShowRolePlayData(mCurrRolePlayItems);
                        notifyShowProcess();
                    }
                }
                return;
            } else {
                // Otherwise the attempt counts as finished: the attempt number grows by one and
                // the cache is dropped, so initLastPosition finds no map and the exercise restarts
                // from the first section.
                currentTime = currentTime + 1;
                cacheJson = null;
            }
        }
        //复位
        resetIndex();
        initLastPosition(cacheJson);
        // Toast only when resuming past the first section, e.g. content 0 section 2, or content 1
        // section 0.
        if ((indexContent == 0 && indexSection > 0) || indexContent > 0) {
            ToastUtils.showCenterToast("已经保存上次答题记录，继续答题吧");
        }
        initCurrRolePlayItems();
        if (mCurrRolePlayItems != null) {
            notifyShowRolePlayData(mCurrRolePlayItems);
            notifyShowProcess();
        }
        if (!isPractice) {
            mUIOption.showTimer(totalTime, currentTime);
        }
    }

    /**
     * Restarts from the first section. The attempt number becomes the argument plus one, e.g. 1
     * gives 2.
     */
    public void reAgainAnswer(int currentTime) {
        resetIndex();
        this.currentTime = currentTime + 1;
        initCurrRolePlayItems();
        if (mCurrRolePlayItems != null) {
            notifyShowRolePlayData(mCurrRolePlayItems);
            notifyShowProcess();
        }
        if (!isPractice) {
            mUIOption.showTimer(totalTime, this.currentTime);
        }
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * Sums section counts across contents, e.g. contents with 2 and 3 sections give 5; a null list
     * counts as 0.
     */
    private int getTotalSize() {
        int totalSize = 0;
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        if (content != null) {
            for (XSRolePlayEntity.ContentBean bean : content) {
                List<XSRolePlayEntity.ContentBean.SectionBean> section = bean.getSection();
                if (section != null) {
                    totalSize += section.size();
                }
            }
        }
        return totalSize;
    }

    /**
     * 是否已经全部作答
     * 同时记录最后作答的位置
     */
    private boolean isAnswerComplete(String cacheJson) {
        HashMap<String, Boolean> map = HelpUtils.getMapFromCache(cacheJson, "isPreview");
        if (map == null) return false;
        int findContent = 0;
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        for (XSRolePlayEntity.ContentBean bean : content) {
            int findSection = 0;
            List<XSRolePlayEntity.ContentBean.SectionBean> section = bean.getSection();
            for (XSRolePlayEntity.ContentBean.SectionBean sectionBean : section) {
                List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence = sectionBean.getSentence();
                for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
                    if (!map.containsKey(sentenceBean.getId())) {
                        return false;
                    }
                    indexContent = findContent;
                    indexSection = findSection;
                }
                findSection++;
            }
            findContent++;
        }
        return true;
    }

    /**
     * 初始化当前节的角色扮演数据
     */
    private void initCurrRolePlayItems() {
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        if (content != null) {
            XSRolePlayEntity.ContentBean contentBean = content.get(indexContent);
            XSRolePlayEntity.ContentBean.SectionBean sectionBean = contentBean.getSection().get(indexSection);
            String section_name = sectionBean.getSection_name();
            mCurrSectionName = TextUtils.isEmpty(section_name) ? ViewUtil.getString(R.string.ssound_txt_interactive_role_play_title) : section_name;
            List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence = sectionBean.getSentence();
            mCurrRoleTitleList = getRoleTitleList(sentence);
            currRoleInfo = mCurrRoleTitleList.get(indexRole);
            LogUtils.error("current role  " + currRoleInfo);
            mCurrRolePlayItems = formatToRolePlayDatas(sentence);
        }
    }

    /**
     * Keeps first occurrences, e.g. roles A, B, A, C give [A, B, C]; index 0 is the role played
     * first.
     */
    private List<String> getRoleTitleList(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence) {
        ArrayList<String> currRoleRoleTitleList = new ArrayList<>();
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean bean : sentence) {
            String role = bean.getRole();
            if (!currRoleRoleTitleList.contains(role)) {
                currRoleRoleTitleList.add(role);
            }
        }
        return currRoleRoleTitleList;
    }

    /**
     * 格式化角色扮演数据
     */
    private ArrayList<RolePlayItem> formatToRolePlayDatas(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence) {
        int findPosi = 0;
        ArrayList<RolePlayItem> list = new ArrayList<>();
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean bean : sentence) {
            RolePlayItem item = RolePlayItem.instance(this, bean, findPosi);
            list.add(item);
            findPosi++;
        }
        return list;
    }

    /**
     * Matches cached entries to items by msgId. A matched item gets the cached quality as its
     * evaluation JSON; only when a token id can be read from it does the item also get a local
     * record path and a network audio URL. Items without a cache entry are left unchanged.
     */
    private void fillCacheData(String cacheJson) {
        Map<String, CacheEntity> questionCacheMap = CacheEntity.objectFromListData(cacheJson);
        if (questionCacheMap == null) return;
        for (RolePlayItem item : mCurrRolePlayItems) {
            CacheEntity entity = questionCacheMap.get(item.msgId);
            if (entity != null) {
                item.evalJsonStr = entity.getQuality();
                String tokenId = HelpUtils.getEvalTokenId(item.evalJsonStr);
                if(!TextUtils.isEmpty(tokenId)) {
                    item.myMsgAudio = FileUtil.getRecordPath(tokenId);
                    item.myMsgNetAudio = HelpUtils.getAudioUrl(item.evalJsonStr);
                }
            }
        }
    }

    /**
     * Only checks; it does not move the indices. E.g. with section counts [2, 1] at content 0,
     * section 1, the section test fails (2 < 2 is false) but content 1 exists, so it returns true.
     */
    public boolean hasNextRolePlayQuestion() {
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        if(CollectionUtil.isValidIndex(content,indexContent)){
            List<XSRolePlayEntity.ContentBean.SectionBean> findSecions = content.get(indexContent).getSection();
            int sectionSize = findSecions.size();
            if(indexSection + 1 < sectionSize) {
                LogUtils.error("role play data refreshed indexSection ++");
                return true;
            }
            int contentSize = content.size();
            if(indexContent + 1 < contentSize) {
                LogUtils.error("role play data refreshed indexContent ++");
                return true;
            }
            LogUtils.error("role play complete!");
        }
        return false;
    }

    private void resetIndex() {
        indexContent = 0;
        indexSection = 0;
        indexSentence = 0;
        indexRole = 0;
    }

    /**
     * Points the indices at the section of the first sentence whose id is missing from the cache
     * map. With no map, or with every id present, they stay at 0, 0 from resetIndex.
     */
    private void initLastPosition(String cacheJson) {
        HashMap<String, Boolean> map = HelpUtils.getMapFromCache(cacheJson, "isPreview");
        if (map == null) return;
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        int findContent = 0;
        for (XSRolePlayEntity.ContentBean bean : content) {
            int findSection = 0;
            for (XSRolePlayEntity.ContentBean.SectionBean sectionBean : bean.getSection()) {
                for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sectionBean.getSentence()) {
                    if (!map.containsKey(sentenceBean.getId())) {
                        indexContent = findContent;
                        indexSection = findSection;
                        return;
                    }
                }
                findSection++;
            }
            findContent++;
        }
    }

    public void changeFastReadStatus() {
        isFastRead = !isFastRead;
    }

    public boolean isFastRead() {
        return isFastRead;
    }

    /**
     * The flag flips after the handler runs, so a continue starts playback while isPause is still
     * true.
     */
    public void performPlayControl() {
        if (!isPause) {
            handlePausePlay();
        } else {
            handleContinuePlay();
        }
        isPause = !isPause;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Only sets the flag; the player is not touched.
     */
    public void performToPause() {
        isPause = true;
    }

    public void performToContinue() {
        isPause = false;
    }

    /**
     * True once the first role's pass has ended and a later role is current.
     */
    public boolean isSecondRole() {
        return indexRole > 0;
    }

    /**
     * Always marks the item as not playing, but pauses the player and refreshes the row only if
     * audio is actually playing.
     */
    public void handlePausePlay() {
        RolePlayItem currentRoleItem = getCurrentRoleItem();
        if (currentRoleItem != null) {
            currentRoleItem.isPlaying = false;
            if (ijkAudioPlayer.isPlaying()) {
                ijkAudioPlayer.pausePlaying();
                notifyShowRefreshItem(currentRoleItem);
            }
        }
    }

    /**
     * Returns null when there are no items or indexSentence is past the last one.
     */
    private RolePlayItem getCurrentRoleItem() {
        if (mCurrRolePlayItems == null) {
            return null;
        }
        if (indexSentence < mCurrRolePlayItems.size()) {
            return mCurrRolePlayItems.get(indexSentence);
        }
        return null;
    }

    /**
     * Marks the current item as playing, refreshes its row and hands it to startRolePlay.
     */
    public void handleContinuePlay() {
        RolePlayItem currentRoleItem = getCurrentRoleItem();
        if (currentRoleItem != null) {
            currentRoleItem.isPlaying = true;
            notifyShowRefreshItem(currentRoleItem);
            startRolePlay();
        }
    }

    /**
     * Returns to auto mode and plays from the first sentence.
     */
    public void reRolePlay() {
        switchAutoPlay();
        firstRolePlay();
    }

    public String getCurrRoleInfo() {
        return currRoleInfo;
    }

    private void switchAutoPlay() {
        playType = TYPE_AUTO_PLAY;
    }

    private void firstRolePlay() {
        indexSentence = 0;
        startRolePlay();
    }

    /**
     * Reads the item at indexSentence without a bounds check, so the index must be valid.
     */
    public void startRolePlay() {
        if(mCurrRolePlayItems != null) {
            RolePlayItem currentRoleItem = mCurrRolePlayItems.get(indexSentence);
            performRolePlayAudioItem(currentRoleItem);
        }
    }

    /**
     * In human fast-read mode the audio is skipped and the next record starts at once. Otherwise
     * the item is shown as playing and its audio is played. On completion the item is marked done.
     * Auto mode then advances only when the UI reports its pause button state (isPaused); human
     * mode moves to the next record.
     */
    private void performRolePlayAudioItem(final RolePlayItem playItem) {
        if (isHumanPlay() && isFastRead()) {
            startNextRoleRecord();
            return;
        }
        notifyShowPlaying(playItem);
        playWithUrl(playItem.msgAudio, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                if (isPause()) {//外部暂停了内部就不要继续触发逻辑了
                    return;
                }
                if (isAttached()) {
                    notifyPlayItemComplete(playItem);
                    if (isAutoPlay() && isPaused()) {
                        nextAutoRolePlayItem();
                        return;
                    }
                    if (isHumanPlay()) {
                        startNextRoleRecord();
                    }
                }
            }

            @Override
            public void audioPlayError() {
                // An item that cannot be played is handled as finished, so the sequence moves on.
                audioPlayComplete();
            }

            @Override
            public void audioUrlDuration(long duration) {

            }
        });
    }

    /**
     * Reads the speed from the "audioPlaySpeed" preference on every call and registers the
     * callback after starting playback.
     */
    public void playWithUrl(String url, AudioStateCallback callback) {
        float playSpeed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed");
        ijkAudioPlayer.setSpeed(playSpeed);
        ijkAudioPlayer.onPlay(true, url);
        ijkAudioPlayer.regist(callback);
    }

    public boolean isAutoPlay() {
        return playType == TYPE_AUTO_PLAY;
    }

    /**
     * Past the end, the index is clamped to the last item (e.g. 4 items gives 3) and the
     * completion UI is shown.
     */
    private void nextAutoRolePlayItem() {
        indexSentence++;
        int size = mCurrRolePlayItems.size();
        if (indexSentence < size) {
            RolePlayItem item = mCurrRolePlayItems.get(indexSentence);
            performRolePlayAudioItem(item);
        } else {
            indexSentence = size - 1;
            notifyPlayComplete();
        }
    }

    public boolean isHumanPlay() {
        return playType == TYPE_HUMAN_PLAY;
    }


    /**
     * Moves to the next sentence of the current role's pass. Past the last sentence, it switches
     * to the next role and shows the continue dialog, e.g. roles [A, B] after A's pass give B.
     * indexSentence is not reset here; startFormalRolePlay resets it. After the last role, the
     * preview opens with isPreview false.
     */
    public void startNextRoleRecord() {
        indexSentence++;
        int size = mCurrRolePlayItems.size();
        if (indexSentence < size) {
            RolePlayItem currentRoleItem = getCurrentRoleItem();
            if (currentRoleItem != null) {
                startHumanRecord(currentRoleItem);
            }
        } else {
            LogUtils.error("change next role");
            indexRole++;
            if (indexRole < mCurrRoleTitleList.size()) {
                currRoleInfo = mCurrRoleTitleList.get(indexRole);
                notifyNextRoleDialog(currRoleInfo);
            } else {
                LogUtils.error("role play complete!");
                boolean hasNextQuestion = hasNextRolePlayQuestion();
                notifyShowRolePlayPreview(mCurrRolePlayItems, !hasNextQuestion, false);
            }
        }
    }

    /**
     * Stops auto-mode audio, switches to human mode, restarts at sentence 0 and highlights the
     * user's items. The first item is then recorded or played depending on isMe.
     */
    public void startFormalRolePlay() {
        if (isAudioPlaying()) {
            handlePausePlay();
        }
        switchHumanPlay();
        indexSentence = 0;
        setMeBackGround();
        RolePlayItem currentRoleItem = getCurrentRoleItem();
        if (currentRoleItem != null) {
            startHumanRecord(currentRoleItem);
        }

    }

    /**
     * Reports playing only in auto mode, so human-mode audio never counts here.
     */
    public boolean isAudioPlaying() {
        return isAutoPlay() && ijkAudioPlayer.isPlaying();
    }

    private void switchHumanPlay() {
        playType = TYPE_HUMAN_PLAY;
    }

    /**
     * Every isMe item is flagged as started, and its position is sent to the UI for highlighting.
     */
    private void setMeBackGround() {
        int findPosi = 0;
        for (RolePlayItem item : mCurrRolePlayItems) {
            if (item.isMe()) {
                item.isStartRolePlay = true;
                mUIOption.setMeItemBackGround(findPosi);
            }
            findPosi++;
        }
    }

    public void startHumanRecord(RolePlayItem item) {
        if (!isAttached()) return;
        performRolePlayItem(item);
    }

    /**
     * The user's own lines are recorded; other roles' lines are played as audio.
     */
    private void performRolePlayItem(RolePlayItem item) {
        if (item.isMe()) {
            startRoleRecord(item);
        } else {
            performRolePlayAudioItem(item);
        }
    }

    /**
     * An item with empty text is skipped: nothing is recorded and the sequence does not advance.
     * The evaluation request is built from the text and the item's evaluation field. The new
     * callback is set before recording starts.
     */
    public void startRoleRecord(final RolePlayItem currentRoleItem) {
        final String msgStr = currentRoleItem.msg;
        final String dis = currentRoleItem.evaluation;//distribute
        if (!TextUtils.isEmpty(msgStr)) {
            currentRoleItem.isStartRecording = true;
            String strEval = HelpUtils.getEvalStr(msgStr, dis);
            final EvalEntity entity = EvalEntity.newPreInstance(strEval);
            final long recordTime = currentRoleItem.recordTime;
            currentRoleItem.isEvalError = false;
            mEvalEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {

                // This field shadows the presenter's start (set when the data loads); this one is
                // set by onStartRecord.
                long start;

                @Override
                public void onError(String sentence, int errId, String errMsg) {
                }

                @Override
                public void onEvalTokenId(String evalType) {
                }

                @Override
                public void onResult(final JSONObject object) {
                    // Clears the recording flag and stores the result on the item. In practice
                    // mode each result appends one cache entry keyed by msgId with its score;
                    // changeCache replaces entries in place.
                    LogUtils.error(msgStr + "   " + object.toString());
                    currentRoleItem.isStartRecording = false;
                    notifyEvalResultOk(currentRoleItem, object);
                    if (isPractice) {
                        JSONObject cache = HelpUtils.setCache(currentRoleItem.msgId, String.valueOf(HelpUtils.getScore(object)), object.toString());
                        cacheArr.put(cache);//更新缓存数组
                    }
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    // Marks the item as failed; notifyEvalResultError ignores code 0.
                    int errorCode = resultBody.getCode();
                    currentRoleItem.isStartRecording = false;
                    currentRoleItem.isEvalError = true;
                    notifyEvalResultError(currentRoleItem, errorCode, msgStr);
                }

                @Override
                public void onReady() {

                }

                @Override
                public void onStartRecord() {
                    start = System.currentTimeMillis();
                }

                @Override
                public void onUpdateVolume(int db) {
                }

                @Override
                public void onRecordingBuffer(byte[] data, int size) {
                    // Stops once the time since onStartRecord exceeds the item's recordTime,
                    // compared in milliseconds, e.g. 5000 stops after about 5 seconds.
                    if (System.currentTimeMillis() - start > recordTime) {
                        stopRoleRecord();
                    }
                }

                @Override
                public void onRecordStop() {

                }
            });
            // Scrolls the item into view before the engine starts recording.
            mUIOption.makeItemCanVisible(mCurrRolePlayItems.indexOf(currentRoleItem), currentRoleItem);
            mEvalEngine.startRecord(entity);
        }
    }

    public void stopRoleRecord() {
        mEvalEngine.stopRecord();
    }

    /**
     * Advances to the next section, or to the first section of the next content, e.g. section
     * counts [2, 3] at (0, 1) go to (1, 0). It rebuilds and shows the items with their progress.
     * When no content follows, only the indices change and the UI is not updated.
     */
    public void nextRolePlayQuestion() {
        List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
        List<XSRolePlayEntity.ContentBean.SectionBean> section = content.get(indexContent).getSection();
        indexSection++;
        int size = section.size();
        if (indexSection < size) {
            //下一节
            indexSentence = 0;
            indexRole = 0;
            initCurrRolePlayItems();
            notifyShowRolePlayData(mCurrRolePlayItems);
            notifyShowProcess();
        } else {
            indexContent++;
            if (indexContent < content.size()) {
                //跳转下一篇
                indexSentence = 0;
                indexRole = 0;
                indexSection = 0;
                initCurrRolePlayItems();
                notifyShowRolePlayData(mCurrRolePlayItems);
                notifyShowProcess();
            }
        }
    }

    //item滑动刷新后需要进行对应数组记录
    public void changeCache(JSONObject object, String currentMsgId) {
        try {
            List<JSONObject> list = new ArrayList<>();
            JSONObject cache = HelpUtils.setCache(currentMsgId, String.valueOf(HelpUtils.getScore(object)), object.toString());
            for (int i = 0; i < cacheArr.length(); i++) {
                JSONObject item = new JSONObject(cacheArr.optString(i));
                if (TextUtils.equals(item.optString("content_id"), currentMsgId)) {
                    list.add(cache);
                } else {
                    list.add(item);
                }
            }
            JSONArray arr = new JSONArray();
            for (JSONObject json : list) {
                arr.put(json);
            }
            cacheArr = arr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the preview only when every item in the section has an evaluation result; one missing
     * result means nothing happens.
     */
    public void jumpNextPagerBySwitchFront() {
        boolean hasTrun = true;
        for (RolePlayItem item : mCurrRolePlayItems) {
            if (TextUtils.isEmpty(item.evalJsonStr)) {
                hasTrun = false;
                break;
            }
        }
        if (hasTrun) {
            boolean hasNextQuestion = hasNextRolePlayQuestion();
            notifyShowRolePlayPreview(mCurrRolePlayItems, !hasNextQuestion, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ijkAudioPlayer.pausePlaying();
        ijkAudioPlayer.unregist();
        mEvalEngine.deleteEngine();
    }

    @Override
    public void reEvalNum(int evalNum, int limitNum) {
        if (isAttached()) {
            mUIOption.showReEvalNumDialog(evalNum + 1, limitNum + 1);
        }
    }

    @Override
    public void reEvalComplete(String reEvalState) {
        if (isAttached()) {
            mUIOption.reEvalComplete(reEvalState);
        }
    }

    /********************/
    /**  ui 处理分割线  */
    /********************/

    private void notifyShowTitle(String title) {
        if (isAttached()) {
            mUIOption.showCenterTitle(title);
        }
    }

    private void notifyShowRolePlayData(List<RolePlayItem> items) {
        if (isAttached()) {
            mUIOption.showRolePlayData(items);
        }
    }

    private void notifyShowPlaying(RolePlayItem item) {
        if (isAttached()) {
            item.isPlaying = true;
            int position = mCurrRolePlayItems.indexOf(item);
            mUIOption.showItemPlaying(position, item);
        }
    }

    /**
     * Reads the UI's pause button state, which is separate from the isPause flag.
     */
    private boolean isPaused() {
        return isAttached() && mUIOption.isBtnPause();
    }

    private void notifyPlayComplete() {
        if (isAttached()) {
            mUIOption.showPlayComplete();
        }
    }

    private void notifyPlayItemComplete(RolePlayItem item) {
        if (isAttached()) {
            item.isPlaying = false;
            int position = mCurrRolePlayItems.indexOf(item);
            mUIOption.showRefreshItem(position, item);
        }
    }

    private void notifyShowRefreshItem(RolePlayItem item) {
        if (isAttached()) {
            int position = mCurrRolePlayItems.indexOf(item);
            mUIOption.showRefreshItem(position, item);
        }
    }

    private void notifyEvalResultError(RolePlayItem item, int errorCode, String msgStr) {
        //errorcode为0的不需要处理
        if (errorCode == 0) return;
        if (isAttached()) {
            int findPosition = mCurrRolePlayItems.indexOf(item);
            mUIOption.showEvalResultError(findPosition, errorCode, msgStr);
        }
    }

    /**
     * Stores the result only while attached. The local audio path comes from request_id and is
     * empty when that field is absent.
     */
    private void notifyEvalResultOk(RolePlayItem item, JSONObject object) {
        if (isAttached()) {
            item.evalJson = object;
            item.evalJsonStr = object.toString();
            String requestId = object.optString("request_id");
            item.myMsgAudio = TextUtils.isEmpty(requestId) ? "" : FileUtil.getRecordPath(requestId);
            item.myMsgNetAudio = HelpUtils.getAudioUrl(object.toString());
            int findPosition = mCurrRolePlayItems.indexOf(item);
            mUIOption.showEvalResultOk(findPosition, item, object);
        }
    }

    private void notifyNextRoleDialog(String currRoleInfo) {
        if (isAttached()) {
            mUIOption.showContinueRoleDialog(currRoleInfo);
        }
    }

    /**
     * Progress is the section count of all earlier contents plus indexSection, e.g. counts [2, 3]
     * at (1, 1) give 3 of totalSize 5.
     */
    private void notifyShowProcess() {
        if (isAttached()) {
            List<XSRolePlayEntity.ContentBean> content = mXsRolePlayEntity.getContent();
            int findProgress = 0;
            for (int i = 0; i < indexContent; i++) {
                if(CollectionUtil.isValidIndex(content, i)) {
                    int size = content.get(i).getSection().size();
                    findProgress = findProgress + size;
                }
            }
            findProgress = findProgress + indexSection;
            mUIOption.showRolePlayProcess(mCurrSectionName, totalSize, findProgress);
        }
    }

    /**
     * The preview entity is built only in practice mode. Elapsed time is whole seconds since
     * loading, e.g. 95400 ms gives 95.
     */
    private void notifyShowRolePlayPreview(ArrayList<? extends Parcelable> items, boolean isLastAsk, boolean isPreview) {
        if (isAttached()) {
            mUIOption.showRolePlayPreview(isPractice() ? getPreviewEntity() : null, items, isLastAsk, mResultId, mCategory, (System.currentTimeMillis() - start) / 1000, totalTime, currentTime, isPreview);
        }
    }

    /**
     * Copies the job's fields from localEntity, which must be non-null. cacheJson is cacheArr
     * serialized at this moment, so it includes every result recorded so far.
     */
    private PreviewCacheEntity getPreviewEntity() {
        PreviewCacheEntity previewEntity = new PreviewCacheEntity();
        previewEntity.resultId = this.localEntity.resultId;
        previewEntity.category = this.localEntity.category;
        previewEntity.dataJson = this.localEntity.dataJson;
        previewEntity.cacheJson = this.cacheArr.toString();
        previewEntity.fullName = this.localEntity.fullName;
        previewEntity.lessionsId = this.localEntity.lessionsId;
        previewEntity.unitId = this.localEntity.unitId;
        previewEntity.startDate = startDate;
        return previewEntity;
    }
}
