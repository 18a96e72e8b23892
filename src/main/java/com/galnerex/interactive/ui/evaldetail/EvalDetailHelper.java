/*
 * Turns a speech-evaluation JSON result into a SentenceEntity and exposes its scores, counts and
 * display labels. Callers share one instance from getInstance, which loads the British
 * phone-symbol map once. parseJson must run before any getter, because every getter reads the
 * entity that parseJson replaces on each call. parseJson first classifies the request by its
 * coreType string as sentence, word or neither. It then reads the counts, the lowest-scoring
 * phones and the fluency and integrity figures along the branch that class selects. The getters
 * turn raw codes for speed, tone and tip id into labels.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.text.TextUtils;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PriorityItem;
import unnamed.SentenceEntity;
import unnamed.ViewUtil;

public class EvalDetailHelper {

    /**
     * Lazily created shared instance, so all callers see the same symbol map and the same latest
     * parsed result.
     */
    private static EvalDetailHelper helper;
    /**
     * Maps engine phone codes to display symbols; built once in the constructor and read only by
     * addPhone.
     */
    private final JSONObject mapJSON;

    private EvalDetailHelper() {
        mapJSON = PhoneConfig.getUKMapJSON();
    }

    public static EvalDetailHelper getInstance() {
        synchronized (EvalDetailHelper.class) {
            if (helper == null) {
                helper = new EvalDetailHelper();
            }
            return helper;
        }
    }

    /**
     * Returns true when params.request.coreType contains "sent". A missing key or a wrong type
     * along that path is logged and yields false, so malformed input falls to the non-sentence
     * branch.
     */
    private boolean isSent(JSONObject jsonObject) {
        boolean containsSent = false;
        try {
            JSONObject params = jsonObject.getJSONObject("params");
            JSONObject request = params.getJSONObject("request");
            String coreType = request.getString("coreType");
            containsSent = coreType.contains("sent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return containsSent;
    }

    /**
     * Uses the same path but tests for "word". When both checks are false, parseJson treats the
     * result as the third, per-detail mode.
     */
    private boolean isWord(JSONObject jsonObject) {
        boolean containsWord = false;
        try {
            JSONObject params = jsonObject.getJSONObject("params");
            JSONObject request = params.getJSONObject("request");
            String coreType = request.getString("coreType");
            containsWord = coreType.contains("word");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return containsWord;
    }

    /**
     * Result of the latest parseJson call; it stays null until the first call, so every getter
     * below depends on parseJson having run.
     */
    private SentenceEntity sentenceEntity;

    /**
     * Builds a fresh SentenceEntity and fills it only after every read succeeds. If any exception
     * occurs inside the try, the final assignments are skipped and the new entity keeps the
     * defaults SentenceEntity declares.
     */
    public void parseJson(JSONObject jsonObject) {
        boolean sent = isSent(jsonObject);
        boolean word = isWord(jsonObject);
        sentenceEntity = new SentenceEntity();
        // -999 marks tone as absent. getIntonation maps any reference other than 0 or 1 to the "无"
        // label, so results without toneref show that label.
        int intonationRef = -999;
        int intonationScore = -999;
        int integrity = 0;
        int fluency = 0;
        int pron = 0;
        int speed = 0;
        int pause = 0;
        int tipid = 0;
        int scoreLowNum = 0;
        int omissionNum = 0;
        int raNum = 0;
        List<PriorityItem> phones = new ArrayList<>();
        try {
            if (jsonObject.has("result")) {
                JSONObject resultJb = jsonObject.getJSONObject("result");
                if (resultJb.has("info")) {
                    tipid = resultJb.getJSONObject("info").getInt("tipId");
                }
                /**句子准确度*/
                pron = (int) resultJb.getDouble("pron");

                // Word results skip this loop and the fluency block below, so their speed, pause,
                // fluency, integrity and the three counts stay zero.
                if (!word) {
                    JSONArray details = resultJb.getJSONArray("details");
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject detail = details.getJSONObject(i);
                        /**
                         * 非句子评测按各项累加速度和停顿
                         */
                        if (!sent && detail.has("fluency")) {
                            JSONObject fluencyJb = detail.getJSONObject("fluency");
                            speed += fluencyJb.getInt("speed");
                            pause += fluencyJb.getInt("pause");
                        }
                        // A detail with snt_details is scored item by item from that nested array;
                        // otherwise the detail itself is scored. Both paths follow the same rule:
                        // a score below 60 without dp_type counts as low, dp_type 1 counts as an
                        // omission, dp_type 2 as a repeat, and any other dp_type is ignored.
                        if (detail.has("snt_details")) {
                            /**
                             * (层叠句)
                             */
                            JSONArray dataDetails = detail.getJSONArray("snt_details");
                            for (int j = 0; j < dataDetails.length(); j++) {
                                JSONObject jbi = dataDetails.getJSONObject(j);
                                // Items that carry dp_type are left out of the low count, so an
                                // omitted or repeated item is not counted twice.
                                if (jbi.getInt("score") < 60 && !jbi.has("dp_type")) {
                                    ++scoreLowNum;
                                }
                                /**判断漏读重读**/
                                if (jbi.has("dp_type")) {
                                    int dp_type = jbi.getInt("dp_type");
                                    if (dp_type == 1) {
                                        ++omissionNum;
                                    } else if (dp_type == 2) {
                                        ++raNum;
                                    }
                                }
                            }
                        } else {
                            if (detail.getInt("score") < 60 && !detail.has("dp_type")) {
                                ++scoreLowNum;
                            }
                            /**判断漏读重读**/
                            if (detail.has("dp_type")) {
                                int dp_type = detail.getInt("dp_type");
                                if (dp_type == 1) {
                                    ++omissionNum;
                                } else if (dp_type == 2) {
                                    ++raNum;
                                }
                            }
                        }
                        /**
                         * 语调值应该取得是最后一个单词的
                         */
                        if ((details.length() - 1) == i && detail.has("toneref")) {
                            intonationRef = detail.getInt("toneref");
                            intonationScore = detail.getInt("tonescore");
                        }
                    }
                    /**
                     * 求平均速度
                     */
                    if (!sent) {
                        // Integer mean over all details, including those without a fluency object:
                        // speeds 1, 2 and 2 over three details give 5 / 3 = 1. The speed > 0 check
                        // also keeps an empty details array from causing a division by zero.
                        if (speed > 0) {
                            speed = speed / details.length();
                        }
                    }
                }


                // Word results list phones under details, where each entry holds a phone array;
                // other results list the phones directly under statics.
                String statics = word ? "details" : "statics";
                if (resultJb.has(statics)) {
                    JSONArray staticsJa = resultJb.getJSONArray(statics);
                    List<PriorityItem> tempPhones = new ArrayList<>();
                    for (int m = 0; m < staticsJa.length(); m++) {
                        JSONObject ja = staticsJa.getJSONObject(m);
                        /**
                         * 单词评测取各单词的音素
                         */
                        if (word) {
                            JSONArray phone = ja.getJSONArray("phone");
                            for (int p = 0; p < phone.length(); p++) {
                                addPhone(phone.getJSONObject(p), tempPhones);
                            }
                        } else {
                            addPhone(ja, tempPhones);
                        }
                    }
                    /**
                     * 排序
                     */
                    Collections.sort(tempPhones);
                    /**
                     * 从排序的数组中取前3个
                     */
                    for (int n = 0; n < tempPhones.size(); n++) {
                        // Stops after indices 0, 1 and 2, so at most three phones are kept, and
                        // fewer if fewer phones scored below 60.
                        if (n > 2) {
                            break;
                        }
                        phones.add(tempPhones.get(n));
                    }
                }
                if (!word) {
                    if (sent) {
                        // Sentence results carry an object with overall, speed and pause. If any
                        // of these is missing, the read throws and aborts the whole parse.
                        JSONObject fluencyJb = resultJb.getJSONObject("fluency");
                        fluency = fluencyJb.getInt("overall");
                        speed = fluencyJb.getInt("speed");
                        pause = fluencyJb.getInt("pause");
                    } else {
                        fluency = resultJb.getInt("fluency");
                    }
                    /**句子完整度*/
                    integrity = (int) resultJb.getDouble("integrity");

                }
            }
            // These values are copied only when every read above succeeded.
            sentenceEntity.omissionNum = omissionNum;
            sentenceEntity.repeatNum = raNum;
            sentenceEntity.scoreLowNum = scoreLowNum;//低分个数
            sentenceEntity.tipId = tipid;
            sentenceEntity.phones = phones;
            sentenceEntity.integrity = integrity;
            sentenceEntity.accuracy = pron;
            sentenceEntity.fluency = fluency;
            sentenceEntity.speed = speed;
            sentenceEntity.pause = pause;
            sentenceEntity.toneRef = intonationRef;
            sentenceEntity.toneScore = intonationScore;
            sentenceEntity.sent = sent;
            sentenceEntity.word = word;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a display item only for a phone scoring below 60. Apostrophes are removed and "y uw" is
     * joined into "yuw" so the code matches a map key. A code that is not in the map is shown as
     * given. For example, char "ih" with score 40 becomes the name "/ ɪ /" with priority 40.
     */
    private void addPhone(JSONObject ja, List<PriorityItem> phones) throws JSONException {
        int score = ja.getInt("score");
        if (score >= 60) {
            return;
        }
        String c = ja.getString("char");
        c = c.replaceAll("'", "");
        c = c.replaceAll("y uw", "yuw");
        String res = mapJSON.optString(c);
        String key = TextUtils.isEmpty(res) ? c : res;
        PriorityItem item = new PriorityItem();
        item.name = "/ " + key + " /";
        item.priority = score;
        phones.add(item);
    }

    /**
     * 语调
     */
    public String getIntonation() {
        // References 1 and 0 map the same score to opposite labels. With reference 1, score 0
        // gives "降调" and 1 gives "升调"; with reference 0 it is the reverse. Any other pair,
        // including the -999 defaults, gives "无".
        String intonation = "无";
        if (sentenceEntity.toneRef == 1) {
            if (sentenceEntity.toneScore == 0) {
                intonation = "降调";
            } else if (sentenceEntity.toneScore == 1) {
                intonation = "升调";
            }
        } else if (sentenceEntity.toneRef == 0) {
            if (sentenceEntity.toneScore == 0) {
                intonation = "升调";
            } else if (sentenceEntity.toneScore == 1) {
                intonation = "降调";
            }
        }
        return intonation;
    }

    /**
     * 低分音素前三项
     */
    public List<PriorityItem> getPhone() {
        return sentenceEntity.phones;
    }

    /**
     * 低分个数
     */
    public int getScoreLowNum() {
        return sentenceEntity.scoreLowNum;
    }

    /**
     * 建议类型
     */
    public int getTipid() {
        return sentenceEntity.tipId;
    }

    /**
     * 建议内容
     */
    public String getTipIdDesc() {
        // Tip ids 10005 and 10008 share one message. Any unlisted id, including 0, returns an
        // empty string.
        String recordSuggestDesc = "";
        int tipId = sentenceEntity.tipId;
        switch (tipId) {
            case 10004:
                recordSuggestDesc = ViewUtil.getString(R.string.ssound_txt_record_suggest_desc_10004, new Object[0]);
                break;
            case 10005:
            case 10008:
                recordSuggestDesc = ViewUtil.getString(R.string.ssound_txt_record_suggest_desc_10005, new Object[0]);
                break;
            case 10006:
                recordSuggestDesc = ViewUtil.getString(R.string.ssound_txt_record_suggest_desc_10006, new Object[0]);
                break;
        }
        return recordSuggestDesc;
    }

    /**
     * 准确度
     */
    public int getAccuracy() {
        return sentenceEntity.accuracy;
    }

    /**
     * 流利度
     */
    public int getFluency() {
        return sentenceEntity.fluency;
    }

    /**
     * 朗读速度
     */
    public String getSpeed() {
        // Maps 0, 1 and 2 to the slow, normal and fast labels. Any other value, such as a
        // per-detail average of 3, gives an empty string.
        int speed = sentenceEntity.speed;
        String speedStr = "";
        if (speed == 0) {
            speedStr = "慢";
        } else if (speed == 1) {
            speedStr = "正常";
        } else if (speed == 2) {
            speedStr = "快";
        }
        return speedStr;
    }

    /**
     * 停顿
     */
    public int getPause() {
        return sentenceEntity.pause;
    }

    /**
     * 完整度
     */
    public int getIntegrity() {
        return sentenceEntity.integrity;
    }

    /**
     * 漏读
     */
    public int getOmissionNum() {
        return sentenceEntity.omissionNum;
    }

    /**
     * 重读
     */
    public int getRepeatNum() {
        return sentenceEntity.repeatNum;
    }

    /**
     * 是否是句子评测
     */
    public boolean isSent() {
        return sentenceEntity.sent;
    }

    /**
     * 是否是单词评测
     */
    public boolean isWord() {
        return sentenceEntity.word;
    }

}
