package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Doing a homework: its categories (exercises), their content, the answer cache, category submit
 * (scores the stored answers), submit all and redo. Homework comes from the seed's "homework" list:
 * each has a result_id, the student (user_id), a title, and categories with their content; the
 * answers, states and scores are kept on those objects while the server runs.
 * Also serves the model audio the content names ("audio/NAME.wav"): a tone as long as its text.
 */
public class InteractiveHandler {

    /** The app shows the "deleted" dialog for this status. */
    static final String DELETED = "3001";

    private final Store store;

    public InteractiveHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/usertask/unfinished/app-category", this::appCategory);
        router.add("/usertask/unfinished/app-task-content", this::content);
        router.add("/usertask/unfinished/get-answer-cache", this::getAnswerCache);
        router.add("/usertask/unfinished/set-answer-cache", this::setAnswerCache);
        router.add("/usertask/unfinished/app-task-submit", this::submitCategory);
        router.add("/usertask/unfinished/app-submit-all", this::submitAll);
        router.add("/usertask/unfinished/redo-homework", this::redo);
    }

    /** The student's homework of the request's result_id; 3001 when there is none. */
    JsonObject homework(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String resultId = request.required("result_id");
        for (JsonElement e : store.list("homework")) {
            JsonObject homework = e.getAsJsonObject();
            if (Store.str(homework, "result_id").equals(resultId)
                    && Store.num(homework, "user_id") == Store.num(user, "id")) {
                return homework;
            }
        }
        throw new Router.Failure(DELETED, "作业已被删除");
    }

    private static JsonObject category(JsonObject homework, Request request) throws Router.Failure {
        String category = request.required("category");
        for (JsonElement e : homework.getAsJsonArray("categories")) {
            if (Store.str(e.getAsJsonObject(), "category").equals(category)) {
                return e.getAsJsonObject();
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "no category " + category);
    }

    private static JsonObject answers(JsonObject category) {
        if (!category.has("answers")) {
            category.add("answers", new JsonObject());
        }
        return category.getAsJsonObject("answers");
    }

    /** XSUnFinishWorkDetailEntity: the task, its categories with state and score, the audio urls. */
    private Object appCategory(Request request) throws Router.Failure {
        JsonObject homework = homework(request);
        synchronized (homework) {
            JsonObject task = new JsonObject();
            task.addProperty("id", Store.str(homework, "result_id"));
            task.addProperty("task_id", Store.str(homework, "task_id"));
            task.addProperty("astring", Store.str(homework, "title"));
            task.addProperty("completed", Store.num(homework, "completed"));
            task.addProperty("redoNumber", String.valueOf(Store.num(homework, "redo_number")));
            task.addProperty("resultRequire", Store.str(homework, "require"));
            JsonArray categories = new JsonArray();
            JsonArray urls = new JsonArray();
            for (JsonElement e : homework.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Store.str(c, "id"));
                bean.addProperty("task_id", Store.str(homework, "task_id"));
                bean.addProperty("name", Store.str(c, "name"));
                bean.addProperty("category", Store.num(c, "category"));
                bean.addProperty("score", Store.str(c, "score"));
                bean.addProperty("state", Store.num(c, "state"));
                // an open question's tips are no questions: one per stem, as its pages
                bean.addProperty("quantity", Store.num(c, "category") == 200
                        ? InteractiveQuestionHandler.openContent(c).size() : c.getAsJsonArray("content").size());
                bean.addProperty("memo", Store.str(c, "memo"));
                categories.add(bean);
                for (JsonElement item : c.getAsJsonArray("content")) {
                    String url = Store.str(item.getAsJsonObject(), "sound_eng_url");
                    if (!url.isEmpty()) {
                        urls.add(url);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("task", task);
            data.add("category", categories);
            data.add("urls", urls);
            return data;
        }
    }

    /** The content of one category: {category, total_count, content: [items by id]} (text, role play: nested). */
    private Object content(Request request) throws Router.Failure {
        JsonObject category = category(homework(request), request);
        if (Store.num(category, "category") == 5) return DubbingHandler.homeworkContent(store, request, homework(request));
        JsonObject data = new JsonObject();
        data.addProperty("category", Store.num(category, "category"));
        data.addProperty("total_count", Math.max(1, Store.num(category, "total_count")));
        data.add("content", InteractiveReadingHandler.content(category));
        if (Store.num(category, "category") == 200) data.add("content", InteractiveQuestionHandler.openContent(category));
        if (Store.num(category, "category") == 186) { // a composition's readers take [[[items]]]
            JsonArray level = new JsonArray();
            level.add(data.remove("content"));
            data.add("content", new JsonArray());
            data.getAsJsonArray("content").add(level);
        }
        return data;
    }

    /** The stored answers of one category, in content order. */
    private Object getAnswerCache(Request request) throws Router.Failure {
        JsonObject homework = homework(request);
        synchronized (homework) {
            JsonObject category = category(homework, request);
            JsonObject answers = answers(category);
            JsonArray list = new JsonArray();
            for (JsonElement item : InteractiveQuestionHandler.questions(category)) {
                JsonElement answer = answers.get(Store.str(item.getAsJsonObject(), "id"));
                if (answer != null) {
                    list.add(answer.deepCopy());
                }
            }
            return list;
        }
    }

    /**
     * Stores the answers of question_and_answer[content_id] (JSON: content_id, score, quality, ...)
     * with the round they belong to; returns the content ids stored.
     */
    private Object setAnswerCache(Request request) throws Router.Failure {
        JsonObject homework = homework(request);
        synchronized (homework) {
            if (Store.num(homework, "completed") == 1) {
                throw new Router.Failure(Router.INVALID, "作业已提交");
            }
            JsonObject category = category(homework, request);
            JsonObject answers = answers(category);
            JsonArray stored = new JsonArray();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                String name = param.getKey();
                if (!name.startsWith("question_and_answer[") || !name.endsWith("]")) {
                    continue;
                }
                String contentId = name.substring("question_and_answer[".length(), name.length() - 1);
                JsonObject item = item(category, contentId);
                if (item == null) {
                    throw new Router.Failure(Router.INVALID, "no content " + contentId);
                }
                JsonObject answer;
                try {
                    answer = JsonParser.parseString(param.getValue()).getAsJsonObject();
                } catch (JsonSyntaxException | IllegalStateException e) {
                    throw new Router.Failure(Router.INVALID, "bad answer " + contentId);
                }
                answer.addProperty("content_id", contentId);
                if (Store.str(answer, "score").isEmpty() && item.has("answer")) {
                    answer.addProperty("score", String.valueOf(InteractiveQuestionHandler.score(category, item, Store.str(answer, "result"))));
                } else if (Store.num(category, "category") == 20) { // dictation: the typed word against the item's
                    answer.addProperty("score", String.valueOf(dictationScore(item, Store.str(answer, "result"))));
                }
                answer.addProperty("current_count", request.intParam("current_count", 1));
                answers.add(contentId, answer);
                stored.add(contentId);
            }
            return stored;
        }
    }

    private static JsonObject item(JsonObject category, String contentId) {
        for (JsonElement item : InteractiveQuestionHandler.questions(category)) {
            if (Store.str(item.getAsJsonObject(), "id").equals(contentId)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A choice question: 100 when the chosen option (its id) is the right one (is_ok "1"), else 0. */
    static int choiceScore(JsonObject item, String chosen) {
        for (JsonElement option : item.getAsJsonArray("answer")) {
            JsonObject o = option.getAsJsonObject();
            if (Store.str(o, "id").equals(chosen)) {
                return "1".equals(Store.str(o, "is_ok")) ? 100 : 0;
            }
        }
        return 0;
    }

    /** A dictation answer: 100 when the typed word is the item's word (case and outer spaces aside), else 0. */
    static int dictationScore(JsonObject item, String typed) {
        return Store.str(item, "astring").trim().equalsIgnoreCase(typed.trim()) ? 100 : 0;
    }

    /** Score of a stored answer: its "score", 0 when missing or not a number. */
    static int score(JsonObject answer) {
        try {
            return (int) Math.round(Double.parseDouble(Store.str(answer, "score")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Submits one category: its score is the mean of the item scores (unanswered items count 0);
     * XSSubmitResEntity with whether every category is now submitted.
     */
    private Object submitCategory(Request request) throws Router.Failure {
        JsonObject homework = homework(request);
        synchronized (homework) {
            JsonObject category = category(homework, request);
            JsonObject answers = answers(category);
            JsonArray content = InteractiveQuestionHandler.questions(category);
            if (answers.size() == 0) {
                throw new Router.Failure(Router.INVALID, "还没有作答");
            }
            int sum = 0;
            for (JsonElement item : content) {
                JsonElement answer = answers.get(Store.str(item.getAsJsonObject(), "id"));
                sum += answer == null ? 0 : score(answer.getAsJsonObject());
            }
            int total = content.size() == 0 ? 0 : Math.round((float) sum / content.size());
            category.addProperty("score", String.valueOf(total));
            category.addProperty("state", 1);
            boolean all = true;
            for (JsonElement e : homework.getAsJsonArray("categories")) {
                all &= Store.num(e.getAsJsonObject(), "state") == 1;
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_all_completed", all);
            data.addProperty("is_redo", Store.num(homework, "redo_number") > 0 ? 1 : 0);
            data.addProperty("total_score", total);
            return data;
        }
    }

    /** Submits the homework once every category is submitted; its score is their mean. */
    private Object submitAll(Request request) throws Router.Failure {
        JsonObject homework = homework(request);
        synchronized (homework) {
            JsonArray categories = homework.getAsJsonArray("categories");
            int sum = 0;
            for (JsonElement e : categories) {
                JsonObject c = e.getAsJsonObject();
                if (Store.num(c, "state") != 1) {
                    throw new Router.Failure(Router.INVALID, "还有未完成的题目: " + Store.str(c, "name"));
                }
                sum += score(c);
            }
            homework.addProperty("completed", 1);
            homework.addProperty("score", categories.size() == 0 ? 0 : Math.round((float) sum / categories.size()));
            homework.addProperty("submit_time", System.currentTimeMillis() / 1000);
            JsonObject data = new JsonObject();
            data.addProperty("result_id", Store.str(homework, "result_id"));
            data.addProperty("score", Store.num(homework, "score"));
            return data;
        }
    }

    /** Starts the homework again: answers, states and scores are cleared (XSRedoEntity). */
    private Object redo(Request request) throws Router.Failure {
        JsonObject homework = homework(request);
        synchronized (homework) {
            homework.addProperty("completed", 0);
            homework.remove("score");
            homework.addProperty("redo_number", Store.num(homework, "redo_number") + 1);
            JsonArray categories = homework.getAsJsonArray("categories");
            for (JsonElement e : categories) {
                JsonObject c = e.getAsJsonObject();
                c.remove("answers");
                c.addProperty("state", 0);
                c.addProperty("score", "");
            }
            JsonObject data = new JsonObject();
            data.addProperty("task_id", Store.str(homework, "task_id"));
            data.addProperty("result_id", Store.str(homework, "result_id"));
            data.addProperty("name", Store.str(homework, "title"));
            data.addProperty("category", categories.size() == 0 ? 0 : Store.num(categories.get(0).getAsJsonObject(), "category"));
            return data;
        }
    }

    /**
     * GET /audio/NAME.wav: the model audio of a content item, a 16 kHz mono tone as long as its
     * text (0.5 s a word, at least 1 s); 404 for a name no item uses.
     */
    public HttpHandler audio() {
        return this::serveAudio;
    }

    private void serveAudio(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String url = path.startsWith("/") ? path.substring(1) : path;
        String text = null;
        for (JsonElement h : store.list("homework")) {
            for (JsonElement c : h.getAsJsonObject().getAsJsonArray("categories")) {
                for (JsonElement item : c.getAsJsonObject().getAsJsonArray("content")) {
                    if (Store.str(item.getAsJsonObject(), "sound_eng_url").equals(url)) {
                        text = Store.str(item.getAsJsonObject(), "astring");
                    }
                }
            }
        }
        if (text == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = tone(Math.max(1000, 500 * text.trim().split("\\s+").length));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 440 Hz tone of the given length as 16-bit PCM WAV. */
    static byte[] tone(int millis) {
        int rate = 16000;
        int samples = rate * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) {
            out.write(c);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v);
        writeShort(out, v >> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
