/*
 * Parses cached answer records from JSON text into entities, either from a single object or from
 * an array whose elements are object strings. Arrays become a map keyed by content id, and arrays
 * can also be checked for a preview marker. Each array element is read as a string and parsed
 * again by objectFromData, so an element that fails to parse comes back null and is skipped. JSON
 * errors are printed, not thrown.
 */
package com.galnerex.interactive.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Json使用缓存实体
 */

public class CacheEntity {

    /**
     * <p>
     * {"content_id":"","score":"","quality":"","result":""}
     */
    private String content_id;
    private String score;
    private String quality;
    private String result;
    private boolean isClickNext;

    /**
     * Missing keys fall back to optString's empty string and optBoolean's false, so a partial
     * object still yields an entity; only malformed JSON returns null.
     */
    public static CacheEntity objectFromData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            CacheEntity model = new CacheEntity();
            model.setContent_id(jsonObject.optString("content_id"));
            model.setScore(jsonObject.optString("score"));
            model.setQuality(jsonObject.optString("quality"));
            model.setResult(jsonObject.optString("result"));
            model.setIsClickNext(jsonObject.optBoolean("isClickNext"));
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns null for null or empty input, but an empty map when the text is not a JSON array.
     * Entries are keyed by content id, so a later element with the same id replaces an earlier
     * one: two elements with id "a" leave one entry holding the second.
     */
    public static Map<String, CacheEntity> objectFromListData(String str) {
        if(TextUtils.isEmpty(str)) {
            return null;
        }
        Map<String, CacheEntity> rst = new HashMap<String, CacheEntity>();
        try {
            JSONArray array = new JSONArray(str);
            final int len = array.length();
            String strChild = null;
            for (int i = 0; i < len; i++) {
                strChild = array.optString(i);
                CacheEntity entity = null;
                if(strChild != null) {
                    entity = objectFromData(strChild);
                }
                if(entity != null) {
                    rst.put(entity.getContent_id(), entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Returns true as soon as any non-empty element parses to an object containing the isPreview
     * key. A malformed element ends the scan through the catch and returns false, even if a later
     * element had the key.
     */
    public static boolean hasClickNext(String str) {
        boolean b = false;
        try {
            JSONArray array = new JSONArray(str);
            String strChild = null;
            final int len = array.length();
            for (int i = 0; i < len; i++) {
                strChild = array.optString(i);
                if(!TextUtils.isEmpty(strChild)) {
                    JSONObject object = new JSONObject(strChild);
                    b = object.has("isPreview");
                    if(b) {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isIsClickNext() {
        return isClickNext;
    }

    public void setIsClickNext(boolean isClickNext) {
        this.isClickNext = isClickNext;
    }

    @Override
    public boolean equals(Object obj) {
        // When given a String, compares it with content_id, and two nulls count as equal; any
        // other argument falls back to Object identity.
        if(obj instanceof String) {
            return TextUtils.equals(this.content_id, (String) obj);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "CacheEntity{" + "content_id='" + content_id + '\'' + ", score='" +
                score + '\'' + ", quality='" + quality + '\'' + ", result='" +
                result + '\'' + ", isClickNext=" + isClickNext + '}';
    }
}
