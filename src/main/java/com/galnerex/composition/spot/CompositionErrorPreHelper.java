package com.galnerex.composition.spot;

import com.galnerex.composition.entity.CompositionEntity;
import com.galnerex.composition.entity.CompositionErrorItemEntity;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a correction result (see ParseUtils) into the word chips of the corrected essay: one
 * NORMAL chip per word of each sentence's origin (split on spaces), one error chip per error.
 * An error's index (or index list for substitution / deletion-multiple) names the words it covers;
 * an insertion goes before the word at its index. str3 is the wrong text, str4 the correction.
 * Error chips are numbered in order (cardIndex), which is the error_id of the stored choices.
 */
public class CompositionErrorPreHelper {

    /**
     * The chips of a result; empty when it cannot be read. Homework and free corrections parse
     * alike.
     */
    public List<CorrectResultEntity> getResults(String json, boolean isWork) {
        List<CorrectResultEntity> results = new ArrayList<>();
        List<CompositionEntity> sentences = new ArrayList<>();
        try {
            JSONArray content = new JSONObject(json).getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                sentences.add(CompositionEntity.parse(content.getJSONObject(i)));
            }
        } catch (JSONException | NullPointerException e) {
            return results;
        }
        Collections.sort(sentences);
        int cardIndex = 0;
        for (CompositionEntity sentence : sentences) {
            String[] words = sentence.origin.trim().split(" +");
            Map<Integer, List<CompositionErrorItemEntity>> byStart = new HashMap<>();
            Collections.sort(sentence.errors);
            for (CompositionErrorItemEntity error : sentence.errors) {
                List<CompositionErrorItemEntity> atStart = byStart.get(start(error));
                if (atStart == null) {
                    atStart = new ArrayList<>();
                    byStart.put(start(error), atStart);
                }
                atStart.add(error);
            }
            for (int w = 0; w <= words.length; w++) {
                List<CompositionErrorItemEntity> atStart = byStart.get(w);
                if (atStart != null) {
                    int skip = 0;
                    for (CompositionErrorItemEntity error : atStart) {
                        results.add(errorChip(error, results.size(), cardIndex++));
                        if (!isInsertion(error.type)) {
                            skip = Math.max(skip, covered(error));
                        }
                    }
                    if (skip > 0) {
                        // the covered words are in the error chip
                        w += skip - 1;
                        continue;
                    }
                }
                if (w < words.length && !words[w].isEmpty()) {
                    CorrectResultEntity normal = new CorrectResultEntity();
                    normal.listIndex = results.size();
                    normal.content = words[w];
                    normal.viewType = CorrectResultEntity.TYPE.NORMAL;
                    results.add(normal);
                }
            }
        }
        return results;
    }

    /**
     * Puts the stored choices (error_id = cardIndex; status 1 accepted, 2 refused, 0 open) on the
     * error chips.
     */
    public void mergeData(List<CorrectResultEntity> results, List<XSCorrectInfoEntity> infos) {
        for (XSCorrectInfoEntity info : infos) {
            for (CorrectResultEntity entity : results) {
                if (entity.isError && entity.cardIndex == info.error_id) {
                    if (info.error_status == 1) {
                        entity.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                        entity.content = entity.correct;
                    } else if (info.error_status == 2) {
                        entity.viewType = CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                        entity.content = entity.error;
                    } else {
                        entity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                        entity.content = entity.error;
                    }
                }
            }
        }
    }

    private static boolean isInsertion(String type) {
        return type.startsWith("insertion");
    }

    private static boolean isList(CompositionErrorItemEntity error) {
        return error.type.equals("substitution") || error.type.equals("deletion-multiple");
    }

    private static int start(CompositionErrorItemEntity error) {
        return isList(error) ? error.indexs.get(0) : error.index;
    }

    private static int covered(CompositionErrorItemEntity error) {
        return isList(error) ? error.indexs.size() : 1;
    }

    /**
     * An insertion shows "_" until accepted; a deletion keeps its word (struck through once
     * accepted), so its correct text is the word to delete.
     */
    private static CorrectResultEntity errorChip(CompositionErrorItemEntity error, int listIndex, int cardIndex) {
        CorrectResultEntity entity = new CorrectResultEntity();
        entity.listIndex = listIndex;
        entity.cardIndex = cardIndex;
        entity.isError = true;
        entity.errorType = error.type;
        entity.error = isInsertion(error.type) ? "_" : error.str3;
        entity.correct = error.type.startsWith("deletion") ? error.str3 : error.str4;
        entity.content = entity.error;
        entity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
        return entity;
    }
}
