/*
 * Turns one sentence record of a JSON response into paragraph and sentence ids, original and
 * corrected text and a list of error items, and orders records by paragraph then sentence. Each
 * error arrives as a positional array that parse unpacks slot by slot into a
 * CompositionErrorItemEntity. parse does not fill the ss field, so it stays null until other code
 * sets it.
 */
package com.galnerex.composition.entity;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompositionEntity implements Comparable<CompositionEntity> {
    public int                             paraId;
    public int                             sentId;
    public String                          origin;
    public String                          correct;
    public List<CompositionErrorItemEntity> errors;
    public SpannableString                 ss;

    /**
     * The opt getters give 0 or an empty string when a key is absent, so missing ids become 0; the
     * paragraph id is read from the key pare_id.
     */
    public static CompositionEntity parse(JSONObject eachContentList) {
        CompositionEntity entity = new CompositionEntity();
        // 段落id
        int paraId = eachContentList.optInt("pare_id");
        // 句子id
        int sentId = eachContentList.optInt("sent_id");
        // 原始句子
        String origin = eachContentList.optString("origin");
        // 更正的句子
        String correct = eachContentList.optString("correct");

        // errors
        JSONArray errorsJsonArray = eachContentList.optJSONArray("errors");
        List<CompositionErrorItemEntity> errorsList = new ArrayList<>();
        // The record must carry an errors array; each element yields exactly one error item, even
        // when it has fewer than four slots.
        for (int k = 0; k < errorsJsonArray.length(); k++) {
            List<Integer> indexs = new ArrayList<>();
            // 每个ErrorItem
            String type = "";
            // These defaults stay when a slot is missing: an empty type and strings, index -1 and
            // an empty indexs list.
            int index = -1;
            String str3 = "";
            String str4 = "";

            JSONArray errorItemJsonArray = errorsJsonArray.optJSONArray(k);
            for (int l = 0; l < errorItemJsonArray.length(); l++) {
                Object object = errorItemJsonArray.opt(l);
                if (l == 0) {
                    type = (String) object;
                } else if (l == 1) {
                    // Slot 1 holds either one position or a list: ["x", 3, "a", "b"] gives index 3
                    // and empty indexs, while ["x", [3, 4], "a", "b"] leaves index -1 and gives
                    // indexs [3, 4].
                    if (object instanceof Integer) {
                        index = (int) object;
                    } else if (object instanceof JSONArray) {
                        JSONArray innerArray = (JSONArray) object;
                        for (int m = 0; m < innerArray.length(); m++) {
                            indexs.add((int) innerArray.opt(m));
                        }
                    }
                } else if (l == 2) {
                    str3 = (String) object;
                } else if (l == 3) {
                    str4 = (String) object;
                }
            }
            CompositionErrorItemEntity errorItemEntity =
                    new CompositionErrorItemEntity(type, index, indexs, str3, str4);
            errorsList.add(errorItemEntity);
        }
        entity.paraId = paraId;
        entity.sentId = sentId;
        entity.correct = correct;
        entity.origin = origin;
        entity.errors = errorsList;
        return entity;
    }


    @Override
    public String toString() {
        return "CompositionEntity{"
                + "origin='"
                + origin
                + '\''
                + ", correct='"
                + correct
                + '\''
                + ", errors="
                + errors
                + '}';
    }

    /**
     * Returns only the sign: paragraph ids decide first and sentence ids break ties, so (1,5)
     * against (1,2) gives 1 and (0,9) against (1,0) gives -1.
     */
    @Override
    public int compareTo(CompositionEntity o) {
        // 段落id比较
        int paraIdRet = paraId - o.paraId;
        // 句子id比较
        int senIdRet = sentId - o.sentId;
        if (paraIdRet == 0) {
            if (senIdRet != 0) {
                return senIdRet > 0 ? 1 : -1;
            }
            return 0;
        }
        return paraIdRet > 0 ? 1 : -1;
    }
}
