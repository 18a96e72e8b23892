/*
 * Drives the essay-editing screen. correctWithWarrantId checks the text, locks the editor and, on
 * an io thread, gets a warrant and posts the essay for scoring; the scored JSON returns on the
 * main thread to onCorrected. That method submits homework through WorkSubmitHelper, saves a free
 * essay, or shows the correction preview. The blocking HTTP calls go through post(), which unwraps
 * the data of a status-1000 reply. View calls first check isAttached, as answers can come after
 * the view is gone.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.galnerex.composition.XSEditCompositionActivity;
import com.galnerex.composition.entity.AuthInfoEntity;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.spot.config.HttpConfig;
import com.galnerex.composition.ui.XSEditCompositionUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the edited essay to the scoring service (a warrant from authorize, then essayEvalute) and
 * routes the result: with errors, or for homework, to the correction preview (score, result);
 * a free essay with no error is saved to the records (submit) and shown as final; a homework
 * essay with no error is submitted as the homework.
 */
public class XSEditCompositionPresenter extends XSCommonPresenter<XSEditCompositionUIOption> {
    /** The warrant is reused until it expires (seconds). */
    private AuthInfoEntity mAuthInfo;
    private static OkHttpClient sClient;
    private final boolean isWork;
    /**
     * Null when the intent has no such extra. In that case onCorrected never submits homework and
     * previews with an empty title.
     */
    private final CompositionWorkDataEntity entity;

    public XSEditCompositionPresenter(Intent intent) {
        isWork = intent.getBooleanExtra(XSEditCompositionActivity.EXTRA_COMPOSITION_ISWORK, false);
        entity = intent.getParcelableExtra(XSEditCompositionActivity.EXTRA_COMPOSITION_ENTYTI);
    }

    public boolean isWork() {
        return isWork;
    }

    public CompositionWorkDataEntity getEntity() {
        return entity;
    }

    public void correctWithWarrantId(String content) {
        // Null stays null, so null, "" and whitespace-only text such as "   " are all rejected
        // before any network use.
        if (TextUtils.isEmpty(content == null ? null : content.trim())) {
            showMsg("请先输入作文内容");
            return;
        }
        showEdit(false);
        // warrantId() and evaluate() block, so they run on Schedulers.io(). Any exception they
        // throw, including one from a non-1000 status, ends in onError.
        Observable.fromCallable(() -> evaluate(warrantId(), content.trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        onCorrected(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showEdit(true);
                        showMsg("批改失败，请稍后重试");
                    }
                });
    }

    /**
     * Homework with no errors and an entity goes to submitWork, and other homework goes to the
     * preview titled by the entity. A free essay with no errors goes to save, and one with errors
     * to the untitled preview. For example, isWork true, entity null and no errors give the
     * preview with title "".
     */
    private void onCorrected(String result) {
        String score;
        try {
            // optString gives "" when score is absent, and a result that is not JSON also gives ""
            // instead of failing.
            score = new JSONObject(result).optString("score");
        } catch (JSONException e) {
            score = "";
        }
        // Also false when the result cannot be read, so such a result goes to the preview rather
        // than being saved or submitted.
        boolean allCorrect = ParseUtils.isAllCorrect(result, isWork);
        if (isWork && allCorrect && entity != null) {
            submitWork(score, result);
        } else if (isWork) {
            if (isAttached()) {
                mUIOption.spotResult(score, result, entity == null ? "" : entity.title);
            }
        } else if (allCorrect) {
            save(result);
        } else if (isAttached()) {
            mUIOption.spotResult(score, result, "");
        }
    }

    /** The body the records and the homework keep: {composResponse, correctInfo, type}. */
    private static String body(String result) throws JSONException {
        // The scoring JSON is nested as an object, not a string. A non-JSON result throws here,
        // and the callers then unlock the editor.
        JSONObject object = new JSONObject();
        object.put("composResponse", new JSONObject(result));
        object.put("correctInfo", new JSONArray());
        object.put("type", "android");
        return object.toString();
    }

