/*
 * Builds per-group lists of display entries from page content plus a JSON string of saved answers,
 * and works out a resume position from those answers. formatData turns each tip entry into a
 * TipEntity, and each question entry into a QuestionStemEntity followed by one answer entry per
 * recognised answer_type. Each answer entry is pre-filled through getOpenQuestionEntityUrl.
 * formatData appends stem ids to the caller's stemIdLists, and makeSurePostion reads that list, so
 * formatData must run first with the same list.
 */
package com.galnerex.interactive.ui.utils;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewUtil;

/**
 * 题目信息：每题含 id、qname、answer_time、pic 及 answer_type（"text"、"sound"、"updimg"）
 *
 * 结果地址：
 * type(答案地址类型)
 * ["0"(文字),
 * "1"(图片),
 * "2"(录音)]
 *
 *  content_id （对应题目信息id）
 *
 *  文字答案取 result，图片和录音在 quality 中按 type 取 url
 */
public class OpenQuestionPageHelper {


    /**
     * 格式化数据
     */
    public static void formatData(List<List> result, DataEntity content, List<String> stemIdLists, String audioHead, String netAnswerString, XSOpenQuestionPresenter presenter) {
        // Three nesting levels: one outer entry per group. Within a group only the first inner
        // list is read, and any further inner lists are ignored.
        List<List<List<DataEntity.ContentBean>>> list = content.getContent();
        for (List<List<DataEntity.ContentBean>> lists : list) {
            // One elements list is added to result per group, even an empty one, so result indexes
            // line up with group indexes.
            List elements = new ArrayList<>();
            if (lists.size() > 0) {
                for (DataEntity.ContentBean contentBean : lists.get(0)) {
                    String type = contentBean.getStitle_type();
                    // A "1" entry becomes a tip. Its isShow is true exactly when display is "0".
                    if (TextUtils.equals(type, "1")) {//tip
                        TipEntity tipEntity = new TipEntity();
                        tipEntity.isShow = TextUtils.equals("0", contentBean.getDisplay());
                        tipEntity.tip = contentBean.getTitle();
                        tipEntity.pic = contentBean.getPic();
                        elements.add(tipEntity);
                    } else if (TextUtils.equals(type, "3")) {//题目
                        String stemId = contentBean.getId();
                        // Ids are appended and never cleared, so any ids already in the list stay
                        // ahead of these when makeSurePostion reads it.
                        stemIdLists.add(stemId);
                        String audioUrlEnd = contentBean.getAudio_url();
                        // An empty audio_url gives "" rather than audioHead alone; otherwise the
                        // head is joined with the name FileUtil.getFileNameByUrl takes from the
                        // address.
                        String audioUrl = TextUtils.isEmpty(audioUrlEnd) ? "" : audioHead + FileUtil.getFileNameByUrl(audioUrlEnd);
                        QuestionStemEntity stem = new QuestionStemEntity();
                        stem.xsOpenQuestionPresenter = presenter;
                        stem.audioUrl = audioUrl;
                        stem.describe = contentBean.getQname();
                        stem.pic = contentBean.getPic();
                        stem.color = ViewUtil.getColor(R.color.ssound_color_f9f9f9);
                        elements.add(stem);
                        List<String> itemList = contentBean.getAnswer_type();
                        for (String subItemType : itemList) {
                            switch (subItemType) {
                                case "sound":
                                    RecordEntity recordEntity = new RecordEntity();
                                    int time = XSNumberFormatUtils.stringFormatInt(contentBean.getAnswer_time());
                                    // A time that parses to 0 falls back to 90, so answer_time
                                    // "45" gives 45 while one parsing to 0 gives 90.
                                    time = time == 0 ? 90 : time;
                                    recordEntity.answerTime = time;
                                    recordEntity.id = stemId;
                                    recordEntity.type = "2";//录音
                                    recordEntity.netMp3Url = getRecordEntityUrl(netAnswerString, recordEntity.type, stemId);
                                    // netMp3Url may already be a local path, because
                                    // getRecordEntityUrl prefers files on disk; mp3Url and
                                    // tempMp3Url start equal to it.
                                    String localMp3Url = recordEntity.netMp3Url;
                                    recordEntity.mp3Url = localMp3Url;//优先本地存储->本地下载->网络
                                    recordEntity.tempMp3Url = localMp3Url;//临时地址
                                    recordEntity.presenter = presenter;
                                    elements.add(recordEntity);
                                    break;
                                case "updimg":
                                    ImgEntity imgEntity = new ImgEntity();
                                    imgEntity.id = stemId;
                                    imgEntity.type = "1";//图片
                                    // Image answers take the address straight from the answer
                                    // JSON, with no local file check, unlike sound answers.
                                    imgEntity.netImgUrl = getOpenQuestionEntityUrl(netAnswerString, imgEntity.type, stemId);
                                    String localImgUrl = imgEntity.netImgUrl;
                                    imgEntity.imgUrl = localImgUrl;
                                    imgEntity.tempImgUrl = localImgUrl;//临时
                                    imgEntity.presenter = presenter;
                                    elements.add(imgEntity);
                                    break;
                                case "text":
                                    TextEntity textEntity = new TextEntity();
                                    // For type "0" the lookup returns the saved text from result,
                                    // not an address, so all three text fields start as that text.
                                    String netInputStr = getOpenQuestionEntityUrl(netAnswerString, "0", stemId);
                                    textEntity.netInputStr = netInputStr;
                                    textEntity.inputStr = netInputStr;
                                    textEntity.tempInputStr = netInputStr;//临时
                                    textEntity.presenter = presenter;
                                    elements.add(textEntity);
                                    break;
                            }
                        }
                    }
                }
            }
            result.add(elements);
        }
    }

