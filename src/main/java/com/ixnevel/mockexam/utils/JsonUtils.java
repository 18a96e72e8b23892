package com.ixnevel.mockexam.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Parses the older-format paper (/examination/pager/view).
 */
public class JsonUtils {

    /** The paper in the reply's data; null when there is none or the text is not JSON. */
    public static TestPaperEntity analysisTestPager(String json) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonElement data = root.get("data");
            if (data == null || !data.isJsonObject()) {
                return null;
            }
            return new Gson().fromJson(data, TestPaperEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
