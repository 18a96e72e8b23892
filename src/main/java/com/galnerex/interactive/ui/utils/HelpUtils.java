package com.galnerex.interactive.ui.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.ColorConfig;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers over the exercise JSON: the content of a category (app-task-content data: an object whose
 * "content" lists the items by "id"; text nests them as content[].duan[].sentence[]), the answer
 * cache (get-answer-cache data: a list of answers by "content_id", each with score, quality and
 * current_count) and the evaluation result of the speech engine ({tokenId, result: {overall, details}}).
 */
public class HelpUtils {

    /** Scores at or above these get the good / fair colour, below them the weak one. */
    private static final int SCORE_GOOD = 85;
    private static final int SCORE_FAIR = 60;

    /**
     * Fills items with the content of the task's data and returns the cached answer of each item,
     * by its content_id (null where the item has none).
     */
    public static List<JSONObject> readContentAndAnswers(String dataJson, String cacheJson, List<JSONObject> items)
            throws JSONException {
        List<JSONObject> answers = new ArrayList<>();
        JSONArray content = new JSONObject(dataJson).optJSONArray("content");
        for (int i = 0; content != null && i < content.length(); i++) {
            items.add(content.getJSONObject(i));
            answers.add(null);
        }
        if (!TextUtils.isEmpty(cacheJson)) {
            JSONArray cache = new JSONArray(cacheJson);
            for (int i = 0; i < cache.length(); i++) {
                Object o = cache.get(i);
                JSONObject answer = o instanceof JSONObject ? (JSONObject) o : new JSONObject(o.toString());
                for (int k = 0; k < items.size(); k++) {
                    if (TextUtils.equals(items.get(k).optString("id"), answer.optString("content_id"))) {
                        answers.set(k, answer);
                        break;
                    }
                }
            }
        }
        return answers;
    }

    /**
     * The "data" of a reply as JSON text; "" when the reply does not parse or has no data.
     */
    public static String formatCacheJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            Object data = new JSONObject(json).opt("data");
            return data == null || data == JSONObject.NULL ? "" : data.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * How many times the whole category is to be answered (content "total_count"), at least 1.
     */
    public static int getAnswerTotalTimes(String dataJson) {
        try {
            return Math.max(1, new JSONObject(dataJson).optInt("total_count", 1));
        } catch (JSONException | NullPointerException e) {
            return 1;
        }
    }

    /**
     * The round the stored answers belong to (highest "current_count" in the cache), at least 1.
     */
    public static int getAnswerCurrentTime(String cacheJson) {
        int current = 1;
        for (JSONObject answer : cacheList(cacheJson)) {
            current = Math.max(current, answer.optInt("current_count", 1));
        }
        return current;
    }

