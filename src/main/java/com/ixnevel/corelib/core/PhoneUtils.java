package com.ixnevel.corelib.core;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtils {

    /**
     * Builds a fresh map on every call, from engine phone symbols to the strings shown to users.
     * Keys match whole: "aa r" gives "ɑr", not "ɒ" for "aa" followed by "r". Returns null only if
     * the JSON conversion fails.
     */
    public static JSONObject getMapJSONObject(){
        Map<String, String> map = new LinkedHashMap<>();
        // ih   ɪ
        // ax   ə
        // oo   ɒ (aa)
        // uh   ʊ
        // ah   ʌ
        // eh   e
        // ae   æ
        // iy   i:
        // er   ɜ:
        // axr  ɝ:
        // ao   ɔ:
        // ao r ɔr
        // uw   u:
        // y uw ju:
        // aa r ɑr
        // ey   eɪ
        // ay   aɪ
        // oy   ɔɪ
        // aw   aʊ
        // ow   əʊ
        // ir   ɪə    ih r
        // ar   eə     eh r
        // ur   ʊə     uh r
        try {
            // Several symbols share one display string, e.g. "oo" and "aa" both give "ɒ", and "ir"
            // and "ih r" give the same value.
            map.put("ih", "ɪ");
            map.put("ax", "\u0259");
            map.put("oo", "ɒ");
            map.put("aa", "ɒ");
            map.put("uh", "ʊ");
            map.put("ah", "ʌ");
            map.put("eh", "e");
            map.put("ae", "æ");
            map.put("iy", "i:");
            map.put("er", "ɜ:");
            map.put("axr", "ɝ:");
            map.put("ao", "ɔ:");
            map.put("ao r", "ɔr");
            map.put("uw", "u:");
            map.put("y uw", "ju:");
            map.put("aa r", "ɑr");
            map.put("ey", "eɪ");
            map.put("ay", "aɪ");
            map.put("oy", "ɔɪ");
            map.put("aw", "aʊ");
            map.put("ow", "\u0259\u028a");
            map.put("ir", "\u026a\u0259");
            map.put("ih r", "\u026a\u0259");
            map.put("ar", "e\u0259");
            map.put("eh r", "e\u0259");
            map.put("ur", "\u028a\u0259");
            map.put("uh r", "\u028a\u0259");

            // Consonants whose symbol is already the displayed form still get an identity entry;
            // removing one drops that key from the result.
            map.put("p", "p");
            map.put("k", "k");
            map.put("m", "m");
            map.put("s", "s");
            map.put("f", "f");
            map.put("sh", "ʃ");
            map.put("ts", "ts");

            map.put("b", "b");
            map.put("g", "g");
            map.put("n", "n");
            map.put("z", "z");
            map.put("v", "v");
            map.put("zh", "ʒ");
            map.put("dz", "dz");

            map.put("t", "t");
            map.put("l", "l");
            map.put("ng", "ŋ");
            map.put("th", "θ");
            map.put("w", "w");
            map.put("ch", "tʃ");
            map.put("tr", "tr");

            map.put("d", "d");
            map.put("r", "r");
            map.put("hh", "h");
            map.put("dh", "ð");
            map.put("y", "j");
            map.put("jh", "dʒ");
            map.put("dr", "dr");

            // Only the JSONObject constructor can throw JSONException; the puts above cannot.
            Gson gson = new Gson();
            String mapJson = gson.toJson(map);
            return new JSONObject(mapJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
