/*
 * Loads the detail of one composition task and checks the user's correction quota, reporting
 * results to a CompositionWorkDetailUIOption. The constructor reads the result id, title and
 * category from Intent extras. getCompositionWorkDetailData sends category and result id to the
 * task service and flattens the three-level nested "content" array of the response into a list of
 * CompositionWorkDetailEntity for the UI. While parsing, it also fills contentId and
 * compositionId, which getJumpData packages with the intent values, so getJumpData returns null
 * for those two until a detail response has been parsed. getCorrectNum compares the server's
 * correction count with 5 to decide between taking a picture and showing the limit message.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.galnerex.composition.ui.CompositionWorkDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackerFacade;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CompositionWorkDetailPresenter extends XSCommonPresenter<CompositionWorkDetailUIOption> {
    private String resultId;
    private String title;
    private String category;
    /**
     * Set only while parsing the detail response, from objects whose stitle_type is 3; if several
     * objects match, the last one parsed wins.
     */
    private String contentId;
    private String compositionId;

    public CompositionWorkDetailPresenter(Intent intent) {
        // A missing extra gives null, and that null is later put into the request map as the
        // value.
        resultId = intent.getStringExtra("composition_work_detail.result_id");
        title = intent.getStringExtra("composition_work_detail.title");
        category = intent.getStringExtra("composition_work_detail.category");
    }

    public void getCompositionWorkDetailData() {
        // The dialog opened here is closed by both onNext, after the parse even when it fails, and
        // onError.
        showLoadingDialog();
        final HashMap<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("result_id", resultId);

        Api.instance().getTaskService().getJobDetailInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        // The success event is tracked before parsing, so a response body that
                        // later fails to parse is still recorded with status "1000".
                        HashMap<String, String> success = new HashMap<>();
                        success.put("url", "/usertask/unfinished/app-task-content");
                        success.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", success);
                        try {
                            // Expected shape is {"data":{"content":[[[obj,...],...],...]}}; for
                            // example content [[[a,b]],[[c]]] yields entities for a, b and c in
                            // that order, one per innermost object.
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject data1 = jsonObject.getJSONObject("data");
                            JSONArray content = data1.getJSONArray("content");

                            List<CompositionWorkDetailEntity> youListBeen = new ArrayList<>();

                            // pic and qname are reset for each object, so an object without one of
                            // these keys keeps the starting value.
                            String pic = "";
                            String qname = "";
                            for (int i = 0; i < content.length(); i++) {
                                JSONArray youItemObj = content.getJSONArray(i);

                                for (int j = 0; j < youItemObj.length(); j++) {
                                    JSONArray youTitleObj = youItemObj.getJSONArray(j);

                                    for (int k = 0; k < youTitleObj.length(); k++) {
                                        JSONObject youObj = youTitleObj.getJSONObject(k);
                                        pic = "";
                                        qname = "";

                                        // has() is checked first because getInt on a missing key
                                        // throws; a matching object that lacks "id" or
                                        // "composition_id" throws and abandons the whole list.
                                        if (youObj.has("stitle_type") && youObj.getInt("stitle_type") == 3) {
                                            contentId = youObj.getString("id");
                                            compositionId = youObj.getString("composition_id");
                                        }

                                        if (youObj.has("pic")) {
                                            pic = youObj.getString("pic");
                                        }

                                        if (youObj.has("qname")) {
                                            qname = youObj.getString("qname");
                                        }

                                        String query;

                                        if (!TextUtils.isEmpty(qname)) {
                                            query = qname;
                                        } else {
                                            query = qname;
                                        }

                                        // pic and query fall back to empty strings when the object
                                        // lacks those keys.
                                        youListBeen.add(CompositionWorkDetailEntity.create(query, pic));

                                    }
                                }
                            }

                            // Reached only when every object parsed; any JSONException skips this
                            // call, and the UI gets no list.
                            showCompositionDetail(youListBeen);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the catch so the loading dialog closes on parse failure too.
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path tracks status "-1000" with the exception message and
                        // closes the dialog, but sends nothing else to the UI.
                        super.onError(e);
                        HashMap<String, String> error = new HashMap<>();
                        error.put("url", "/usertask/unfinished/app-task-content");
                        error.put("status", "-1000");
                        error.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", error);
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Shows no loading dialog, and on error only tracks the failure, so the UI gets no callback
     * then.
     */
    public void getCorrectNum() {
        Api.instance().getCompositionService().getCorrectNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectNumbersEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectNumbersEntity> numbersEntityBaseEntity) {
                        HashMap<String, String> success = new HashMap<>();
                        success.put("url", "/student/correcting/correcting-numbers");
                        success.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", success);
                        // The limit is strict: a count of 4 leads to prepareTakePic, and a count
                        // of 5 or more leads to showLimitMsg.
                        if (numbersEntityBaseEntity.data.correctingNumbers < 5) {
                            prepareTakePic();
                        } else {
                            //批阅次数超限
                            showLimitMsg();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> error = new HashMap<>();
                        error.put("url", "/student/correcting/correcting-numbers");
                        error.put("status", "-1000");
                        error.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", error);
                    }
                });
    }


    /**
     * contentId and compositionId are null here unless a detail response was parsed before.
     */
    public CompositionWorkDataEntity getJumpData(){
       return CompositionWorkDataEntity.createEntity(resultId,title,category,contentId,compositionId);
    }


    /**
     * This and the helpers below forward to mUIOption only when isAttached() returns true, so
     * results that arrive otherwise are dropped.
     */
    private void prepareTakePic() {
        if (isAttached()) {
            mUIOption.prepareTakePic();
        }
    }

    private void showLimitMsg() {
        if (isAttached()) {
            mUIOption.showLimitMsg();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showCompositionDetail(List<CompositionWorkDetailEntity> youListBeen) {
        if (isAttached()) {
            mUIOption.showCompositionDetail(youListBeen);
        }
    }
}
