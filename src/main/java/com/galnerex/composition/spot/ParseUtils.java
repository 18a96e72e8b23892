package com.galnerex.composition.spot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a correction result (the scoring service's essay JSON, stored as composResponse):
 * {"ret_time", "score", "request": {"essay_content"}, "content": [{"pare_id", "sent_id", "origin",
 * "correct", "errors": [[type, index | [indexes], str3, str4], ...]}, ...]}.
 */
public class ParseUtils {

    /**
     * The essay text that was corrected; "" when the result cannot be read.
     */
    public static String getEssayContent(String result) {
        try {
            return new JSONObject(result).getJSONObject("request").optString("essay_content", "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /**
     * True when no sentence of the result has an error (the same for homework and free
     * corrections); false when the result cannot be read.
     */
    public static boolean isAllCorrect(String result, boolean isWork) {
        try {
            JSONArray content = new JSONObject(result).getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                JSONArray errors = content.getJSONObject(i).optJSONArray("errors");
                if (errors != null && errors.length() > 0) {
                    return false;
                }
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }
}