    /**
     * Whether every item of the content has an answer in the cache (words, sentences: with a
     * quality; dictation: with a result).
     */
    public static boolean isAnswerComplete(String dataJson, String cacheJson, int category) {
        List<String> ids = contentIds(dataJson);
        if (ids.isEmpty()) {
            return false;
        }
        HashMap<String, JSONObject> answers = cacheMap(cacheJson);
        for (String id : ids) {
            JSONObject answer = answers.get(id);
            if (answer == null) {
                return false;
            }
            String value = answer.optString(
                    category == QuestionType.TASK_JOB_TYPE_DICTATION ? "result" : "quality");
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Text: whether the cache holds answers at all, i.e. the reading was started and can resume.
     */
    public static boolean isAnswerCompleteForText(String dataJson, String cacheJson) {
        return !cacheList(cacheJson).isEmpty() && !textSentenceIds(dataJson).isEmpty();
    }

    /**
     * Text: whether every sentence of the text has its answer in the cache.
     */
    public static boolean isCompleteCacheForText(String dataJson, String cacheJson) {
        List<String> ids = textSentenceIds(dataJson);
        HashMap<String, JSONObject> answers = cacheMap(cacheJson);
        return !ids.isEmpty() && answers.keySet().containsAll(ids);
    }

    /**
     * Text: whether the answered paragraphs reach the last paragraph of the text.
     */
    public static boolean isLastText(String dataJson, String cacheJson) {
        HashMap<String, JSONObject> answers = cacheMap(cacheJson);
        List<List<String>> paragraphs = textParagraphs(dataJson);
        if (paragraphs.isEmpty()) {
            return true;
        }
        for (String id : paragraphs.get(paragraphs.size() - 1)) {
            if (answers.containsKey(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Role play: whether the attempt in the cache was finished (an entry marked "isOver").
     */
    public static boolean isAnswerCompleteForRolePlay(XSRolePlayEntity entity, String cacheJson) {
        for (JSONObject answer : cacheList(cacheJson)) {
            if (answer.has("isOver")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dictation preview rows: each word of the content, its downloaded model audio and the answer
     * stored for it.
     */
    public static List<XSDictationPreviewEntity> getDictationPreviewData(PreviewCacheEntity entity) {
        List<XSDictationPreviewEntity> list = new ArrayList<>();
        HashMap<String, JSONObject> answers = cacheMap(entity.cacheJson);
        for (JSONObject item : contentItems(entity.dataJson)) {
            XSDictationPreviewEntity row = new XSDictationPreviewEntity();
            row.id = item.optString("id");
            row.soundEngUrl = FileUtil.getAudioPath(item.optString("sound_eng_url"));
            JSONObject answer = answers.get(row.id);
            row.result = answer == null ? "" : answer.optString("result");
            row.inputStr = row.result;
            list.add(row);
        }
        return list;
    }

    /**
     * Answers can only be saved for a homework result.
     */
    public static boolean canSave(String resultId) {
        return !TextUtils.isEmpty(resultId);
    }

    public static JSONObject setCache(String id, String score, String quality) {
        return setCache(id, score, quality, false);
    }

    /**
     * One cache entry as set-answer-cache stores it; a completed one is marked "isOver".
     */
    public static JSONObject setCache(String id, String score, String quality, boolean completed) {
        JSONObject cache = new JSONObject();
        try {
            cache.put("content_id", id);
            cache.put("score", score == null ? "" : score);
            Object q = quality == null ? "" : quality;
            try {
                if (quality != null && quality.startsWith("{")) {
                    q = new JSONObject(quality);
                }
            } catch (JSONException ignored) {
                // kept as text
            }
            cache.put("quality", q);
            if (completed) {
                cache.put("isOver", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * Per content id, whether its cache entry has the given key.
     */
    public static HashMap<String, Boolean> getMapFromCache(String cacheJson, String key) {
        HashMap<String, Boolean> map = new HashMap<>();
        for (JSONObject answer : cacheList(cacheJson)) {
            map.put(answer.optString("content_id"), answer.has(key));
        }
        return map;
    }

    /**
     * Preview rows of a word (type 0) or sentence (type 1) category: each content item with its
     * cached score and evaluation.
     */
    public static List<XSWordPreviewEntity> getWordAndSetencePreviewData(int type, PreviewCacheEntity entity, XSWordPreviewPresenter presenter) {
        List<XSWordPreviewEntity> list = new ArrayList<>();
        HashMap<String, JSONObject> answers = cacheMap(entity.cacheJson);
        for (JSONObject item : contentItems(entity.dataJson)) {
            String id = item.optString("id");
            list.add(previewEntity(type, id, Collections.singletonList(id), item.optString("astring"),
                    item.optString("evaluation"), item.optString("sound_eng_url"), answers.get(id), presenter));
        }
        return list;
    }

    /**
     * Preview rows of a text: one row per answered sentence.
     */
    public static List<XSWordPreviewEntity> getTextPreviewData(int type, PreviewCacheEntity entity, XSWordPreviewPresenter presenter) {
        List<XSWordPreviewEntity> list = new ArrayList<>();
        HashMap<String, JSONObject> answers = cacheMap(entity.cacheJson);
        for (JSONObject sentence : textSentences(entity.dataJson)) {
            String id = sentence.optString("id");
            if (answers.containsKey(id)) {
                XSWordPreviewEntity row = previewEntity(type, id, Collections.singletonList(id), sentence.optString("astring"),
                        sentence.optString("evaluation"), sentence.optString("sound_eng_url"), answers.get(id), presenter);
                row.textWithSymbol = sentence.optString("evaluation", row.text);
                list.add(row);
            }
        }
        return list;
    }

    private static XSWordPreviewEntity previewEntity(int type, String id, List<String> ids, String text, String evaluation,
                                                     String sound, JSONObject answer, XSWordPreviewPresenter presenter) {
        XSWordPreviewEntity row = new XSWordPreviewEntity();
        row.content_id = id;
        row.contentIdList = new ArrayList<>(ids);
        row.text = text;
        row.textWithSymbol = text;
        row.evaluation = evaluation;
        row.soundList = new ArrayList<>();
        if (!TextUtils.isEmpty(sound)) {
            row.soundList.add(FileUtil.getAudioPath(sound));
        }
        row.presenter = presenter;
        if (answer != null) {
            Object quality = answer.opt("quality");
            if (quality instanceof JSONObject) {
                parseEvaData(type, row, (JSONObject) quality);
                row.quality = quality.toString();
            } else if (quality != null && !TextUtils.isEmpty(quality.toString())) {
                row.quality = quality.toString();
            }
            if (!TextUtils.isEmpty(answer.optString("score"))) {
                row.score = answer.optString("score");
            }
        }
        return row;
    }

    /**
     * Practice words/sentences: the "data" list of /training/lessons/getcontent.
     */
    public static List<LessonWordEntity> getPracticeWordAndSentenceEntity(String json) {
        String data = formatCacheJson(json);
        if (TextUtils.isEmpty(data) || !data.startsWith("[")) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(data, new TypeToken<List<LessonWordEntity>>() {
        }.getType());
    }

    /**
     * Practice words/sentences in the content form of a homework category.
     */
    public static String getPracticeWordAndSentenceDataJson(int category, List<LessonWordEntity> list) {
        JSONObject data = new JSONObject();
        try {
            data.put("category", category);
            data.put("total_count", 1);
            data.put("content", new JSONArray(new Gson().toJson(list)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Practice role play: the lesson's dialogue ("data" of getcontent) as the role-play content.
     */
    public static String getRoleDataJson(String lessonId, int category, String json) {
        return formatCacheJson(json);
    }

    /**
     * The text the engine evaluates: the evaluation text when there is one, else the shown text.
     */
    public static String getEvalStr(String text, String evaluation) {
        return TextUtils.isEmpty(evaluation) ? (text == null ? "" : text) : evaluation;
    }

    /**
     * The name of the recording of an evaluation: its audio url when the engine gave one, else
     * its token id.
     */
    public static String getAudioUrl(String evalJson) {
        try {
            JSONObject json = new JSONObject(evalJson);
            String url = json.optString("audioUrl");
            return TextUtils.isEmpty(url) ? json.optString("tokenId", json.optString("request_id")) : url;
        } catch (JSONException | NullPointerException e) {
            return evalJson == null ? "" : evalJson;
        }
    }

    public static String getEvalTokenId(String evalJson) {
        try {
            JSONObject json = new JSONObject(evalJson);
            return json.optString("tokenId", json.optString("request_id"));
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Recording time allowed for a text: 2 s plus 0.6 s a word, in ms.
     */
    public static long getRecordTime(String text) {
        int words = TextUtils.isEmpty(text) ? 0 : text.trim().split("\\s+").length;
        return 2000L + 600L * words;
    }

    /**
     * The overall score of an evaluation result, 0 when missing.
     */
    public static int getScore(JSONObject evalJson) {
        if (evalJson == null) {
            return 0;
        }
        JSONObject result = evalJson.optJSONObject("result");
        return (int) Math.round((result != null ? result : evalJson).optDouble("overall", 0));
    }

    public static int getScoreColor(int score) {
        return Color.parseColor(colorOf(score));
    }

    public static Drawable getScoreBackGroundDrawable(int score) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(40f);
        drawable.setStroke(2, getScoreColor(score));
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * The evaluated text, each word coloured by its score.
     */
    public static Spanned getTextWithColorByParagraph(JSONObject evalJson) {
        StringBuilder html = new StringBuilder();
        for (JSONObject word : details(evalJson)) {
            JSONArray words = word.optJSONArray("snt_details");
            if (words != null) {
                for (int i = 0; i < words.length(); i++) {
                    appendColored(html, words.optJSONObject(i));
                }
            } else {
                appendColored(html, word);
            }
        }
        return Html.fromHtml(html.toString().trim());
    }

    public static Spanned getTextWithColorBySentence(JSONObject evalJson) {
        return getTextWithColorByParagraph(evalJson);
    }

    /**
     * A word's phones, each coloured by its score (the word itself when there are no phones).
     */
    public static Spanned getWordsPhone(JSONObject evalJson) {
        StringBuilder html = new StringBuilder();
        for (JSONObject word : details(evalJson)) {
            JSONArray phones = word.optJSONArray("phone");
            if (phones == null) {
                appendColored(html, word);
                continue;
            }
            for (int i = 0; i < phones.length(); i++) {
                JSONObject phone = phones.optJSONObject(i);
                if (phone != null) {
                    html.append(String.format(format(phone.optInt("score")), TextUtils.htmlEncode(phone.optString("char"))));
                }
            }
            html.append(' ');
        }
        return Html.fromHtml(html.toString().trim());
    }

    /**
     * Fills a preview row from an evaluation: score, coloured text and the local recording.
     */
    public static void parseEvaData(int type, XSWordPreviewEntity data, JSONObject evalJson) {
        data.score = String.valueOf(getScore(evalJson));
        data.colorText = type == 0 ? getWordsPhone(evalJson) : getTextWithColorByParagraph(evalJson);
        String token = getEvalTokenId(evalJson.toString());
        if (!TextUtils.isEmpty(token)) {
            data.myRecordPath = FileUtil.getRecordPath(token);
        }
    }

    // ---- JSON walking ----

    private static void appendColored(StringBuilder html, JSONObject word) {
        if (word != null) {
            html.append(String.format(format(word.optInt("score")), TextUtils.htmlEncode(word.optString("char")))).append(' ');
        }
    }

    private static String colorOf(int score) {
        return score >= SCORE_GOOD ? "#67A800" : score >= SCORE_FAIR ? "#EC8F03" : "#FF696E";
    }

    private static String format(int score) {
        return score >= SCORE_GOOD ? ColorConfig.mBlueFormat : score >= SCORE_FAIR ? ColorConfig.mYellowFormat : ColorConfig.mRedFormat;
    }

    private static List<JSONObject> details(JSONObject evalJson) {
        List<JSONObject> list = new ArrayList<>();
        if (evalJson == null) {
            return list;
        }
        JSONObject result = evalJson.optJSONObject("result");
        JSONArray details = (result != null ? result : evalJson).optJSONArray("details");
        for (int i = 0; details != null && i < details.length(); i++) {
            if (details.optJSONObject(i) != null) {
                list.add(details.optJSONObject(i));
            }
        }
        return list;
    }

    /** Cache entries; an entry may be stored as an object or as its JSON text. */
    private static List<JSONObject> cacheList(String cacheJson) {
        List<JSONObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(cacheJson)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(cacheJson);
            for (int i = 0; i < array.length(); i++) {
                Object o = array.opt(i);
                if (o instanceof JSONObject) {
                    list.add((JSONObject) o);
                } else if (o instanceof String && ((String) o).startsWith("{")) {
                    list.add(new JSONObject((String) o));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static HashMap<String, JSONObject> cacheMap(String cacheJson) {
        HashMap<String, JSONObject> map = new HashMap<>();
        for (JSONObject answer : cacheList(cacheJson)) {
            map.put(answer.optString("content_id"), answer);
        }
        return map;
    }

    private static List<JSONObject> contentItems(String dataJson) {
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray content = new JSONObject(dataJson).optJSONArray("content");
            for (int i = 0; content != null && i < content.length(); i++) {
                if (content.optJSONObject(i) != null) {
                    list.add(content.optJSONObject(i));
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static List<String> contentIds(String dataJson) {
        List<String> ids = new ArrayList<>();
        for (JSONObject item : contentItems(dataJson)) {
            ids.add(item.optString("id"));
        }
        return ids;
    }

    /** Text: the sentences of each paragraph (content[].duan[].sentence[]). */
    private static List<List<JSONObject>> textParagraphSentences(String dataJson) {
        List<List<JSONObject>> paragraphs = new ArrayList<>();
        for (JSONObject paragraph : contentItems(dataJson)) {
            List<JSONObject> sentences = new ArrayList<>();
            JSONArray duan = paragraph.optJSONArray("duan");
            for (int j = 0; duan != null && j < duan.length(); j++) {
                JSONObject part = duan.optJSONObject(j);
                JSONArray sentence = part == null ? null : part.optJSONArray("sentence");
                for (int k = 0; sentence != null && k < sentence.length(); k++) {
                    if (sentence.optJSONObject(k) != null) {
                        sentences.add(sentence.optJSONObject(k));
                    }
                }
            }
            paragraphs.add(sentences);
        }
        return paragraphs;
    }

    private static List<List<String>> textParagraphs(String dataJson) {
        List<List<String>> paragraphs = new ArrayList<>();
        for (List<JSONObject> sentences : textParagraphSentences(dataJson)) {
            List<String> ids = new ArrayList<>();
            for (JSONObject s : sentences) {
                ids.add(s.optString("id"));
            }
            paragraphs.add(ids);
        }
        return paragraphs;
    }

    private static List<JSONObject> textSentences(String dataJson) {
        List<JSONObject> all = new ArrayList<>();
        for (List<JSONObject> sentences : textParagraphSentences(dataJson)) {
            all.addAll(sentences);
        }
        return all;
    }

    private static List<String> textSentenceIds(String dataJson) {
        List<String> ids = new ArrayList<>();
        for (JSONObject s : textSentences(dataJson)) {
            ids.add(s.optString("id"));
        }
        return ids;
    }
}
