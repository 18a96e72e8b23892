/*
 * Static helpers for task answering: they map a question category to its icon and count label,
 * route to the matching detail screen, and build the request-parameter maps used to submit answers
 * and preview results. Every answer builder funnels into the eight-argument
 * addAudioQuestionAnswerParams. That method serialises one answer into a JSON object and stores it
 * in the caller's map under a key built from the content id, so answers accumulate across calls.
 * The parameter builders fill result_id, category and the optional app_memo from
 * PreferencesManager and BuildConfigs.
 */
package com.galnerex.interactive.core;

import android.text.TextUtils;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewUtil;

/**
 * 答题进度数据存储
 */
public class JobDetailSaveHelper {

    /**
     * Each listed category maps to one drawable. Role play and dictation share one icon, and
     * writing shares the composition icon with any unlisted category, so an unknown category still
     * gets a valid resource id.
     */
    public static int getCategoryDrawable(int category) {
        int resId;
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                resId = R.drawable.ssound_ic_types_word;
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                resId = R.drawable.ssound_ic_types_sentence;
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                resId = R.drawable.ssound_ic_types_article_dictation;
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                resId = R.drawable.ssound_ic_types_playrole;
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                resId = R.drawable.ssound_ic_types_single_select;
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                resId = R.drawable.ssound_ic_types_accomplish_sentence;
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                resId = R.drawable.ssound_ic_types_cloze;
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                resId = R.drawable.ssound_ic_types_reading;
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                resId = R.drawable.ssound_ic_types_complete;
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                resId = R.drawable.ssound_ic_types_translate;
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                resId = R.drawable.ssound_ic_types_composition;
                break;
            default:
                resId = R.drawable.ssound_ic_types_composition;
                break;
        }
        return resId;
    }

    /**
     * Only words, sentence, text and role play have their own format strings. Every other
     * category, unlisted ones included, uses the common string. In each case quests is supplied as
     * the single format argument to the chosen string.
     */
    public static String getCategoryNumTxt(int category, int quests) {

        String  numText;
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_words, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_sentence, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_lesson, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_role_play, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
            default:
                numText = ViewUtil.getString(R.string.ssound_txt_interactive_type_common, quests);
                break;
        }
        return numText;
    }

    /**
     * 跳转
     *
     * @param from
     */
    public static void jumpToCategoryDetail(int from, final int category, String
            id, String resultId) {
        // The entity is built with empty strings for its last three fields and then given the task
        // id. It is stored through IntentUtils ahead of the router call in both branches.
        final JobCacheEntity entity = JobCacheEntity.createEntity(resultId, category, "", "", "");
        entity.taskId = id;
        // When from is 1, every category goes to the task answer details screen. Otherwise the
        // category picks the screen, and a category without a case stores the entity but navigates
        // nowhere.
        if (from == 1) {
            IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
            CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
            IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString
                    (entity);
            switch (category) {
                // Single choice, reading comprehension and cloze share one screen, and completion
                // and translation share another.
                case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                    break;
                case QuestionType.TASK_JOB_TYPE_CLOSE:
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                    break;
                case QuestionType.TASK_JOB_TYPE_COMPLETION:
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                    break;
                case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                    break;
                case QuestionType.TASK_JOB_TYPE_WRITING: {
                    CoreRouter.getInstance().jumpToTaskDetailWriting();
                }
                break;
                case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION: {
                    CoreRouter.getInstance().jumpToTaskDetailOpen();
                }
                break;
                case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                    CoreRouter.getInstance().jumpToTaskDetailRolePlay();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shorthand for the full builder with isHaveEnd false, so no isOver field is written.
     */
    public static Map<String, Object> addAudioQuestionAnswerParams(Map<String, Object> map, String
            contentId, String score,
                                               String quality,
                                               String result, boolean isClickNext,
                                               boolean isPreview) {
        return addAudioQuestionAnswerParams(map,contentId,score,quality,result,isClickNext,
                isPreview,false);
    }
    /**
     * 音频题目的答案格式化
     * @param map
     * @param contentId contentId
     * @param score 得分
     * @param quality 结果数据
     * @param result 评测原文
     * @param isClickNext
     * @return
     */
    public static Map<String, Object> addAudioQuestionAnswerParams(Map<String, Object> map, String
            contentId, String score,
                                               String quality, String result, boolean isClickNext,
                                               boolean isPreview,boolean isHaveEnd) {
        // Fields are put in a fixed order, and a JSONException midway leaves the object partly
        // filled. The object is still stored in the map, because that put comes after the catch.
        // For example, a quality of abc fails to parse as an array, so the stored object holds
        // only content_id and score.
        JSONObject json = new JSONObject();
        try {
            json.put("content_id", contentId);
            // A null or empty score or result is written as an empty string, so those keys are
            // present even without a value.
            if (TextUtils.isEmpty(score)) {
                score = "";
            }
            json.put("score",score);
            if (TextUtils.isEmpty(quality)) {
                quality = "";
                json.put("quality", quality);
            }else {
                // A non-empty quality is embedded as structured JSON rather than as a string. Text
                // starting with { becomes an object and anything else is parsed as an array, so
                // quality must be valid JSON in one of these two shapes.
                if (quality.startsWith("{")) {
                    json.put("quality", new JSONObject(quality));
                }else {
                    json.put("quality", new JSONArray(quality));
                }
            }
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
            json.put("result",result);
            json.put("isClickNext", isClickNext);
            // isPreview and isOver are added only when set, so their absence means false;
            // CacheEntity.hasClickNext likewise tests for isPreview by the key's presence alone.
            if (isPreview) {
                json.put("isPreview", isPreview);
            }
            if (isHaveEnd) {
                json.put("isOver", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key embeds the content id, so content id 42 gives question_and_answer[42]. A second
        // call with the same id replaces the earlier answer, and the map passed in is changed and
        // returned.
        map.put("question_and_answer[" + contentId + "]", json);
        return map;
    }

    /**
     * Written answers carry no score or quality and never mark preview.
     */
    public static Map<String, Object> addWrittenQuestionAnswerParams(Map<String, Object> map,
                                                                     String contentId, String
            result, boolean isClickNext) {
        return addAudioQuestionAnswerParams(map,contentId,"","",result,isClickNext,false);
    }

    /**
     * Open answers set neither isClickNext nor isPreview and keep quality as structured JSON.
     */
    public static Map<String, Object> addOpenQuestionAnswerParams(Map<String, Object> map, String
            contentId,
                                                                  String quality, String result) {
        return addAudioQuestionAnswerParams(map,contentId,"",quality,result,false,false);
    }

    /**
     * 选择作答提交
     * @param map
     * @param result 答案
     * @param contentId contentId
     * @return
     */
    public static Map<String, Object> addWrittenQuestionAnswerParams(Map<String, Object> map, String
            result, String contentId) {
        // The argument order differs from the four-argument overload: result comes before
        // contentId here, and isClickNext is always false.
        return addAudioQuestionAnswerParams(map,contentId,"","",result,false,false);
    }


    /**
     * Evaluation answers keep score and quality but write an empty result and false for both
     * flags.
     */
    public static Map<String, Object> addEvalQuestionAnswerParams(Map<String, Object> map,
                                                                  String contentId, String score,
                                                                  String quality) {
            return addAudioQuestionAnswerParams(map,contentId,score,quality,"",false,false);
    }

    /**
     * Same as the overload above, except that isHaveEnd true adds an isOver field of 1.
     */
    public static Map<String, Object> addEvalQuestionAnswerParams(Map<String, Object> map,
                                                                  String contentId, String score,
                                                                  String quality,
                                                                  boolean isHaveEnd) {
        return addAudioQuestionAnswerParams(map,contentId,score,quality,"",false,false,isHaveEnd);
    }

    /**
     * 请求参数合并result_id介绍
     *
     * @param mRemoteResultId 远端result_id
     * @param category        category
     * @return
     */
    public static Map<String, Object> getParamsMap(String mRemoteResultId, String category) {
        // The stored result id is read on every call but used only when the remote id is null or
        // empty, so a non-empty remote id always wins. Both keys are written even when their
        // values are null.
        String resutId = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication())
                .readResultId();
        if (TextUtils.isEmpty(mRemoteResultId)) {
            mRemoteResultId = resutId;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("result_id", mRemoteResultId);
        param.put("category", category);
        return param;
    }

    /**
     * 请求参数合并result_id介绍
     *
     * @param mRemoteResultId 远端result_id
     * @return
     */
    public static Map<String, Object> getParamsMap(String mRemoteResultId) {
        // Unlike the two-argument form, this never falls back to the stored result id.
        Map<String, Object> param = new HashMap<>();
        param.put("result_id", mRemoteResultId);
        return param;
    }

    /**
     * 请求参数合并result_id介绍
     *
     * @return
     */
    public static Map<String, Object> getParamsMapWithAppMemo(String mRemoteResultId) {
        // app_memo is added only when BuildConfigs returns a non-empty memo, so callers cannot
        // rely on the key being present.
        Map<String, Object> param = getParamsMap(mRemoteResultId);
        String memo = BuildConfigs.getInstance().getAppMemo();
        if (!TextUtils.isEmpty(memo)) {
            param.put("app_memo", memo);
        }
        return param;
    }


    /**
     * 请求参数category
     */
    public static void addParamsCategory(Map<String, Object> param, String category) {
        // Replaces any category already in the map.
        param.put("category", category);
    }

    /**
     * 预览模式提交数据
     * @param json
     * @return
     */
    public static Map<String, Object> getParamsMapForPractice(JSONArray json, PreviewCacheEntity
            saveEntity) {
        // content_num and ok_num both take the array length, so a three-element array reports 3 of
        // 3. end_date is taken at call time, while start_date comes from the cached entity.
        int contentNum = json.length();
        Map<String, Object> params = new HashMap<>();
        params.put("lessons_id", saveEntity.lessionsId);
        params.put("category", saveEntity.category);
        params.put("aname", saveEntity.fullName);
        params.put("start_date", saveEntity.startDate);
        params.put("end_date", TimeUtil.getCurrentDateForAnalytics());
        params.put("content_num", contentNum);
        params.put("ok_num", contentNum);
        params.put("unit_id", saveEntity.unitId);
        params.put("answer", json);
        String memo = BuildConfigs.getInstance().getAppMemo();
        if (!TextUtils.isEmpty(memo)) {
            params.put("app_memo", memo);
        }
        return params;
    }


    /**
     * 预览模式提交数据
     *
     * @return
     */
    public static Map<String, Object> getParamsMapForPractice(PreviewCacheEntity saveEntity) {
        // cacheJson is parsed only to count its elements, and if parsing fails both counts stay 0.
        // answer still carries the raw cacheJson string, whereas the other overload passes the
        // JSONArray itself.
        int contentNum = 0;
        try {
            JSONArray json = new JSONArray(saveEntity.cacheJson);
            contentNum = json.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("lessons_id", saveEntity.lessionsId);
        params.put("category", saveEntity.category);
        params.put("aname", saveEntity.fullName);
        params.put("start_date", saveEntity.startDate);
        params.put("end_date", TimeUtil.getCurrentDateForAnalytics());
        params.put("content_num", contentNum);
        params.put("ok_num", contentNum);
        params.put("unit_id", saveEntity.unitId);
        params.put("answer", saveEntity.cacheJson);
        String memo = BuildConfigs.getInstance().getAppMemo();
        if (!TextUtils.isEmpty(memo)) {
            params.put("app_memo", memo);
        }
        return params;
    }
}
