package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text reading (category 3) and role play (category 4): the store keeps their sentences flat (each
 * an item with its id, so answers, scores and audio work as for any category) with the group each
 * belongs to; the app reads them nested, which this builds from the stored items:
 * text as content[paragraph].duan[].sentence[], role play as content[].section[section].sentence[].
 */
public class InteractiveReadingHandler {

    /** The content the app reads for the category; other categories as stored. */
    static JsonArray content(JsonObject category) {
        JsonArray items = category.getAsJsonArray("content").deepCopy();
        switch (Store.num(category, "category")) {
            case 3:
                return text(items);
            case 4:
                return rolePlay(items);
            default:
                return items;
        }
    }

    /** One text per "paragraph" value, in order, each one part holding its sentences. */
    private static JsonArray text(JsonArray items) {
        JsonArray content = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups(items, "paragraph").entrySet()) {
            JsonObject part = new JsonObject();
            part.add("sentence", group.getValue());
            JsonArray duan = new JsonArray();
            duan.add(part);
            JsonObject paragraph = new JsonObject();
            paragraph.addProperty("id", group.getKey());
            paragraph.add("duan", duan);
            content.add(paragraph);
        }
        return content;
    }

    /** One dialogue whose sections are the "section" values in order, each with its lines. */
    private static JsonArray rolePlay(JsonArray items) {
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups(items, "section").entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("section_name", group.getKey());
            section.add("sentence", group.getValue());
            sections.add(section);
        }
        JsonObject dialogue = new JsonObject();
        dialogue.add("section", sections);
        JsonArray content = new JsonArray();
        content.add(dialogue);
        return content;
    }

    private static Map<String, JsonArray> groups(JsonArray items, String key) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : items) {
            String group = Store.str(e.getAsJsonObject(), key);
            groups.computeIfAbsent(group, g -> new JsonArray()).add(e);
        }
        return groups;
    }
}
