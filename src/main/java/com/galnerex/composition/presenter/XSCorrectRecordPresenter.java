/*
 * Fetches the user's correction records and prepares each one for display. Each record's body_text
 * is parsed as JSON: composResponse is converted by Gson into a correctResultEntity and kept as a
 * string, and the optional correctInfo array becomes the infos list and infoStr. Records whose
 * body cannot be parsed are dropped, the rest go to the XSCorrectRecordUIOption, and the loading
 * dialog opened at the start is closed on both success and error.
 */
package com.galnerex.composition.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSCorrectRecordUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackerFacade;
import unnamed.CollectionUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSCorrectRecordPresenter extends XSCommonPresenter<XSCorrectRecordUIOption> {
    public void getCompositionRecord() {
        showLoadingDialog();

        Api.instance().getCompositionService().getCorrectRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectRecordEntity> result) {
                        HashMap<String, String> success = new HashMap<>();
                        success.put("url", "/student/correcting/correcting-record");
                        success.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", success);
                        Gson gson = new Gson();
                        // When this list is null or empty, showRecordList is not called and the UI
                        // keeps its earlier list; only the dialog is closed.
                        List<XSCorrectRecordEntity.CorrentRecord> records = result.data.correcting_record;
                        if (CollectionUtil.isNotEmpty(records)) {
                            List<XSCorrectRecordEntity.CorrentRecord> parsed = new ArrayList<>();
                            for (XSCorrectRecordEntity.CorrentRecord record : records) {
                                try {
                                    String body_text = record.body_text;

                                    JSONObject object = new JSONObject(body_text);

                                    // A missing composResponse or a body that is not JSON throws
                                    // JSONException; that record is skipped and the others are
                                    // still shown.
                                    String compre = object.getJSONObject("composResponse").toString();

                                    // The record objects are filled in place, so parsed holds the
                                    // same instances that came in the response.
                                    record.correctResultEntity = gson.fromJson(compre, XSCorrectRecordEntity.
                                            CorrentRecord.CorrectResultEntity.class);

                                    record.correctResult = compre;

                                    // correctInfo is optional; without it, infos and infoStr keep
                                    // whatever the record already held.
                                    if (object.has("correctInfo")) {
                                        String correctInfo = object.getJSONArray("correctInfo").toString();

                                        record.infos = gson.fromJson(correctInfo, new TypeToken<List<XSCorrectInfoEntity>>() {
                                        }.getType());

                                        record.infoStr = correctInfo;
                                    }
                                    parsed.add(record);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Can be an empty list when every record failed to parse.
                            showRecordList(parsed);
                        }

                        // Placed after the loop so the dialog closes whether parsing succeeded or
                        // not.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error event and the closing of the dialog happen here too, so
                        // the loading dialog never stays open after a failed request.
                        super.onError(e);
                        HashMap<String, String> error = new HashMap<>();
                        error.put("url", "/student/correcting/correcting-record");
                        error.put("status", "-1000");
                        error.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", error );
                        dismissLoadingDialog();
                    }
                });
    }

    private void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> records) {
        if (isAttached()) {
            mUIOption.showRecordList(records);
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    /**
     * Like the other helpers, it reaches mUIOption only when isAttached() returns true.
     */
    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

}
