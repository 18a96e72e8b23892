/*
 * Records audio recording, playback and evaluation events under fixed snake_case event names.
 * Every public method follows the same steps: write a warning line through TLogHelper, create a
 * TreeMap, let buildBaseCountly fill shared fields, add its own optional fields, then pass the
 * event name and map to baseCountly. Optional values are added only when non-empty and not the
 * literal text "null", so an absent value leaves its key out instead of storing an empty string.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import unnamed.TLogHelper;

/**
 * 录音的countly统计工具
 */
public class CountlyUtils {

    private final static String TAG = "CountlyUtils";

    /**
     * app接收到通知端打开录音模块的请求
     */
    public static void appRecivedAudioRecordRequest(Context context, String evaluation_text) {
        TLogHelper.warn(TAG, "appRecivedAudioRecordRequest evaluationText: " + evaluation_text);
        // TreeMap keeps keys in alphabetical order, so fields reach baseCountly in a fixed order
        // regardless of insertion order.
        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        // A null argument, "" or the string "null" (what concatenating a null reference produces)
        // leaves evaluation_text out; "apple" is stored.
        if (!TextUtils.isEmpty(evaluation_text) && !"null".equals(evaluation_text)) {
            basicCountly.put("evaluation_text", evaluation_text);
        }
        String event_name = "app_recived_audio_record_request";

        baseCountly(event_name, basicCountly);
    }


    /**
     * Events without extra arguments carry only the fields buildBaseCountly provides.
     */
    public static void appBeforeAudioRecord(Context context) {
        TLogHelper.warn(TAG, "appBeforeAudioRecord");

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        String event_name = "app_before_audio_record";
        baseCountly(event_name, basicCountly);
    }

    public static void appStartedAudioRecord(Context context) {
        TLogHelper.warn(TAG, "appBeforeAudioRecord");

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        String event_name = "app_started_audio_record";
        baseCountly(event_name, basicCountly);
    }

    public static void appRecivedStopAudioRecordRequest(Context context) {
        TLogHelper.warn(TAG, "appRecivedStopAudioRecordRequest");

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        String event_name = "app_recived_stop_audio_record_request";
        baseCountly(event_name, basicCountly);
    }


    /**
     * audio_url is added under the same filter here, in appBeforeAudioPlay and in
     * appAfterAudioPlay.
     */
    public static void appRecivedAudioPlayRequest(Context context, String audioUrl) {
        TLogHelper.warn(TAG, "appRecivedAudioPlayRequest audioUrl: " + audioUrl);

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        if (!TextUtils.isEmpty(audioUrl) && !"null".equals(audioUrl)) {
            basicCountly.put("audio_url", audioUrl);
        }
        String event_name = "app_recived_audio_play_request";

        baseCountly(event_name, basicCountly);
    }


    public static void appBeforeAudioPlay(Context context, String audioUrl) {
        TLogHelper.warn(TAG, "appBeforeAudioPlay　audioUrl: " + audioUrl);

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        if (!TextUtils.isEmpty(audioUrl) && !"null".equals(audioUrl)) {
            basicCountly.put("audio_url", audioUrl);
        }
        String event_name = "app_before_audio_play";
        baseCountly(event_name, basicCountly);
    }



    /**
     * recordId goes under record_id, the same key appAudioEvaluationTransferdToH5 uses.
     */
    public static void appAudioEvaluationSuccessed(Context context, String recordId) {
        TLogHelper.warn(TAG, "appAudioEvaluationSuccessed recordId: " + recordId);

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);

        if (!TextUtils.isEmpty(recordId) && !"null".equals(recordId)) {
            basicCountly.put("record_id", recordId);
        }

        String event_name = "app_audio_evaluation_successed";

        baseCountly(event_name, basicCountly);

    }


    /**
     * Each id is checked on its own, so the event may carry both, one or neither.
     */
    public static void appAudioEvaluationTransferdToH5(Context context, String requestId, String recordId) {
        TLogHelper.warn(TAG, "appAudioEvaluationTransferdToH5 requestId: " + requestId + "  recordId: " + recordId);

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        if (!TextUtils.isEmpty(requestId) && !"null".equals(requestId)) {
            basicCountly.put("request_id", requestId);
        }
        if (!TextUtils.isEmpty(recordId) && !"null".equals(recordId)) {
            basicCountly.put("record_id", recordId);
        }

        String event_name = "app_audio_evaluation_transferd_to_h5";
        baseCountly(event_name, basicCountly);
    }


    /**
     * Only the request id is attached here, while the success event carries the record id.
     */
    public static void appAudioEvaluationFailed(Context context, String requestId) {
        TLogHelper.warn(TAG, "appAudioEvaluationFailed requestId: " + requestId);

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        if (!TextUtils.isEmpty(requestId) && !"null".equals(requestId)) {
            basicCountly.put("request_id", requestId);
        }
        String event_name = "app_audio_evaluation_failed";
        baseCountly(event_name, basicCountly);
    }

    public static void appAfterAudioRecord(Context context) {
        TLogHelper.warn(TAG, "appAfterAudioRecord");

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);

        String event_name = "app_after_audio_record";

        baseCountly(event_name, basicCountly);
    }

    public static void appBeforeAudioEvaluation(Context context) {
        TLogHelper.warn(TAG, "appBeforeAudioEvaluation");

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);

        String event_name = "app_before_audio_evaluation";
        baseCountly(event_name, basicCountly);
    }

    public static void appAfterAudioPlay(Context context, String audioUrl) {
        TLogHelper.warn(TAG, "appAfterAudioPlay audioUrl: " + audioUrl);

        Map<String, String> basicCountly = new TreeMap<>();
        buildBaseCountly(context, basicCountly);
        if (!TextUtils.isEmpty(audioUrl) && !"null".equals(audioUrl)) {
            basicCountly.put("audio_url", audioUrl);
        }
        String event_name = "app_after_audio_play";

        baseCountly(event_name, basicCountly);
    }

    /**
     * Fills the caller's map in place before the event-specific puts, so a key set by both ends up
     * with the caller's value.
     */
    private static void buildBaseCountly(Context context, Map<String, String> source) {

    }


    /**
     * Receives the finished event name and map and writes a fixed tag line through TLogHelper.
     */
    private static void baseCountly(String event_name, Map<String, String> basicCountly) {
        TLogHelper.warn(TAG, "baseCountly");

    }


}
