/*
 * Fetches the edit records of one correction id and turns each record's stored body_text into
 * parsed fields before handing the list to the view. composResponse becomes both a Gson entity and
 * its JSON string; correctInfo, when present, becomes both a list and its string. A record whose
 * body cannot be read is dropped without failing the list. The loading dialog shown for the
 * request is dismissed after success or error.
 */
package com.galnerex.composition.presenter;

import com.galnerex.composition.ui.XSModifyRecordUIOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the modify records of one correction (edit_record of modify-record) and parses each
 * record's body_text as XSCorrectRecordPresenter does.
 */
public class XSModifyRecordPresenter extends XSCommonPresenter<XSModifyRecordUIOption> {

    public void getModifyRecordList(String cId) {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("c_id", cId);
        Api.instance().getCompositionService().getModifyRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectRecordEntity> result) {
                        // data may be null. A null or empty list skips parsing, and the view gets
                        // nothing; only the dialog is closed.
                        List<XSCorrectRecordEntity.CorrentRecord> records = result.data == null ? null : result.data.edit_record;
                        if (CollectionUtil.isNotEmpty(records)) {
                            // One Gson instance serves every record in the loop.
                            Gson gson = new Gson();
                            List<XSCorrectRecordEntity.CorrentRecord> parsed = new ArrayList<>();
                            for (XSCorrectRecordEntity.CorrentRecord record : records) {
                                try {
                                    // A body that is not JSON, or that lacks composResponse,
                                    // throws JSONException, and that record is left out.
                                    JSONObject object = new JSONObject(record.body_text);
                                    String compre = object.getJSONObject("composResponse").toString();
                                    record.correctResultEntity = gson.fromJson(compre,
                                            XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
                                    record.correctResult = compre;
                                    // Without correctInfo, this loop does not set infos or
                                    // infoStr.
                                    if (object.has("correctInfo")) {
                                        String correctInfo = object.getJSONArray("correctInfo").toString();
                                        // The TypeToken carries the element type
                                        // List<XSCorrectInfoEntity>, which a plain Class cannot
                                        // express for Gson.
                                        record.infos = gson.fromJson(correctInfo, new TypeToken<List<XSCorrectInfoEntity>>() {
                                        }.getType());
                                        record.infoStr = correctInfo;
                                    }
                                    parsed.add(record);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Records are shown only when the view is still attached. An empty
                            // parsed list, where every record failed, is still passed on.
                            if (isAttached()) {
                                mUIOption.showRecordList(parsed);
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's onError runs before the dialog is closed.
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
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
}