    /**
     * Stores a free essay under c_id "0". On success the final page gets the raw result; on error
     * the base observer's onError runs and the editor is unlocked.
     */
    private void save(String result) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("body_text", body(result));
        } catch (JSONException e) {
            showEdit(true);
            return;
        }
        params.put("c_id", "0");
        Api.instance().getCompositionService().submit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitEntity> entity) {
                        if (isAttached()) {
                            mUIOption.startCorrectEndPager(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showEdit(true);
                    }
                });
    }

    private void submitWork(String score, String result) {
        String quality;
        try {
            quality = body(result);
        } catch (JSONException e) {
            showEdit(true);
            return;
        }
        // The helper runs the submit flow and reports through this listener. Closing its loading
        // dialog also unlocks the editor.
        WorkSubmitHelper.submitCompositionWork(entity, score, quality, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
            @Override
            public void showWorkDeleteDialig() {
                if (isAttached()) {
                    mUIOption.showWorkDeleteDialig();
                }
            }

            @Override
            public void showWorkRedoDialig(String taskId) {
                if (isAttached()) {
                    mUIOption.showWorkRedoDialig(taskId);
                }
            }

            @Override
            public void showWorkStatusDialog(int status, String msg) {
                showMsg(msg);
            }

            @Override
            public void showLoadingDialog() {
                if (isAttached()) {
                    mUIOption.showLoadingDialog();
                }
            }

            @Override
            public void closeLoadingDialog() {
                if (isAttached()) {
                    mUIOption.dismissLoadingDialog();
                }
                showEdit(true);
            }

            @Override
            public void submitComplete() {
                if (isAttached()) {
                    mUIOption.submitWorkComplete(entity);
                }
            }
        });
    }

    /** A warrant id, from the cache while it lasts, else from authorize. */
    private String warrantId() throws IOException, JSONException {
        // Epoch seconds, the unit of expireAt. The cached warrant is reused while expireAt is
        // after now: expireAt 1000 with now 999 reuses it, but with now 1000 a new one is fetched.
        long now = System.currentTimeMillis() / 1000;
        if (mAuthInfo == null || mAuthInfo.expireAt <= now) {
            FormBody body = new FormBody.Builder()
                    .add("user_id", UserInfoConfigs.getInstance().getUserId())
                    .add("access-token", BuildConfigs.getInstance().getAccessToken())
                    .build();
            // Because post() and getString can throw, the cache changes only after a good answer.
            // A missing expireAt reads as 0, so that warrant is refetched on the next call.
            JSONObject data = post(HttpConfig.Get_WARRANT_ID, body);
            mAuthInfo = AuthInfoEntity.createEntity(data.getString("warrantId"), data.optLong("expireAt"),
                    data.optString("userId"));
        }
        return mAuthInfo.warrantId;
    }

    private static String evaluate(String warrantId, String content) throws IOException, JSONException {
        FormBody body = new FormBody.Builder()
                .add("warrant_id", warrantId)
                .add("essay_content", content)
                .build();
        return post(HttpConfig.ESSAY_EVALUTE_TOTAL, body).toString();
    }

    /**
     * Posts to the scoring service; its host is the app's API host (the hosts setting), the path
     * that of the HttpConfig url. Answers {"status":"1000","data":{..}}.
     */
    private static JSONObject post(String configUrl, FormBody body) throws IOException, JSONException {
        // Only the path of the configured url is kept. An absolute path given to resolve()
        // replaces the base's path, so the request goes to the host of getNativeUrl2() with, for
        // example, path /essay/x.
        HttpUrl url = HttpUrl.parse(BuildConfigs.getInstance().getNativeUrl2())
                .resolve(HttpUrl.parse(configUrl).encodedPath());
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        // Blocks the calling thread, which is why callers run on io. try-with-resources closes the
        // response on every path, including throws.
        try (Response response = sClient.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            // Any other status becomes an IOException carrying the server's msg.
            if (!"1000".equals(reply.optString("status"))) {
                throw new IOException(reply.optString("msg"));
            }
            return reply.getJSONObject("data");
        }
    }

    private void showEdit(boolean edit) {
        if (isAttached()) {
            mUIOption.showEdit(edit);
        }
    }

    private void showMsg(String msg) {
        if (isAttached()) {
            mUIOption.showMsg(msg);
        }
    }
}
