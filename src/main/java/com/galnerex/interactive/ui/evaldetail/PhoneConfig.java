/*
 * Builds lookup tables from evaluation phone codes to the symbols shown to users, one British and
 * one American. Each call fills a fresh insertion-ordered map, serializes it with Gson and parses
 * the text into a new JSONObject, returning null if that parse fails. EvalDetailHelper loads the
 * British table once and shows the raw code for any key missing from it.
 */
package com.galnerex.interactive.ui.evaldetail;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneConfig {

    /**
     * 英式音素配置
     */
    public static JSONObject getUKMapJSON() {
        // Keys are the codes as they look after EvalDetailHelper strips apostrophes and joins "y
        // uw". Many consonant codes map to themselves, so for those the lookup leaves the text
        // unchanged.
        Map<String, String> map = new LinkedHashMap<>();
        /**
         * 元音
         */
        try {

            /**
             * 单元音
             */
            map.put("ih", "ɪ");
            map.put("ax", "ə");
            map.put("oo", "ɒ");
            map.put("aa", "ɑ:");
            map.put("uh", "ʊ");
            map.put("ah", "ʌ");
            map.put("eh", "e");
            map.put("ae", "æ");
            /**
             * 长单元音
             */
            map.put("iy", "i:");
            map.put("er", "ɜ:");
            map.put("ao", "ɔ:");
            map.put("uw", "u:");
            // Matches the joined form that addPhone produces from "y uw".
            map.put("yuw", "ju:");
            /**
             * 双元音
             */
            map.put("ey", "eɪ");
            map.put("ay", "aɪ");
            map.put("oy", "ɔɪ");
            map.put("aw", "aʊ");
            map.put("ow", "\u0259\u028a");
            map.put("ir", "ɪə");
            map.put("ar", "eə");
            map.put("ur", "ʊə");

            /**
             * 辅音
             */
            map.put("p", "p");
            map.put("k", "k");
            map.put("m", "m");
            map.put("s", "s");
            map.put("f", "f");
            map.put("sh", "ʃ");
            map.put("ts", "ts");
            /**
             * 辅音
             * 辅音是带声的
             */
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
            /**
             * 塞擦音
             * 塞擦音由塞音和擦音组成
             */
            map.put("ch", "tʃ");
            map.put("tr", "tr");

            map.put("d", "d");
            map.put("r", "r");
            map.put("hh", "h");
            map.put("dh", "ð");
            map.put("y", "j");
            map.put("jh", "dʒ");
            map.put("dr", "dr");

            // The round trip through a JSON string yields a JSONObject whose optString returns an
            // empty string for a missing key; addPhone relies on this for its fallback.
            return new JSONObject(new Gson().toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the JSONObject parse throws, in which case the caller receives null.
        return null;
    }

    /**
     * 美式音素配置
     */
    public static JSONObject getUSMapJSON() {
        // Uses the same keys as the British table, with different symbols for several vowels; the
        // consonant values are identical.
        Map<String, String> map = new LinkedHashMap<>();
        /**
         * 元音
         */
        try {

            /**
             * 单元音
             */
            map.put("ih", "ɪ");
            map.put("ax", "\u0259");
            map.put("oo", "ɔ");
            map.put("aa", "ɑ");
            map.put("uh", "ʊ");
            map.put("ah", "ʌ");
            map.put("eh", "ɛ");
            map.put("ae", "æ");
            /**
             * 长单元音
             */
            map.put("iy", "i");
            map.put("er", "\u025d\u02d0");
            map.put("ao", "ɔ");
            map.put("uw", "u");
            map.put("yuw", "u");
            /**
             * 双元音
             */
            map.put("ey", "e");
            map.put("ay", "aɪ");
            map.put("oy", "ɔɪ");
            map.put("aw", "aʊ");
            map.put("ow", "o");
            map.put("ir", "ɪə");
            map.put("ar", "eə");
            map.put("ur", "ʊr");

            /**
             * 辅音
             */
            map.put("p", "p");
            map.put("k", "k");
            map.put("m", "m");
            map.put("s", "s");
            map.put("f", "f");
            map.put("sh", "ʃ");
            map.put("ts", "ts");
            /**
             * 辅音
             * 辅音是带声的
             */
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
            /**
             * 塞擦音
             * 塞擦音由塞音和擦音组成
             */
            map.put("ch", "tʃ");
            map.put("tr", "tr");

            map.put("d", "d");
            map.put("r", "r");
            map.put("hh", "h");
            map.put("dh", "ð");
            map.put("y", "j");
            map.put("jh", "dʒ");
            map.put("dr", "dr");

            return new JSONObject(new Gson().toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
