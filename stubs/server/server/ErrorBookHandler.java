package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Wrong-answer book: built from the student's stored answers that scored under 60, grouped by the
 * day of their homework (in homework order), paged by offset; "date" keeps one day only.
 */
public class ErrorBookHandler {

    private static final int PAGE = 20;
    private final Store store;

    public ErrorBookHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/student/errorbook/error-list", this::errorList);
    }

    private Object errorList(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String date = request.param("date");
        int offset = request.intParam("offset", 0);
        JsonArray wrong = new JsonArray();
        for (JsonElement h : store.list("homework")) {
            JsonObject homework = h.getAsJsonObject();
            String day = Store.str(homework, "start_time").split(" ")[0];
            if (Store.num(homework, "user_id") != Store.num(user, "id") || (date != null && !date.isEmpty() && !date.equals(day))) {
                continue;
            }
            for (JsonElement c : homework.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                JsonObject answers = category.has("answers") ? category.getAsJsonObject("answers") : new JsonObject();
                for (JsonElement i : category.getAsJsonArray("content")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonElement answer = answers.get(Store.str(item, "id"));
                    if (answer != null && InteractiveHandler.score(answer.getAsJsonObject()) < 60) {
                        JsonObject q = new JsonObject();
                        q.addProperty("time", day);
                        q.addProperty("result_id", Store.str(homework, "result_id"));
                        q.addProperty("qId", Store.str(item, "id"));
                        q.addProperty("category", Store.num(category, "category"));
                        JsonObject question = new JsonObject();
                        question.addProperty("q_id", Store.str(item, "id"));
                        question.addProperty("id", Store.str(item, "id"));
                        question.addProperty("title", item.has("title") ? Store.str(item, "title") : Store.str(item, "astring"));
                        question.addProperty("qname", Store.str(category, "name"));
                        question.addProperty("category", Store.num(category, "category"));
                        JsonArray inner = new JsonArray();
                        inner.add(question);
                        JsonArray outer = new JsonArray();
                        outer.add(inner);
                        q.add("question", outer);
                        wrong.add(q);
                    }
                }
            }
        }
        JsonArray content = new JsonArray();
        JsonObject current = null;
        int end = Math.min(wrong.size(), offset + PAGE);
        for (int n = offset; n < end; n++) {
            JsonObject q = wrong.get(n).getAsJsonObject();
            String day = Store.str(q, "time");
            if (current == null || !Store.str(current, "time").equals(day)) {
                current = new JsonObject();
                current.addProperty("time", day);
                current.add("day_question", new JsonArray());
                content.add(current);
            }
            q.remove("time");
            current.getAsJsonArray("day_question").add(q);
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_more", end < wrong.size());
        data.addProperty("offset", end);
        data.add("content", content);
        return data;
    }
}
