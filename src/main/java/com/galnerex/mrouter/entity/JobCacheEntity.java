/*
 * Builds and parcels the state needed to resume a piece of work: its ids, title, the raw data
 * JSON, the cached answer JSON and the position to resume from. The static factories fill the
 * fields. Where cached answers exist, they derive lastPosition by matching ids in the data JSON's
 * "content" array against entries of the cache JSON array. createEntity matches item ids directly
 * through isContains, while createEntityForText and the cached createEntityForPractice overload
 * walk the content, duan and sentence arrays. writeToParcel and the Parcel constructor transfer
 * all sixteen fields in one shared order, and CREATOR calls that constructor.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业 缓存数据体
 */

public class JobCacheEntity implements Parcelable {
    public String workName;
    public String resultId;
    public String taskId;
    /**
     * Index into the data JSON's content array where work resumes; the factories set it, and it
     * stays 0 when nothing can be derived.
     */
    public int lastPosition;
    public int category;
    /**
     * The factories parse this only when it starts with "{", and then read its "content" array.
     */
    public String dataJson;
    /**
     * Expected to be a JSON array of cached answer objects, each carrying a content id that the
     * factories match against.
     */
    public String cacheJson;
    public String title;
    /**
     * Copied from the last cache entry that createEntity matched.
     */
    public boolean isClickNext;
    public String fullName;
    public String lessionsId;
    public String unitId;
    public boolean isPractice;
    /**
     * Both counters start at 1 for newly built entities; the Parcel constructor replaces them with
     * the values that were sent.
     */
    public int currentTime = 1;//当前答词
    public int totalTime = 1;//总共答词
    public boolean isShowTips;

    public JobCacheEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans arrive as a byte, and
     * any nonzero value means true.
     */
    protected JobCacheEntity(Parcel in) {
        this.workName = in.readString();
        this.resultId = in.readString();
        this.taskId = in.readString();
        this.lastPosition = in.readInt();
        this.category = in.readInt();
        this.dataJson = in.readString();
        this.cacheJson = in.readString();
        this.title = in.readString();
        this.isClickNext = in.readByte() != 0;
        this.fullName = in.readString();
        this.lessionsId = in.readString();
        this.unitId = in.readString();
        this.isPractice = in.readByte() != 0;
        this.currentTime = in.readInt();
        this.totalTime = in.readInt();
        this.isShowTips = in.readByte() != 0;
    }

    public static final Creator<JobCacheEntity> CREATOR = new Creator<JobCacheEntity>() {
        @Override
        public JobCacheEntity createFromParcel(Parcel source) {
            return new JobCacheEntity(source);
        }

        @Override
        public JobCacheEntity[] newArray(int size) {
            return new JobCacheEntity[size];
        }
    };

