/*
 * Turns a JSON text holding a "symbol" array into a list of SymbolEntity objects, one per array
 * element. getSymbol parses the outer object and hands the array to getSymbolEntities. That method
 * copies each optional top-level string key, and for the pro, word, phrase and sent arrays it
 * builds one bean per item. getSymbol catches any JSONException thrown during this work and
 * returns null instead of a partial list. It also returns null when the key "symbol" is absent.
 */
package com.galnerex.interactive.ui.evaldetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain data holder whose fields are all public. A field stays null when its key is missing from
 * the source object, so readers must null-check the lists as well as the strings.
 */
public class SymbolEntity {

    public String title;
    public String unit_id;
    public String book_id;
    public String lesssonId;
    public String picUrl;
    public String videoUrl;
    /**
     * Null when the element has no "pro" key, but an empty list when the key holds an empty array;
     * the same holds for word, phrase and sent.
     */
    public List<ProBean> pro;
    public List<WordBean> word;
    public List<PhraseBean> phrase;
    public List<SentBean> sent;

    public static class ProBean {
        public String name;
        public String audioUrl;
    }

    public static class WordBean {
        public String en;
        public String cn;
        public String audioUrl;
    }

    public static class PhraseBean {
        public String en;
        public String cn;
        public String audioUrl;
    }

    public static class SentBean {
        public String en;
        public String cn;
        public String audioUrl;
    }

    /**
     * Example: {"symbol":[]} yields an empty list, while {} or unparsable text yields null. A null
     * result is the only sign of a missing key or bad JSON.
     */
    public static List<SymbolEntity> getSymbol(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("symbol")) {
                return getSymbolEntities(jsonObject.getJSONArray("symbol"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws instead of catching, so one malformed element stops the whole conversion. Elements
     * keep their array order in the returned list.
     */
    public static List<SymbolEntity> getSymbolEntities(JSONArray JSymbol)throws JSONException {
        List<SymbolEntity> symbolEntities = new ArrayList<>();
        int len = JSymbol.length();
        for (int j = 0; j < len; j++) {
            SymbolEntity symbolEntity = new SymbolEntity();
            JSONObject symbol = JSymbol.getJSONObject(j);
            // Each top-level key is checked with has() first, so any of them may be absent without
            // failing the parse.
            if (symbol.has("title")) {
                symbolEntity.title = symbol.getString("title");
            }
            if (symbol.has("unit_id")) {
                symbolEntity.unit_id = symbol.getString("unit_id");
            }
            if (symbol.has("book_id")) {
                symbolEntity.book_id = symbol.getString("book_id");
            }
            if (symbol.has("lesssonId")) {
                symbolEntity.lesssonId = symbol.getString("lesssonId");
            }
            if (symbol.has("picUrl")) {
                symbolEntity.picUrl = symbol.getString("picUrl");
            }
            if (symbol.has("videoUrl")) {
                symbolEntity.videoUrl = symbol.getString("videoUrl");
            }
            if (symbol.has("pro")) {
                JSONArray proArray = symbol.getJSONArray("pro");
                List<ProBean> proBeans = new ArrayList<>();
                for (int i = 0; i < proArray.length(); i++) {
                    JSONObject item = proArray.getJSONObject(i);
                    ProBean proBean = new ProBean();
                    // Inside item arrays getString is used without has(). Each pro item must carry
                    // both name and audioUrl, and each word, phrase and sent item must carry en,
                    // cn and audioUrl; a missing one throws JSONException.
                    proBean.name = item.getString("name");
                    proBean.audioUrl = item.getString("audioUrl");
                    proBeans.add(proBean);
                }
                symbolEntity.pro = proBeans;
            }
            if (symbol.has("word")) {
                JSONArray wordArray = symbol.getJSONArray("word");
                List<WordBean> list = new ArrayList<>();
                for (int i = 0; i < wordArray.length(); i++) {
                    JSONObject item = wordArray.getJSONObject(i);
                    WordBean bean = new WordBean();
                    bean.en = item.getString("en");
                    bean.cn = item.getString("cn");
                    bean.audioUrl = item.getString("audioUrl");
                    list.add(bean);
                }
                symbolEntity.word = list;
            }
            if (symbol.has("phrase")) {
                JSONArray phraseArray = symbol.getJSONArray("phrase");
                List<PhraseBean> list = new ArrayList<>();
                for (int i = 0; i < phraseArray.length(); i++) {
                    JSONObject item = phraseArray.getJSONObject(i);
                    PhraseBean bean = new PhraseBean();
                    bean.en = item.getString("en");
                    bean.cn = item.getString("cn");
                    bean.audioUrl = item.getString("audioUrl");
                    list.add(bean);
                }
                symbolEntity.phrase = list;
            }
            if (symbol.has("sent")) {
                JSONArray sentArray = symbol.getJSONArray("sent");
                List<SentBean> list = new ArrayList<>();
                for (int i = 0; i < sentArray.length(); i++) {
                    JSONObject item = sentArray.getJSONObject(i);
                    SentBean bean = new SentBean();
                    bean.en = item.getString("en");
                    bean.cn = item.getString("cn");
                    bean.audioUrl = item.getString("audioUrl");
                    list.add(bean);
                }
                symbolEntity.sent = list;
            }
            // An element is added even when none of the known keys were present, leaving all of
            // its fields null.
            symbolEntities.add(symbolEntity);
        }
        return symbolEntities;
    }
}
