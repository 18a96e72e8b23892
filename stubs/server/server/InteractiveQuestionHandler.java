package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Written exercises and open questions:
 * - choice (180 single, 182 cloze, 183 reading) and typed (181 fill, 184 complete, 185 translate)
 *   questions; 182-185 are stored as questions whose small questions ("children") are what is
 *   answered, so the answer cache, scoring and submit work on those (see questions());
 * - objective scoring: a chosen option scores 100 when it is the right one (is_ok "1"); a typed
 *   answer scores 100 when it is the right option's text (case, spaces and end punctuation aside);
 * - open questions (200): stored flat as tips (stitle_type "1") and stems ("3"), read by the app
 *   as pages content[page][0][items] (openContent()); the student's audio and photos come in on
 *   POST /usertask/unfinished/upload-answer-resource, are kept here and served under
 *   /answer-resource/.
 */
public class InteractiveQuestionHandler {

    private final InteractiveHandler interactive;
    private final Map<String, byte[]> files = new HashMap<>();
    private int fileCount;

    public InteractiveQuestionHandler(Store store) {
        this.interactive = new InteractiveHandler(store);
    }

    public void register(Router router) {
        router.add("/usertask/unfinished/upload-answer-resource", this::uploadAnswerResource);
    }

    /** What is answered in a category: the small questions of a question that has them, else the
     *  question itself; tips of open questions are not answered. */
    static JsonArray questions(JsonObject category) {
        JsonArray list = new JsonArray();
        for (JsonElement e : category.getAsJsonArray("content")) {
            JsonObject item = e.getAsJsonObject();
            JsonArray children = item.getAsJsonArray("children");
            if (children != null && children.size() > 0) {
                list.addAll(children);
            } else if (!"1".equals(Store.str(item, "stitle_type"))) {
                list.add(item);
            }
        }
        return list;
    }

    /** Score of one answer (the chosen option's id, or the typed text) to a question. */
    static int score(JsonObject category, JsonObject question, String result) {
        int type = Store.num(category, "category");
        if (type == 181 || type == 184 || type == 185) {
            for (JsonElement option : question.getAsJsonArray("answer")) {
                JsonObject o = option.getAsJsonObject();
                if ("1".equals(Store.str(o, "is_ok")) && normal(Store.str(o, "title")).equals(normal(result))) {
                    return 100;
                }
            }
            return 0;
        }
        return InteractiveHandler.choiceScore(question, result);
    }

    private static String normal(String text) {
        return text.trim().replaceAll("\\s+", " ").replaceAll("[.!?。！？]+$", "").toLowerCase(Locale.ROOT);
    }

    /**
     * An open-question category as the app reads it: one page per stem, a page holding the tips
     * before its stem: [[[tip.., stem]], [[stem]], ...].
     */
    static JsonArray openContent(JsonObject category) {
        JsonArray pages = new JsonArray();
        JsonArray page = new JsonArray();
        for (JsonElement e : category.getAsJsonArray("content")) {
            page.add(e.deepCopy());
            if (!"1".equals(Store.str(e.getAsJsonObject(), "stitle_type"))) {
                JsonArray level = new JsonArray();
                level.add(page);
                pages.add(level);
                page = new JsonArray();
            }
        }
        return pages;
    }

    /**
     * A file answering one stem of an open question: parts result_id, question_id, resource_type
     * ("1" photo, "2" recording; the app sends them as JSON strings) and the file;
     * XSOpenQuestionCallBackInfoEntity with where the file is now served.
     */
    private Object uploadAnswerResource(Request request) throws Router.Failure {
        for (String name : new String[]{"result_id", "question_id", "resource_type"}) {
            request.params.put(name, unquote(request.param(name)));
        }
        JsonObject homework = interactive.homework(request);
        String questionId = request.required("question_id");
        String type = request.required("resource_type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new Router.Failure(Router.INVALID, "resource_type must be 1 or 2");
        }
        boolean found = false;
        synchronized (homework) {
            for (JsonElement c : homework.getAsJsonArray("categories")) {
                for (JsonElement q : questions(c.getAsJsonObject())) {
                    found |= Store.num(c.getAsJsonObject(), "category") == 200
                            && Store.str(q.getAsJsonObject(), "id").equals(questionId);
                }
            }
        }
        if (!found) {
            throw new Router.Failure(Router.NOT_FOUND, "no open question " + questionId);
        }
        if (request.files.isEmpty()) {
            throw new Router.Failure(Router.INVALID, "missing file");
        }
        byte[] file = request.files.values().iterator().next();
        String path;
        synchronized (files) {
            path = "answer-resource/" + Store.str(homework, "result_id") + "/" + questionId + "-" + (++fileCount)
                    + (type.equals("1") ? ".jpg" : ".mp3");
            files.put(path, file);
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("type", type);
        resource.addProperty("url", request.origin + "/" + path);
        JsonObject data = new JsonObject();
        data.add("answer_resource", resource);
        return data;
    }

    private static String unquote(String value) {
        String v = value.trim();
        return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    /** Serves the uploaded answer files (GET /answer-resource/...). */
    public HttpHandler files() {
        return this::serveFile;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        byte[] body;
        synchronized (files) {
            body = files.get(path);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "audio/mpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