    /**
     * create cache entity
     */
    public static JobCacheEntity createEntity(String workName, String resultId, int category, String title,
                                              String dataJson, String cacheJson, String idKey, String contentKey) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.workName = workName;
        entity.cacheJson = cacheJson;
        entity.category = category;
        entity.dataJson = dataJson;
        entity.resultId = resultId;
        entity.title = title;
        // Fields are set before parsing, so if a JSONException occurs below, the entity is still
        // returned with them filled and lastPosition left at 0.
        try {
            // Only an object-shaped data JSON is examined; for any other start, lastPosition stays
            // 0.
            if (dataJson.startsWith("{")) {
                JSONObject newJsonObj = new JSONObject(dataJson);
                // cacheJson must parse as a JSON array; otherwise the JSONException is caught
                // below and lastPosition stays 0.
                JSONArray oldJSONArray = new JSONArray(cacheJson);//old
                JSONArray jsonArray = newJsonObj.optJSONArray("content");
                // Without a content array there is nothing to match, so the entity returns with
                // lastPosition 0.
                if (jsonArray == null) {
                    return entity;
                }
                int len = jsonArray.length();
                int lastPosition = 0;
                // Walks the content items in order and stops at the first one whose id has no
                // cached entry; lastPosition ends as the index of the last matched item. Example:
                // content ids a, b, c with cache entries for a and b gives lastPosition 1 and
                // isClickNext from b's entry. If even a is missing, lastPosition is 0, the same
                // result as when only a is cached.
                for (int i = 0; i < len; i++) {
                    String id = jsonArray.getJSONObject(i).optString(idKey);
                    JSONObject jsonObject = JobCacheEntity.isContains(oldJSONArray, id, contentKey);//return old
                    if (jsonObject == null) {
                        break;
                    } else {
                        entity.isClickNext = jsonObject.optBoolean("isClickNext");
                    }
                    lastPosition = i;
                }
                entity.lastPosition = lastPosition;
            } else if (dataJson.startsWith("[")) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * create cache entity
     */
    public static JobCacheEntity createEntityForPracticeDetail(String resultId, int category, boolean isPractice) {
        // Only resultId, category and isPractice are filled; the JSON fields stay null and
        // lastPosition stays 0.
        JobCacheEntity entity = new JobCacheEntity();
        entity.resultId = resultId;
        entity.category = category;
        entity.isPractice = isPractice;
        return entity;
    }

    public static JobCacheEntity createEntityForPractice(String lessons_id, String unit_id, int category, String fullName, String title, String dataJson) {
        // Practice entries get empty strings rather than null for cacheJson and resultId, and they
        // always start at position 0.
        JobCacheEntity entity = new JobCacheEntity();
        entity.lessionsId = lessons_id;
        entity.unitId = unit_id;
        entity.cacheJson = "";
        entity.category = category;
        entity.dataJson = dataJson;
        entity.resultId = "";
        entity.fullName = fullName;
        entity.title = title;
        entity.lastPosition = 0;
        entity.isPractice = true;
        return entity;
    }

    public static JobCacheEntity createEntityForPractice(String lessons_id, String unit_id, int category, String fullName, String title, String dataJson, String cacheJson) {
        // Fills the same fields as the overload above, but then derives lastPosition from
        // cacheJson with the same sentence walk that createEntityForText uses.
        JobCacheEntity entity = new JobCacheEntity();
        entity.lessionsId = lessons_id;
        entity.unitId = unit_id;
        entity.cacheJson = cacheJson;
        entity.category = category;
        entity.dataJson = dataJson;
        entity.resultId = "";
        entity.fullName = fullName;
        entity.title = title;
        entity.lastPosition = 0;
        entity.isPractice = true;
        // An empty or "[]" cache means nothing has been answered yet, so work starts at the first
        // content item.
        if (TextUtils.isEmpty(cacheJson) || TextUtils.equals("[]", cacheJson)) {
            entity.lastPosition = 0;
        } else {
            try {
                JSONArray jsonArray = new JSONArray(cacheJson);
                // Collects the content_id of every cached entry; the walk below only asks whether
                // a sentence id is among these keys.
                HashMap<String, Boolean> map = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each cache element is read as a string and parsed again. An entry without
                    // content_id throws, which abandons the computation and leaves lastPosition at
                    // 0.
                    JSONObject object = new JSONObject(jsonArray.optString(i));
                    String id = object.getString("content_id");
                    map.put(id, object.has("isOver"));
                }
                int lastIndex = 0;
                JSONObject objectData = null;
                // A data JSON that does not start with "{" leaves objectData null and lastPosition
                // 0.
                if (dataJson.startsWith("{")) {
                    objectData = new JSONObject(dataJson);
                }
                if (objectData != null && objectData.has("content")) {
                    JSONArray array = objectData.getJSONArray("content");
                    // The label lets the innermost loop leave all three levels at once. lastIndex
                    // becomes the index of the first content item holding a sentence id that is
                    // absent from the cache, and items without duan or sentence arrays are
                    // skipped. Example: if content[0] has sentences s1 and s2, both cached, and
                    // content[1] has an uncached s3, the result is lastPosition 1. If every
                    // sentence is cached, lastIndex stays 0.
                    outside:
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject order = array.getJSONObject(i);
                        if (order.has("duan")) {
                            JSONArray duan = order.getJSONArray("duan");
                            for (int j = 0; j < duan.length(); j++) {
                                JSONObject sentenceObj = duan.getJSONObject(j);
                                if (sentenceObj.has("sentence")) {
                                    JSONArray sentences = sentenceObj.getJSONArray("sentence");
                                    for (int k = 0; k < sentences.length(); k++) {
                                        JSONObject sentenceSub = sentences.getJSONObject(k);
                                        String id = sentenceSub.getString("id");
                                        if (!map.containsKey(id)) {
                                            lastIndex = i;
                                            break outside;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                entity.lastPosition = lastIndex;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * create cache entity
     */
    public static JobCacheEntity createEntity(String resultId, int category, String title, String dataJson, String cacheJson) {
        // Defaults workName to an empty string and matches content items by "id" against the cache
        // entries' "content_id".
        return createEntity("", resultId, category, title, dataJson, cacheJson, "id", "content_id");
    }

    /**
     * create cache entity
     */
    public static JobCacheEntity createEntity(String workName, String resultId, int category, String title, String dataJson, String cacheJson) {
        // Uses the same default keys: "id" in the content items and "content_id" in the cache
        // entries.
        return createEntity(workName, resultId, category, title, dataJson, cacheJson, "id", "content_id");
    }

    /**
     * is contains
     */
    private static JSONObject isContains(JSONArray jsonArray, String id, String key) throws JSONException {
        // Linear scan that returns the first cache entry whose key field equals id, or null. Each
        // element is parsed from its string form, so a non-object element throws a JSONException
        // to the caller.
        int len = jsonArray.length();
        for (int j = 0; j < len; j++) {
            String jsonData = jsonArray.getString(j);
            JSONObject jsonObject = new JSONObject(jsonData);
            if (TextUtils.equals(id, jsonObject.optString(key))) {
                return jsonObject;
            }
        }
        return null;
    }

    /**
     * compute last data for text cache entity
     */
    public static JobCacheEntity createEntityForText(String resultId, int category, String title, String dataJson, String cacheJson) {
        // Works like the cached createEntityForPractice overload: the same empty-cache check,
        // content_id collection and content, duan and sentence walk. It takes resultId as given
        // and does not set the practice ids, fullName or isPractice.
        JobCacheEntity entity = new JobCacheEntity();
        entity.cacheJson = cacheJson;
        entity.category = category;
        entity.dataJson = dataJson;
        entity.resultId = resultId;
        entity.title = title;
        if (TextUtils.isEmpty(cacheJson) || TextUtils.equals("[]", cacheJson)) {
            entity.lastPosition = 0;
        } else {
            try {
                JSONArray jsonArray = new JSONArray(cacheJson);
                HashMap<String, Boolean> map = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = new JSONObject(jsonArray.optString(i));
                    String id = object.getString("content_id");
                    map.put(id, object.has("isOver"));
                }
                int lastIndex = 0;
                JSONObject objectData = null;
                // As in the other factories, a data JSON that is not an object leaves lastPosition
                // at 0.
                if (dataJson.startsWith("{")) {
                    objectData = new JSONObject(dataJson);
                }
                if (objectData != null && objectData.has("content")) {
                    JSONArray array = objectData.getJSONArray("content");
                    outside:
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject order = array.getJSONObject(i);
                        if (order.has("duan")) {
                            JSONArray duan = order.getJSONArray("duan");
                            for (int j = 0; j < duan.length(); j++) {
                                JSONObject sentenceObj = duan.getJSONObject(j);
                                if (sentenceObj.has("sentence")) {
                                    JSONArray sentences = sentenceObj.getJSONArray("sentence");
                                    for (int k = 0; k < sentences.length(); k++) {
                                        JSONObject sentenceSub = sentences.getJSONObject(k);
                                        String id = sentenceSub.getString("id");
                                        if (!map.containsKey(id)) {
                                            lastIndex = i;
                                            break outside;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Assigned only after the whole walk succeeds; an exception anywhere above leaves
                // the default 0.
                entity.lastPosition = lastIndex;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor must read the same sequence, and
        // each boolean is written as a single byte, 1 or 0.
        dest.writeString(this.workName);
        dest.writeString(this.resultId);
        dest.writeString(this.taskId);
        dest.writeInt(this.lastPosition);
        dest.writeInt(this.category);
        dest.writeString(this.dataJson);
        dest.writeString(this.cacheJson);
        dest.writeString(this.title);
        dest.writeByte(this.isClickNext ? (byte) 1 : (byte) 0);
        dest.writeString(this.fullName);
        dest.writeString(this.lessionsId);
        dest.writeString(this.unitId);
        dest.writeByte(this.isPractice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentTime);
        dest.writeInt(this.totalTime);
        dest.writeByte(this.isShowTips ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
