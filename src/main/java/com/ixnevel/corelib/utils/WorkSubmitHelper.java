/*
 * Submits finished work to the server in up to three chained requests and drives a
 * caller-supplied, possibly null listener through loading, error dialogs and completion. The two
 * public submit methods build two maps from the same result id and category: paramsMap, which also
 * carries the per-question answers, and postOptions, which does not. setCache sends both to the
 * answer-cache request; only when that succeeds does submitTask send postOptions. When the reply
 * says every part is complete, that map, plus an optional app memo, goes to the submit-all
 * request. Each stage reports its endpoint and status to the tracker.
 */
package com.ixnevel.corelib.utils;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackerFacade;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WorkSubmitHelper {

    /**
     * Returns a new mutable map on each call, so entries added to one map do not affect another
     * built from the same values.
     */
    public static Map<String, Object> getParamsMap(String resultId, String category) {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("result_id", resultId);
        paramsMap.put("category", category);
        return paramsMap;
    }

    private static void addAudioAnswerParams(Map<String, Object> paramsMap, String contentId,
            String score, String quality) {
        // Builds one answer object with content_id, score, quality and an empty result. It is
        // stored under a key that embeds the content id, e.g. content id 42 becomes
        // question_and_answer[42].
        JSONObject subParams = new JSONObject();
        try {
            subParams.put("content_id", contentId);
            String scoreValue = score;
            // A null or empty score is sent as an empty string rather than left out.
            if (TextUtils.isEmpty(score)) {
                scoreValue = "";
            }
            subParams.put("score", scoreValue);
            String qualityValue = quality;
            if (TextUtils.isEmpty(quality)) {
                qualityValue = "";
                subParams.put("quality", qualityValue);
            } else if (qualityValue.startsWith("{")) {
                JSONObject value = new JSONObject(qualityValue);
                subParams.put("quality", value);
            } else {
                JSONArray value = new JSONArray(qualityValue);
                subParams.put("quality", value);
            }
            subParams.put("result", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is outside the try, so a JSONException from unparsable quality still stores
        // the object, holding only the fields put before the failure.
        paramsMap.put("question_and_answer[" + contentId + "]", subParams);
    }

    private static void addDubbingAnswerParams(Map<String, Object> paramsMap,
            VideoDubbingEntity entity) {
        // One try wraps the whole loop, so a JSONException stops at that subtitle: earlier entries
        // stay in paramsMap and later ones are not added.
        try {
            List<VideoLetterEntity> videoSubtitleList = entity.videoSubtitleList;
            for (int i = 0; i < videoSubtitleList.size(); i++) {
                VideoLetterEntity letterEntity = videoSubtitleList.get(i);
                // Each subtitle becomes one answer keyed by its vsubtitleId, with overall as the
                // score and jsonString as the quality, following the same rules as
                // addAudioAnswerParams.
                String score = letterEntity.overall;
                String contentId = letterEntity.vsubtitleId;
                String quality = letterEntity.jsonString;
                JSONObject subParams = new JSONObject();
                subParams.put("content_id", letterEntity.vsubtitleId);
                if (TextUtils.isEmpty(score)) {
                    score = "";
                }
                subParams.put("score", score);
                if (TextUtils.isEmpty(quality)) {
                    quality = "";
                    subParams.put("quality", quality);
                } else if (quality.startsWith("{")) {
                    JSONObject qualityValue = new JSONObject(quality);
                    subParams.put("quality", qualityValue);
                } else {
                    JSONArray qualityValue = new JSONArray(quality);
                    subParams.put("quality", qualityValue);
                }
                subParams.put("result", "");
                paramsMap.put("question_and_answer[" + contentId + "]", subParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void submitDubbingWork(VideoDubbingEntity entity, String videoUrl,
            final OnCompositionWorkSubmitListener listener) {
        if (listener != null) {
            // The loading dialog opens before any request; the later steps close it on every path
            // that ends the chain.
            listener.showLoadingDialog();
        }
        Map<String, Object> paramsMap = getParamsMap(entity.result, entity.category);
        paramsMap.put("dubbing_uploadfile_url", videoUrl);
        // postOptions is built apart from paramsMap, so the answer entries added below go only
        // into the cache request, while the dubbing file URL goes into both maps.
        final Map<String, Object> postOptions = getParamsMap(entity.result, entity.category);
        postOptions.put("dubbing_uploadfile_url", videoUrl);
        addDubbingAnswerParams(paramsMap, entity);
        setCache(listener, paramsMap, postOptions);
    }

    public static void submitCompositionWork(CompositionWorkDataEntity data, String score,
            String quality, final OnCompositionWorkSubmitListener listener) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        Map<String, Object> paramsMap = getParamsMap(data.resultId, data.category);
        final Map<String, Object> postOptions = getParamsMap(data.resultId, data.category);
        // Only this piece's single content id gets an answer entry.
        addAudioAnswerParams(paramsMap, data.contentId, score, quality);
        setCache(listener, paramsMap, postOptions);
    }

    private static void setCache(final OnCompositionWorkSubmitListener listener,
            final Map<String, Object> paramsMap, final Map<String, Object> postOptions) {
        // The cache request goes out on an io thread and its callbacks run on the main thread, so
        // the listener methods called from them run there too.
        Api.instance()
                .getTaskService()
                .submitWorkByXTBC(paramsMap, postOptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> data) {
                        HashMap<String, String> map = new HashMap();
                        // Tracker events use the endpoint path as url and status 1000 for success,
                        // the same as in the other stages.
                        map.put("url", "/usertask/unfinished/set-answer-cache");
                        map.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                        // The loading dialog stays open here because the chain continues with the
                        // task submission, which closes it.
                        submitTask(postOptions, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String status = "-1000";
                        // Server code 3001 opens the delete dialog, and 3004 opens the status
                        // dialog with the server's code and message; both are reported with their
                        // own code. Other failures go to XSObserver's handling and are reported as
                        // -1000.
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            if (exception.code == 3001) {
                                status = "" + exception.code;
                                if (listener != null) {
                                    listener.showWorkDeleteDialig();
                                }
                            } else if (exception.code == 3004) {
                                // 该作品状态异常
                                status = "" + exception.code;
                                if (listener != null) {
                                    listener.showWorkStatusDialog(exception.code, exception.msg);
                                }
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // Closed on every failure, whichever branch handled it.
                        if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                        HashMap<String, String> map = new HashMap();
                        map.put("url", "/usertask/unfinished/set-answer-cache");
                        map.put("status", status);
                        map.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                    }
                });
    }

    private static void submitTask(final Map<String, Object> paramsMap,
            final OnCompositionWorkSubmitListener listener) {
        Api.instance()
                .getTaskService()
                .submitCategoryTask(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> xsSubmitResEntityBaseEntity) {
                        HashMap<String, String> map = new HashMap();
                        map.put("url", "/usertask/unfinished/app-task-submit");
                        map.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                        XSSubmitResEntity data = xsSubmitResEntityBaseEntity.data;
                        // A reply without data ends the chain with the loading dialog closed but
                        // no completion callback.
                        if (data != null) {
                            int totalScore = data.totalScore;
                            boolean isCompleteAll = data.isCompleteAll;
                            boolean isRedo = data.isRedo();
                            // When the reply marks everything complete, the same postOptions map
                            // is sent on to the submit-all request; app_memo is added to that map
                            // only when the build config supplies a non-empty memo.
                            if (isCompleteAll) {
                                String appMemo = BuildConfigs.getInstance().getAppMemo();
                                if (!TextUtils.isEmpty(appMemo)) {
                                    paramsMap.put("app_memo", appMemo);
                                }
                                Api.instance()
                                        .getTaskService()
                                        .submitAllTasks(paramsMap)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> defaultConverterEntity) {
                                                HashMap<String, String> map = new HashMap();
                                                map.put("url", "/usertask/unfinished/app-submit-all");
                                                map.put("status", "1000");
                                                TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                                                // Completion is signalled only after the submit-all
                                                // request succeeds.
                                                if (listener != null) {
                                                    listener.closeLoadingDialog();
                                                    listener.submitComplete();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Any server exception reports its own code here.
                                                // 3001 opens the delete dialog and 3002 the redo
                                                // dialog with the exception's result text; other
                                                // codes and non-server failures go to XSObserver's
                                                // handling.
                                                int code = -1000;
                                                if (e instanceof XSServerException) {
                                                    XSServerException exception =
                                                            (XSServerException) e;
                                                    code = exception.code;
                                                    if (code == 3001) {
                                                        if (listener != null) {
                                                            listener.showWorkDeleteDialig();
                                                        }
                                                    } else if (code == 3002) {
                                                        String result = exception.result;
                                                        if (listener != null) {
                                                            listener.showWorkRedoDialig(result);
                                                        }
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                } else {
                                                    super.onError(e);
                                                }
                                                HashMap<String, String> map = new HashMap();
                                                map.put("url", "/usertask/unfinished/app-submit-all");
                                                map.put("status", "" + code);
                                                map.put("msg", e.getMessage());
                                                TrackerFacade.onEvent("Custom_Event_Server-Response",
                                                        map);
                                                if (listener != null) {
                                                    listener.closeLoadingDialog();
                                                }
                                            }
                                        });
                            } else if (listener != null) {
                                // Only this part was due: it is submitted, the rest stays open.
                                listener.closeLoadingDialog();
                                listener.submitComplete();
                            }
                        } else if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                        // Only code 3001 is reported with its own value and opens the delete
                        // dialog; every other failure goes to XSObserver and is reported as -1000.
                        int code = -1000;
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            if (exception.code == 3001) {
                                code = exception.code;
                                if (listener != null) {
                                    listener.showWorkDeleteDialig();
                                }
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        HashMap<String, String> map = new HashMap();
                        map.put("url", "/usertask/unfinished/app-task-submit");
                        map.put("status", "" + code);
                        map.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", map);
                    }
                });
    }

    /**
     * Callbacks driven by the submit chain. showLoadingDialog runs on the caller's thread; the
     * others are called from request callbacks, which run on the main thread.
     */
    public interface OnCompositionWorkSubmitListener {

        /**
         * Called once when a submit starts; closeLoadingDialog ends each chain, whether it failed
         * or finished.
         */
        void showLoadingDialog();

        void closeLoadingDialog();

        void showWorkDeleteDialig();

        /**
         * Receives the result text of a server 3002 reply from the submit-all request.
         */
        void showWorkRedoDialig(String content);

        /**
         * Receives the code and message of a server 3004 reply from the cache request.
         */
        void showWorkStatusDialog(int statusCode, String msg);

        /**
         * Called after this part alone is submitted, or after submit-all succeeds when everything
         * is complete.
         */
        void submitComplete();
    }
}
