/*
 * Loads a finished composition's score detail from the task service, shows its description and
 * score, builds the corrected text list and the error cards, and handles selection and redo
 * requests. The CorrectResultEntity list built from the response is kept in results and changed in
 * place by clicks, with currentIndex tracking the selected entry, and the view is told to refresh
 * after each change. Every view call is guarded by isAttached, so responses that arrive after the
 * view detaches are dropped.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.CompositionErrorPreHelper;
import com.galnerex.composition.ui.CompositionScoreDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class CompositionScoreDetailPresenter
        extends XSCommonPresenter<CompositionScoreDetailUIOption> {
    private String              resultId;//作业的id
    private String              category;//类型的区分
    private String              title;
    /**
     * Taken from redo_state, 0 when absent, and passed to the view along with the detail.
     */
    private int                 redo;
    private String              memo;
    /**
     * Position in results of the selected entry; -1 is the starting value and what
     * resetCurrentIndex restores.
     */
    private int                 currentIndex = -1;
    /**
     * Built by showCompositionListData and shared by the list, the cards and the click handlers;
     * entries are mutated in place, so the view sees changes after notifyListData.
     */
    private List<CorrectResultEntity> results;

    /**
     * A data URI takes priority: its resultId, category and workName query parameters are used and
     * the extras are ignored; without a URI the three extras are read instead.
     */
    public CompositionScoreDetailPresenter(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            resultId = uri.getQueryParameter("resultId");
            category = uri.getQueryParameter("category");
            title = uri.getQueryParameter("workName");
        } else {
            resultId = intent.getStringExtra("composition_work_score_detail.result_id");
            category = intent.getStringExtra("composition_work_scoredetail.category");
            title = intent.getStringExtra("composition_work_scoredetail.title");
        }
    }

    /**
     * Shows the loading dialog, requests the detail on the io scheduler and handles the reply on
     * the main thread; onNext and onError both dismiss the dialog.
     */
    public void getCompositionScoreDetail() {
        // show dialog
        showLoadingDialog();
        Map<String, Object> paramsMap = WorkSubmitHelper.getParamsMap(resultId, category);
        Api.instance()
                .getTaskService()
                .getCompleteCompositionDetail(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // The success event with status 1000 is sent before parsing, so it is
                        // recorded even if the body later fails to parse.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/completed/app-homework");
                        map.put("status","1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject data = object.getJSONObject("data");
                            redo = data.optInt("redo_state", 0);
                            memo = data.optString("memo");
                            JSONArray content = data.getJSONArray("content");
                            String pic = "";
                            String qname = "";
                            String explained = "";
                            String score = "";
                            String quality = "";
                            // content is three levels of arrays around the detail objects; each
                            // object is checked for several keys, and later matches overwrite
                            // earlier ones.
                            for (int i = 0; i < content.length(); i++) {
                                JSONArray contentDetailJsonArray = content.getJSONArray(i);
                                for (int j = 0; j < contentDetailJsonArray.length(); j++) {
                                    JSONArray eachContentDetailJsonArray =
                                            contentDetailJsonArray.getJSONArray(j);
                                    for (int k = 0; k < eachContentDetailJsonArray.length(); k++) {
                                        JSONObject contentDetail =
                                                eachContentDetailJsonArray.getJSONObject(k);
                                        if (contentDetail.has("stitle_type")) {
                                            int stitle_type = contentDetail.getInt("stitle_type");
                                            // Only a stitle_type 3 entry with an answer sets
                                            // quality and score; quality is itself a JSON string
                                            // that is parsed later.
                                            if (stitle_type == 3) {
                                                if (contentDetail.has("answer")) {
                                                    JSONObject answer = contentDetail.getJSONObject(
                                                            "answer");
                                                    quality = answer.getString("quality");
                                                    score = answer.getString("score");
                                                }
                                            }
                                        }
                                        if (contentDetail.has("pic")) {
                                            String tempPic = contentDetail.getString("pic");
                                            // An empty pic never replaces a value already found,
                                            // so the last non-empty pic wins; qname and explained
                                            // follow the same rule.
                                            if (!TextUtils.isEmpty(tempPic)) {
                                                pic = tempPic;
                                            }
                                        }
                                        if (contentDetail.has("qname")) {
                                            String tempQname = contentDetail.getString("qname");
                                            if (!TextUtils.isEmpty(tempQname)) {
                                                qname = tempQname;
                                            }
                                        }
                                        if (contentDetail.has("explained")) {
                                            String tempExplained =
                                                    contentDetail.getString("explained");
                                            if (!TextUtils.isEmpty(tempExplained)) {
                                                explained = tempExplained;
                                            }
                                        }
                                    }
                                }
                            }
                            // Order matters: showCompositionListData fills results, which
                            // showErrorByCard then reads.
                            showCompositionDetail(pic, qname, explained, score, memo, title, redo);
                            showCompositionListData(quality);
                            // 显示卡片
                            showErrorByCard();
                        } catch (JSONException e) {
                            // A JSONException skips the remaining display steps, but the dialog is
                            // still dismissed below.
                            e.printStackTrace();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, then a failure event with
                        // status -1000 and the message is sent.
                        super.onError(e);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/completed/app-homework");
                        map.put("status", "-1000");
                        map.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * composResponse is required, and a missing one throws to the caller's catch; without
     * correctInfo nothing is built and results keeps its earlier value.
     */
    private void showCompositionListData(String quality) throws JSONException {
        JSONObject object = new JSONObject(quality);
        String composResponse = object.getJSONObject("composResponse").toString();
        if (object.has("correctInfo")) {
            String curInfo = object.getJSONArray("correctInfo").toString();
            if (!TextUtils.isEmpty(curInfo)) {
                List<XSCorrectInfoEntity> correctInfoList = new Gson().fromJson(curInfo,
                        new TypeToken<List<XSCorrectInfoEntity>>() {}.getType());
                CompositionErrorPreHelper compositionPreHelper = new CompositionErrorPreHelper();
                List<CorrectResultEntity> resultEntityList =
                        compositionPreHelper.getResults(composResponse, true);
                // results is the same list passed to mergeData, so any changes merging makes are
                // seen through results and by the view.
                results = resultEntityList;
                if (CollectionUtil.isNotEmpty(correctInfoList)) {
                    compositionPreHelper.mergeData(resultEntityList, correctInfoList);
                }
                //显示作文的内容数据
                if (isAttached()) {
                    mUIOption.showCompositionListData(resultEntityList);
                }
            }
        }
    }

    /**
     * cardIndex is looked up in the full results list. For an error entry, checked switches it to
     * CORRECT_SELECT showing the correct text, and unchecked to REFUSE_SELECT showing the error
     * text; other entries stay as they are, but the list is refreshed either way.
     */
    public void operationCardClick(boolean isChecked, int cardIndex) {
        if(CollectionUtil.isValidIndex(results,cardIndex)){
            CorrectResultEntity findEnity=results.get(cardIndex);
            if(findEnity.isError){
                findEnity.viewType=isChecked?CorrectResultEntity.TYPE.CORRECT_SELECT:CorrectResultEntity.TYPE.REFUSE_SELECT;
                findEnity.content=isChecked?findEnity.correct:findEnity.error;
            }
            notifyListData();
        }
    }

    //显示错误的卡片
    private void showErrorByCard() {
        // Collects the entries flagged isError, keeping their order in results, and hands only
        // those to the view as cards.
        if (CollectionUtil.isNotEmpty(results)) {
            List<CorrectResultEntity> find=new ArrayList<>();
            for(CorrectResultEntity ele:results){
                if(ele.isError){
                    find.add(ele);
                }
            }
            showErrorByCard(find);
        }
    }

    /**
     * Needs results to have been built by a completed detail load.
     */
    public int getTotalSize() {
        return results.size();
    }

    public String getTitle() {
        return title;
    }

    /**
     * A redo_state of 1 counts as redo.
     */
    private boolean isRedo() {
        return redo == 1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * Makes the next clickErrorItem act for any index, including the last one selected.
     */
    public void resetCurrentIndex() {
        this.currentIndex = -1;
    }

    /**
     * Deselects the current entry but keeps currentIndex, so a click on the same index is ignored
     * until resetCurrentIndex is called.
     */
    public void restoreNoSelectStatusWithNotify() {
        restoreNoSelectStatus();
        notifyListData();
    }


    /**
     * A click on the already selected index does nothing. Otherwise the previous entry is
     * deselected, the clicked one is selected, the list is refreshed, and the card is shown and
     * moved to the clicked entity. Example: with currentIndex 2 in CORRECT_SELECT and a click on 5
     * in ERROR_NO_SELECT, entry 2 becomes CORRECT_NO_SELECT and entry 5 becomes ERROR_SELECT.
     */
    public void clickErrorItem(CorrectResultEntity correctResultEntity, int currentIndex) {
        if(this.currentIndex!=currentIndex){
            // Must run before the field is updated, since it reads currentIndex to find the
            // previous entry.
            restoreNoSelectStatus();//恢复上一个点击状态
            restoreNoSelectStatus(currentIndex);//改变当前点击状态
            notifyListData();
            showCard();//显示卡片展示
            autoUpCard(correctResultEntity);//自动卡片的通知
            this.currentIndex=currentIndex;
        }
    }
    /**
     * Moves the entry at currentIndex from a SELECT type to the matching NO_SELECT type.
     */
    private void restoreNoSelectStatus(){
        if(CollectionUtil.isValidIndex(results,currentIndex)){
            CorrectResultEntity findEntity=results.get(currentIndex);
            switch (findEntity.viewType){
                case CORRECT_SELECT:
                    findEntity.viewType=CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                    break;
                case ERROR_SELECT:
                    findEntity.viewType=CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                    break;
                case REFUSE_SELECT:
                    findEntity.viewType=CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                    break;
                // NORMAL and entries already in a NO_SELECT type are left unchanged.
                default:break;
            }
        }
    }
    /**
     * The parameter shadows the field; the entry at that index moves from a NO_SELECT type to the
     * matching SELECT type, and other types are left as they are.
     */
    private void restoreNoSelectStatus(int currentIndex){
        if(CollectionUtil.isValidIndex(results,currentIndex)){
            CorrectResultEntity findEntity=results.get(currentIndex);
            switch (findEntity.viewType){
                case CORRECT_NO_SELECT:
                    findEntity.viewType=CorrectResultEntity.TYPE.CORRECT_SELECT;
                    break;
                case ERROR_NO_SELECT:
                    findEntity.viewType=CorrectResultEntity.TYPE.ERROR_SELECT;
                    break;
                case REFUSE_NO_SELECT:
                    findEntity.viewType=CorrectResultEntity.TYPE.REFUSE_SELECT;
                    break;
                default:break;
            }
        }
    }

    // 重做
    public void performRedoTask() {
        // show dialog
        showLoadingDialog();
        // Only the result id is sent; the response carries the redo data that is passed to the
        // view with category.
        HashMap<String, Object> params = new HashMap<>();
        params.put("result_id", resultId);
        Api.instance()
                .getTaskService()
                .requestRedoCategoryTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> baseEntity) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/unfinished/redo-homework");
                        map.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                        notifyRedoSuccess(baseEntity.data);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed before the error is classified, so it closes on
                        // every failure path.
                        dismissLoadingDialog();
                        //接口请求错误的时候会判断作业是否被删除
                        int status = -1000;
                        // Server code 3001 shows the work-deleted dialog and is logged as the
                        // status; other server errors keep status -1000 and skip the base handler,
                        // while non-server errors go to the base handler.
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            if (exception.code == 3001) {
                                showWorkDeleteDialog();
                                status = exception.code;
                            }
                        } else {
                            super.onError(e);
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/unfinished/redo-homework");
                        map.put("status", "" + status);
                        map.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                    }
                });
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    /**
     * Passes the category read in the constructor along with the redo data.
     */
    private void notifyRedoSuccess(XSRedoEntity data) {
        if (isAttached()) {
            mUIOption.showRedoSuccess(data, category);
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showCompositionDetail(String pic, String qname, String explained, String score, String memo, String title, int redo) {
        if (isAttached()) {
            mUIOption.showCompositionDetail(pic, qname, explained, score, memo, title, redo);
        }
    }


    private void notifyListData() {
        if(isAttached()){
            mUIOption.notifyListData();
        }
    }

    private void showCard(){
        if (isAttached()){
            mUIOption.showCard();
        }
    }

    private void autoUpCard(CorrectResultEntity correctResultEntity){
        if (isAttached()){
            mUIOption.autoUpCard(correctResultEntity);
        }
    }


    //显示错误的卡片通知方法
    private void showErrorByCard(List<CorrectResultEntity> card) {
        if (isAttached()) {
            mUIOption.showErrorByCard(card);
        }
    }

}
