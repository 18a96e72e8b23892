/*
 * Gson deserializer for PaperPageListBean that first builds the bean from the whole JSON object's
 * text, then reads engine_text_arr itself and stores it in one of two shapes. The shape is chosen
 * from the first element alone: a nested array sends a list of string lists to setEngineTextArr,
 * and anything else sends a flat string list to setEngineTextStr.
 */
package com.ixnevel.mockexam.entity.v1;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity.DataBean.PaperPageListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Json格式化解析器
 */

public class TPDataListJsonFormatParser implements JsonDeserializer<PaperPageListBean> {
    public static final String TAG = TPDataListJsonFormatParser.class.getSimpleName();

    @Override
    public PaperPageListBean deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
        JsonObject asJsonObject = json.getAsJsonObject();
        PaperPageListBean bean = PaperPageListBean.objectFromData(asJsonObject.toString());

        // A missing, JSON-null or empty engine_text_arr leaves both engine text setters uncalled.
        if (asJsonObject.has("engine_text_arr") && !asJsonObject.get("engine_text_arr").isJsonNull()) {
            JsonElement jsonElement = asJsonObject.get("engine_text_arr");
            JsonArray jsonArr = jsonElement.getAsJsonArray();
            if (null != jsonArr && jsonArr.size() > 0) {
                JsonElement jsonElement1 = jsonArr.get(0);//随意那一个
                // Example: [["a","b"],["c"]] becomes [[a, b], [c]], while ["a","b"] takes the else
                // branch and becomes [a, b].
                if (jsonElement1.isJsonArray()) {
                    List<List<String>> engineTextArr = new ArrayList<>();
                    JsonArray asJsonArray = jsonArr.getAsJsonArray();
                    for (int i = 0, size = asJsonArray.size(); i < size; i++) {
                        String elementStr = asJsonArray.get(i).toString();
                        ArrayList<String> arrayList = new ArrayList<>();
                        // Each inner array is reparsed from its JSON text with org.json; an
                        // element that is not an array makes that parse fail, and it is added as
                        // an empty list.
                        jsonArray2List(elementStr, arrayList);
                        engineTextArr.add(arrayList);
                    }
                    bean.setEngineTextArr(engineTextArr);
                } else {
                    String arrStr = jsonElement.toString();
                    ArrayList<String> engineTextStr = new ArrayList<>();
                    jsonArray2List(arrStr, engineTextStr);
                    bean.setEngineTextStr(engineTextStr);
                }
            }
        }

        return bean;
    }

    private void jsonArray2List(String arrStr, ArrayList<String> engineTextStr) {
        try {
            JSONArray jsonArray = new JSONArray(arrStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                engineTextStr.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
