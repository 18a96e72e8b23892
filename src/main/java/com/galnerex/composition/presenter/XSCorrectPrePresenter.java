/*
 * Drives the screen where the user reviews detected composition errors one by one, accepts or
 * refuses each correction, and submits the decisions. The constructor reads the raw result JSON, a
 * score, an optional CompositionWorkDataEntity and an optional JSON record of earlier decisions.
 * showCompositionPre must run first: it builds the results list that every other method reads and,
 * until then, they find results null and do nothing. Each item's selection state lives in its
 * viewType, as a SELECT/NO_SELECT pair per kind (correct, error, refuse), with currentIndex
 * pointing at the selected item. submit turns error items into status codes and sends them with
 * the original result, either through WorkSubmitHelper when isWork is true or through the
 * composition service, after which the record page is opened.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.CompositionErrorPreHelper;
import com.galnerex.composition.ui.XSCorrectPreUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TLogHelper;
import unnamed.TrackerFacade;
import unnamed.CollectionUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSCorrectPrePresenter extends XSCommonPresenter<XSCorrectPreUIOption> {
    private static final String TAG = "XSCorrectPrePresenter";

    /**
     * -1 means that no item is selected; resetCurrentIndex sets it back to this.
     */
    private int currentIndex = -1;

    private String result;
    private String score;
    private CompositionWorkDataEntity entity;
    private boolean isWork;
    private List<CorrectResultEntity> results;
    private CompositionErrorPreHelper helper;
    /**
     * Set only inside showCompositionPre while attached; stays 0 otherwise.
     */
    private int totalSize;

    public XSCorrectPrePresenter(Intent intent) {
        // Optional earlier decisions, read under this key exactly as spelled.
        String record = intent.getStringExtra("composition_error_motify_reocord");

        result = intent.getStringExtra("composition_correct_result");
        score = intent.getStringExtra("composition_correct_score");
        entity = intent.getParcelableExtra("composition_correct_entity");

        // True only when the score is non-empty and an entity was passed; it decides both how the
        // helper builds results and which submit path is used.
        isWork = !TextUtils.isEmpty(score) && entity != null;

        helper = new CompositionErrorPreHelper();

        if (!TextUtils.isEmpty(record)) {
            // Gson turns the JSON array into a list of XSCorrectInfoEntity; when the record is
            // null or empty, infos stays null and no merge happens later.
            infos = new Gson().fromJson(record, new TypeToken<List<XSCorrectInfoEntity>>() {
            }.getType());
        }

    }

    public boolean isWork() {
        return isWork;
    }

    public String getResult() {
        return result;
    }

    public String getScore() {
        return score;
    }

    public void showCompositionPre() {
        // Rebuilds results from the raw result on every call, so selection changes made earlier on
        // the old list are not carried over except through what mergeData applies from infos.
        results = helper.getResults(result, isWork());
        if (CollectionUtil.isNotEmpty(infos)) {
            helper.mergeData(results, infos);
        }

        if (isAttached()) {
            // totalSize is updated only when a view is attached, together with handing the list
            // over.
            totalSize = results.size();
            mUIOption.showCompositionListData(results);
        }
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Passes the isError items on in their list order; it does nothing at all when results is null
     * or empty.
     */
    public void showErrorByCard() {
        if (CollectionUtil.isNotEmpty(results)) {
            List<CorrectResultEntity> errorList = new ArrayList<>();
            for (CorrectResultEntity entity : results) {
                if (entity.isError) {
                    errorList.add(entity);
                }
            }

            showErrorByCard(errorList);
        }
    }

    private void showErrorByCard(List<CorrectResultEntity> errorList) {
        if (isAttached()) {
            mUIOption.showErrorByCard(errorList);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * The order matters: the old item is deselected by reading currentIndex before it changes, the
     * new one is selected, and only then is currentIndex updated. Example: currentIndex 2 and
     * index 5 turn item 2 from CORRECT_SELECT to CORRECT_NO_SELECT and item 5 from ERROR_NO_SELECT
     * to ERROR_SELECT, then set currentIndex to 5. Clicking the item that is already selected does
     * nothing.
     */
    public void clickErrorItem(CorrectResultEntity entity, int index) {
        //点击不同的item 需要重置上一个被选中的为未选中状态
        if (currentIndex != index) {
            //当前已被选中 恢复未选中
            restoreNoSelectStatus();

            //恢复新选中
            restoreNoSelectStatus(index);

            notifyListData();

            showCard();

            autoUpCard(entity);

            currentIndex = index;
        }
    }

    /**
     * Accepting sets CORRECT_SELECT and shows the corrected text; refusing sets REFUSE_SELECT and
     * shows the original error text. Non-error items keep their state but the list is still
     * refreshed, and an invalid index does nothing.
     */
    public void operationCardClick(boolean accept, int index) {
        if (CollectionUtil.isValidIndex(results, index)) {
            CorrectResultEntity correctResultEntity = results.get(index);

            if (correctResultEntity.isError) {
                correctResultEntity.viewType = accept ? CorrectResultEntity.TYPE.CORRECT_SELECT : CorrectResultEntity.TYPE.REFUSE_SELECT;
                correctResultEntity.content = accept ? correctResultEntity.correct : correctResultEntity.error;
            }

            notifyListData();
        }
    }

    private void showCard() {
        if (isAttached()) {
            mUIOption.showCard();
        }
    }

    private void autoUpCard( CorrectResultEntity entity) {
        if (isAttached()) {
            mUIOption.autoUpCard(entity);
        }
    }

    public void resetCurrentIndex() {
        currentIndex = -1;
    }

    public void restoreNoSelectStatusWithNotify() {
        restoreNoSelectStatus();
        notifyListData();
    }

    /**
     * Every error item becomes CORRECT_NO_SELECT with its corrected text, so a selected item also
     * loses its highlight, while currentIndex is left as it was.
     */
    public void acceptAll() {
        if (CollectionUtil.isNotEmpty(results)) {
            for (CorrectResultEntity entity : results) {
                if (entity.isError) {
                    entity.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                    entity.content = entity.correct;
                }
            }

            notifyListData();
        }
    }

    /**
     * Turns the item at currentIndex from its *_SELECT type to the matching *_NO_SELECT type;
     * other types are left as they are, and -1 or any other invalid index is a no-op.
     */
    private void restoreNoSelectStatus() {
        if (CollectionUtil.isValidIndex(results, currentIndex)) {
            CorrectResultEntity correctResultEntity = results.get(currentIndex);
            switch (correctResultEntity.viewType) {
                case CORRECT_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                    break;
                case ERROR_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                    break;
                case REFUSE_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The inverse mapping, from *_NO_SELECT to *_SELECT, for the given index.
     */
    private void restoreNoSelectStatus(int current) {
        if (CollectionUtil.isValidIndex(results, current)) {
            CorrectResultEntity correctResultEntity = results.get(current);
            switch (correctResultEntity.viewType) {
                case CORRECT_NO_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.CORRECT_SELECT;
                    break;
                case ERROR_NO_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.ERROR_SELECT;
                    break;
                case REFUSE_NO_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.REFUSE_SELECT;
                    break;
                default:
                    break;
            }
        }
    }

    private void notifyListData() {
        if (isAttached()) {
            mUIOption.notifyListData();
        }
    }

    /**
     * Decisions from the intent record, filled by the constructor and merged into results by
     * showCompositionPre.
     */
    private List<XSCorrectInfoEntity> infos;

    /**
     * Only isError items are sent, each with its cardIndex and a status: 1 for correct (accepted),
     * 0 for error (untouched), 2 for refused, and -1 for any other viewType.
     */
    public void submit() {
        if (CollectionUtil.isNotEmpty(results)) {
            List<XSCorrectInfoEntity> list = new ArrayList<>();
            for (CorrectResultEntity entity : results) {
                if (entity.isError) {
                    XSCorrectInfoEntity info = new XSCorrectInfoEntity();
                    info.error_id = entity.cardIndex;
                    int status = -1;
                    switch (entity.viewType) {
                        case CORRECT_NO_SELECT:
                        case CORRECT_SELECT:
                            status = 1;
                            break;
                        case ERROR_NO_SELECT:
                        case ERROR_SELECT:
                            status = 0;
                            break;
                        case REFUSE_NO_SELECT:
                        case REFUSE_SELECT:
                            status = 2;
                            break;
                        default:
                            break;
                    }

                    info.error_status = status;
                    list.add(info);
                }
            }

            // Payload sent: {"composResponse":<result parsed as an object>,"correctInfo":<Gson
            // array of the decisions>,"type":"android"}. XSCorrectRecordPresenter later reads the
            // same two keys from a record's body_text.
            JSONObject jsonObject = new JSONObject();

            try {
                String correctInfo = new Gson().toJson(list);
                TLogHelper.e(TAG, "correctInfo: " + correctInfo);
                // The result must parse as a JSON object; if it does not, the catch shows the
                // message, and nothing is sent.
                jsonObject.put("composResponse", new JSONObject(result));
                // The Gson string is parsed back into a JSONArray so that it is nested as an array
                // rather than as a quoted string.
                jsonObject.put("correctInfo", new JSONArray(correctInfo));
                jsonObject.put("type", "android");
                String objStr = jsonObject.toString();
                TLogHelper.e(TAG, "objStr: " + objStr);
                if (isWork()) {
                    //做任务提交
                    submitWork(objStr);
                } else {
                    //做普通提交
                    submit(objStr);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                showMsg("json解析异常，请联系运维人员");
            }

        }
    }


    /**
     * Counts items still in ERROR_SELECT or ERROR_NO_SELECT, meaning neither accepted nor refused.
     * Example: two untouched errors produce a confirmation dialog that names 2, while zero submits
     * at once. Empty results do nothing.
     */
    public void prepareShowSubmitDialog() {
        if (CollectionUtil.isNotEmpty(results)) {
            int errorSize = 0;
            for (CorrectResultEntity entity : results) {
                switch (entity.viewType) {
                    case ERROR_SELECT:
                    case ERROR_NO_SELECT:
                        errorSize++;
                        break;
                    default:

                        break;
                }
            }

            if (errorSize > 0) {
                showSubmitDialog("您还有" + errorSize + "处错误没有修改是否继续提交？");
            } else {
                submit();
            }
        }
    }

    private void showSubmitDialog(String message) {
        if (isAttached()) {
            mUIOption.showSubmitDialog(message);
        }
    }

    /**
     * The listener forwards the helper's loading, dialog and completion callbacks to the UI, with
     * the loading text shown during the upload.
     */
    private void submitWork(String result) {
        WorkSubmitHelper.submitCompositionWork(entity, score, result, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
            @Override
            public void showWorkDeleteDialig() {
                showWorkDeleteDialigV1();
            }

            @Override
            public void showWorkRedoDialig(String resultInfo) {
                showWorkRedoDialigV1(resultInfo);
            }

            @Override
            public void showWorkStatusDialog(int status, String msg) {

            }

            @Override
            public void showLoadingDialog() {
                showLoadingDialogV1("上传中...");
            }

            @Override
            public void closeLoadingDialog() {
                dismissLoadingDialog();
            }

            @Override
            public void submitComplete() {
                submitWorkComplete();
            }
        });
    }

    /**
     * Ordinary submit: the payload goes in body_text with c_id "0". Success tracks the event and
     * opens the record page; failure only tracks the error.
     */
    private void submit(String result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("body_text", result);
        params.put("c_id", "0");

        Api.instance().getCompositionService().submit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitEntity> xsSubmitEntityBaseEntity) {
                        HashMap<String, String> success = new HashMap<>();
                        success.put("url", "/student/correcting/submit");
                        success.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", success);
                        startCorrectRecordPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> error = new HashMap<>();
                        error.put("url", "/student/correcting/submit");
                        error.put("status", "-1000");
                        error.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", error );
                    }
                });
    }

    private void startCorrectRecordPager() {
        if (isAttached()) {
            mUIOption.startCorrectRecordPager();
        }
    }

    private void showMsg(String msg) {
        if (isAttached()) {
            mUIOption.showMsg(msg);
        }
    }


    private void submitWorkComplete() {
        if (isAttached()) {
            mUIOption.submitWorkComplete(entity);
        }
    }

    private void showWorkDeleteDialigV1() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialig();
        }
    }

    private void showWorkRedoDialigV1(String resultInfo) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(resultInfo);
        }
    }

    private void showLoadingDialogV1(String text) {
        if (isAttached()) {
            mUIOption.showLoadingDialog(text);
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

}