    /**
     * type -> 0 文字
     * 1 图片
     * 2 录音
     */
    private static String getRecordEntityUrl(String netAnswerString, String type, String id) {
        String netAddress = getOpenQuestionEntityUrl(netAnswerString, type, id);
        if (TextUtils.isEmpty(netAddress)) {
            return "";
        }
        String filePathRecord = NativeConfigs.getTaskRecordPath() + FileUtil.getFileNameByUrl(netAddress);
        String filePathDownload = NativeConfigs.getTaskDownloadPath() + FileUtil.getFileNameByUrl(netAddress);
        if (new File(filePathRecord).exists()) {
            return filePathRecord;

        }
        if (new File(filePathDownload).exists()) {
            return filePathDownload;

        }
        return netAddress;
    }

    /**
     * 按题目id和答案类型取答案
     */
    private static String getOpenQuestionEntityUrl(String netAnswerString, String conentId, String id) {
        String resultUrl = "";
        if (TextUtils.isEmpty(netAnswerString) || TextUtils.equals("[]", netAnswerString)) {
            return resultUrl;
        }
        try {
            JSONArray jsonArray = new JSONArray(netAnswerString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read as text and re-parsed. An element that is not an object
                // throws, which ends the whole scan with "", even if a later element would match.
                JSONObject itemJson = new JSONObject(jsonArray.optString(i));
                if (!itemJson.has("content_id")) {
                    continue;
                }
                String conentIds = itemJson.optString("content_id");
                if (TextUtils.equals(conentIds, id)) {
                    if (TextUtils.equals("0", conentId)) {//文字
                        return itemJson.optString("result");
                    }
                    // If an entry has this id but no quality of the requested type, the loop goes
                    // on to later entries with the same id.
                    if (itemJson.has("quality")) {
                        JSONArray qualityArray = itemJson.optJSONArray("quality");
                        for (int j = 0; j < qualityArray.length(); j++) {
                            JSONObject typeObject = qualityArray.optJSONObject(j);
                            String type = typeObject.optString("type");
                            if (TextUtils.equals(conentId, type)) {
                                return typeObject.optString("url");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    /**
     * Returns one less than the index of the first stem in stemIdLists with no saved answer, or
     * the stem count minus 2 when the counts match. Returns -1 for null, empty or "[]" answers.
     */
    public static int makeSurePostion(String netAnswerString, List<String> stemIdLists) {
        List<String> listResult = new ArrayList<>();
        if (TextUtils.isEmpty(netAnswerString) || TextUtils.equals("[]", netAnswerString)) {
            return -1;
        }

        try {
            JSONArray jsonArray = new JSONArray(netAnswerString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = new JSONObject(jsonArray.optString(i));
                if (!itemJson.has("content_id")) {
                    continue;
                }
                String conentId = itemJson.optString("content_id");
                // Ids are kept in order, duplicates included; if parsing fails midway, the ids
                // collected so far are still used below.
                listResult.add(conentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only counts are compared here, not ids: three stems and three answer entries give 1 even
        // if an answer's id matches no stem.
        if (stemIdLists.size() == listResult.size()) {
            return stemIdLists.size() - 2;
        } else {
            for (int i = 0; i < stemIdLists.size(); i++) {
                if (!listResult.contains(stemIdLists.get(i))) {
                    // Stems [a, b, c] with an answer for a only: b at index 1 is the first
                    // missing, giving 0; if a itself is missing the result is -1.
                    return i - 1;
                }
            }
        }
        // Reached when the counts differ yet every stem id is present, for instance when answers
        // repeat an id.
        return -1;
    }
}
