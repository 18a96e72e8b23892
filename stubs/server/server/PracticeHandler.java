/*
 * Serves practice textbook routes from the seed's "practice" section: the books are re-read on
 * each lookup, each student's chosen book per kind is kept on the user object under
 * "practice_books", and saved practice is appended to the "practice_records" list. A saved
 * record's id is 9001 plus the list size at save time. Its score is the rounded mean of the
 * answers' scores, so scores 80 and 91 give 86. Phonetic media are generated rather than read: a
 * solid 58x58 green PNG for a symbol picture, and InteractiveHandler tones for videos and word
 * audio. Practice audio is also a tone, of length 500 per word of the item's text, at least 1000.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Practice: textbooks by school stage (period 2/3/4) and version, synchronous (is_expands 0) or
 * extra (is_expands 1), their units, lessons and content per practice type (1 words, 2 sentences,
 * 3 text, 4 role play); the student's current book of each kind ("practice_books" on the user);
 * saved practice and its records ("practice_records"). Books come from the seed's "practice".
 * Also serves the phonetic symbol data (oral/yy.json, oral/fy.json, oral/symbol.json, seed
 * "phonetics") with the symbols' media, and the model audio the practice content names
 * ("practice-audio/NAME.wav").
 */
public class PracticeHandler {

    private static final int PAGE_SIZE = 20;
    private static final String[] TYPE_NAMES = {"", "word", "sentence", "text", "rolePlay"};

    private final Store store;

    public PracticeHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/training/base/getCurrentTextBook", this::currentBook);
        router.add("/training/base/setCurrentTextBook", this::setCurrentBook);
        router.add("/user/school/getVersion", this::versions);
        router.add("/user/school/getTextBook", this::versionBooks);
        router.add("/user/school/getVersionBook", this::versionBookTree);
        router.add("/training/book/getlessons", request -> units(request, 0));
        router.add("/training/book/get-cbook-list", request -> units(request, request.intParam("type", -1)));
        router.add("/training/book/category", this::categories);
        router.add("/training/lessons/getcontent", this::content);
        router.add("/training/lessons/saveContent", this::save);
        router.add("/training/record/list", this::records);
        router.add("/training/record/detail", this::recordDetail);
    }

    /**
     * The files on the data host: phonetic symbols and practice audio. A symbol's video and word
     * audio are named by http URLs on the https listener, as the app asks them over https
     * (PronSkillPresenter); its picture is on the data host.
     */
    public void serveFiles(HttpServer httpServer, HttpServer httpsServer) {
        String mediaBase = "http://127.0.0.1:" + httpsServer.getAddress().getPort() + "/";
        httpServer.createContext("/oral/", exchange -> servePhonetics(exchange, mediaBase));
        httpsServer.createContext("/oral/", exchange -> servePhonetics(exchange, mediaBase));
        httpServer.createContext("/practice-audio/", this::serveAudio);
    }

    // ---- books ----

    private List<JsonObject> books() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.section("practice").getAsJsonArray("books")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject book(String id) throws Router.Failure {
        for (JsonObject book : books()) {
            if (Store.str(book, "id").equals(id)) {
                return book;
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "教材不存在");
    }

    private String versionName(String versionId) {
        JsonElement name = store.section("practice").getAsJsonObject("versions").get(versionId);
        return name == null ? "" : name.getAsString();
    }

    /** "" counts as the synchronous book (0). */
    private static String expands(Request request) throws Router.Failure {
        String expands = request.param("is_expands").trim();
        if (expands.isEmpty()) {
            return "0";
        }
        if (!expands.equals("0") && !expands.equals("1")) {
            throw new Router.Failure(Router.INVALID, "is_expands must be 0 or 1");
        }
        return expands;
    }

    /** TextBookInfo of the student's book of the kind; all empty when none is chosen. */
    private Object currentBook(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String expands = expands(request);
        JsonObject info = new JsonObject();
        String bookId;
        synchronized (user) {
            JsonObject chosen = user.getAsJsonObject("practice_books");
            bookId = chosen == null || !chosen.has(expands) ? "" : chosen.get(expands).getAsString();
        }
        JsonObject book = null;
        for (JsonObject b : books()) {
            if (Store.str(b, "id").equals(bookId)) {
                book = b;
            }
        }
        info.addProperty("id", book == null ? "" : Store.num(user, "id") + "_" + expands);
        info.addProperty("period", book == null ? "" : Store.str(book, "period"));
        info.addProperty("version_id", book == null ? "" : Store.str(book, "version_id"));
        info.addProperty("book_id", book == null ? "" : bookId);
        info.addProperty("version_name", book == null ? "" : versionName(Store.str(book, "version_id")));
        info.addProperty("content_name", book == null ? "" : Store.str(book, "aname"));
        info.addProperty("student_id", Store.num(user, "id"));
        return info;
    }

    /** Sets the student's book of the kind: it must exist with that stage, version and kind. */
    private Object setCurrentBook(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String expands = expands(request);
        JsonObject book = book(request.required("book_id"));
        if (!Store.str(book, "version_id").equals(request.required("version_id"))
                || !Store.str(book, "period").equals(request.required("period"))
                || !Store.str(book, "is_expands").equals(expands)) {
            throw new Router.Failure(Router.INVALID, "教材与版本不符");
        }
        synchronized (user) {
            if (!user.has("practice_books")) {
                user.add("practice_books", new JsonObject());
            }
            user.getAsJsonObject("practice_books").addProperty(expands, Store.str(book, "id"));
        }
        return true;
    }

    /** The versions of synchronous books of a stage: TextBookSelectInfo {id, aname, period}. */
    private Object versions(Request request) throws Router.Failure {
        request.user();
        String period = request.required("period");
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject book : books()) {
            String version = Store.str(book, "version_id");
            if (Store.str(book, "period").equals(period) && Store.str(book, "is_expands").equals("0")
                    && !seen.contains(version)) {
                seen.add(version);
                JsonObject info = new JsonObject();
                info.addProperty("id", version);
                info.addProperty("aname", versionName(version));
                info.addProperty("period", period);
                list.add(info);
            }
        }
        return list;
    }

    /** The synchronous books of a stage and version: TextBookSelectInfoDetail. */
    private Object versionBooks(Request request) throws Router.Failure {
        request.user();
        String period = request.required("period");
        String version = request.required("version_id");
        JsonArray list = new JsonArray();
        for (JsonObject book : books()) {
            if (Store.str(book, "period").equals(period) && Store.str(book, "version_id").equals(version)
                    && Store.str(book, "is_expands").equals("0")) {
                JsonObject detail = new JsonObject();
                detail.addProperty("id", Store.str(book, "id"));
                detail.addProperty("aname", Store.str(book, "aname"));
                detail.addProperty("period", period);
                detail.addProperty("pic", Store.str(book, "pic"));
                detail.addProperty("version_id", version);
                list.add(detail);
            }
        }
        return list;
    }

    /**
     * The books of one kind (the request's "period" is is_expands 0/1) as stages, each with its
     * versions and their books (NewChooseBookEntity).
     */
    private Object versionBookTree(Request request) throws Router.Failure {
        request.user();
        String expands = request.param("period").trim().isEmpty() ? "0" : request.param("period").trim();
        JsonObject periods = store.section("practice").getAsJsonObject("periods");
        JsonArray list = new JsonArray();
        for (String period : periods.keySet()) {
            JsonArray versions = new JsonArray();
            for (JsonObject book : books()) {
                if (!Store.str(book, "period").equals(period) || !Store.str(book, "is_expands").equals(expands)) {
                    continue;
                }
                String versionId = Store.str(book, "version_id");
                JsonObject version = null;
                for (JsonElement v : versions) {
                    if (Store.str(v.getAsJsonObject(), "version_id").equals(versionId)) {
                        version = v.getAsJsonObject();
                    }
                }
                if (version == null) {
                    version = new JsonObject();
                    version.addProperty("version_id", Integer.parseInt(versionId));
                    version.addProperty("version_period", Integer.parseInt(period));
                    version.addProperty("version_name", versionName(versionId));
                    version.add("version_grades", new JsonArray());
                    versions.add(version);
                }
                JsonObject grade = new JsonObject();
                grade.addProperty("grade", Store.num(book, "grade"));
                grade.addProperty("grade_name", Store.str(book, "grade_name"));
                grade.addProperty("content_id", Integer.parseInt(Store.str(book, "id")));
                grade.addProperty("content_name", Store.str(book, "aname"));
                grade.addProperty("grade_type", expands);
                version.getAsJsonArray("version_grades").add(grade);
            }
            if (versions.size() > 0) {
                JsonObject stage = new JsonObject();
                stage.addProperty("version_period_id", Integer.parseInt(period));
                stage.addProperty("version_period_name", periods.get(period).getAsString());
                stage.add("version_period_info", versions);
                list.add(stage);
            }
        }
        return list;
    }

    // ---- units, lessons, content ----

    /** TextBookDetail list; with a type, only lessons that have content of that type. */
    private Object units(Request request, int type) throws Router.Failure {
        request.user();
        JsonObject book = book(request.required("book_id"));
        JsonArray list = new JsonArray();
        for (JsonElement u : book.getAsJsonArray("units")) {
            JsonObject unit = u.getAsJsonObject();
            JsonArray lessons = new JsonArray();
            for (JsonElement l : unit.getAsJsonArray("lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                if (type != 0 && category(lesson, type) == null) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("lesson_id", Store.str(lesson, "lesson_id"));
                bean.addProperty("aname", Store.str(lesson, "aname"));
                bean.addProperty("lesson_type", Store.str(lesson, "lesson_type"));
                lessons.add(bean);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("book_id", Store.str(book, "id"));
            detail.addProperty("unit_id", Store.str(unit, "unit_id"));
            detail.addProperty("unit_name", Store.str(unit, "unit_name"));
            detail.add("lessons", lessons);
            list.add(detail);
        }
        return list;
    }

    private static JsonObject category(JsonObject lesson, int type) {
        for (JsonElement c : lesson.getAsJsonArray("categories")) {
            if (Store.num(c.getAsJsonObject(), "category") == type) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The unit of a lesson as [book, unit, lesson]. */
    private JsonObject[] lesson(String lessonId) throws Router.Failure {
        for (JsonObject book : books()) {
            for (JsonElement u : book.getAsJsonArray("units")) {
                for (JsonElement l : u.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (Store.str(l.getAsJsonObject(), "lesson_id").equals(lessonId)) {
                        return new JsonObject[]{book, u.getAsJsonObject(), l.getAsJsonObject()};
                    }
                }
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "课程不存在");
    }

    /** CategorysBean list: name, type, audio to preload, item count, whether the student saved it. */
    private Object categories(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String lessonId = request.required("lesson_id");
        JsonObject lesson = lesson(lessonId)[2];
        JsonArray list = new JsonArray();
        for (JsonElement c : lesson.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            JsonArray preload = new JsonArray();
            for (JsonElement item : category.getAsJsonArray("content")) {
                String url = Store.str(item.getAsJsonObject(), "sound_eng_url");
                if (!url.isEmpty()) {
                    preload.add(url);
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("aname", Store.str(category, "aname"));
            bean.addProperty("category", Store.num(category, "category"));
            bean.add("preload", preload);
            bean.addProperty("problem_num", category.getAsJsonArray("content").size());
            bean.addProperty("over", !userRecords(user, lessonId, Store.num(category, "category")).isEmpty());
            list.add(bean);
        }
        return list;
    }

    /** Words and sentences: the item list; text and role play: {category, total_count, content}. */
    private Object content(Request request) throws Router.Failure {
        request.user();
        String typeName = request.required("type");
        int type = -1;
        for (int i = 1; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(typeName) || String.valueOf(i).equals(typeName)) {
                type = i;
            }
        }
        JsonObject category = category(lesson(request.required("lesson_id"))[2], type);
        if (category == null) {
            throw new Router.Failure(Router.NOT_FOUND, "no content of type " + typeName);
        }
        JsonArray items = category.getAsJsonArray("content").deepCopy();
        if (type == 1 || type == 2) {
            return items;
        }
        JsonObject data = new JsonObject();
        data.addProperty("category", type);
        data.addProperty("total_count", 1);
        data.add("content", items);
        return data;
    }

    // ---- saved practice ----

    private List<JsonObject> userRecords(JsonObject user, String lessonId, int category) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray records = store.list("practice_records");
        synchronized (records) {
            for (JsonElement e : records) {
                JsonObject record = e.getAsJsonObject();
                if (Store.num(record, "user_id") == Store.num(user, "id")
                        && (lessonId == null || (Store.str(record, "lessions_id").equals(lessonId)
                        && Store.num(record, "category") == category))) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    /**
     * Stores one practice: the answers (JSON array of {content_id, score, ...}) of a lesson's type;
     * the score is the mean of the answers' scores. Returns PracticeSubmitEntity.
     */
    private Object save(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String lessonId = request.required("lessons_id");
        int category = request.intParam("category", -1);
        JsonObject[] found = lesson(lessonId);
        if (category(found[2], category) == null) {
            throw new Router.Failure(Router.INVALID, "no content of category " + category);
        }
        JsonArray answers;
        try {
            JsonElement parsed = JsonParser.parseString(request.required("answer"));
            answers = parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (JsonSyntaxException e) {
            answers = null;
        }
        if (answers == null || answers.size() == 0) {
            throw new Router.Failure(Router.INVALID, "answer must be a non-empty JSON array");
        }
        double sum = 0;
        for (JsonElement answer : answers) {
            try {
                sum += Double.parseDouble(Store.str(answer.getAsJsonObject(), "score"));
            } catch (NumberFormatException | IllegalStateException e) {
                throw new Router.Failure(Router.INVALID, "every answer needs a numeric score");
            }
        }
        String score = String.valueOf(Math.round(sum / answers.size()));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject record = new JsonObject();
        JsonArray records = store.list("practice_records");
        synchronized (records) {
            record.addProperty("id", String.valueOf(9001 + records.size()));
            record.addProperty("user_id", Store.num(user, "id"));
            record.addProperty("student_id", Store.str(user, "student_id"));
            record.addProperty("lessions_id", lessonId);
            record.addProperty("unit_id", Store.str(found[1], "unit_id"));
            record.addProperty("category", category);
            record.addProperty("score", score);
            record.addProperty("start_date", request.param("start_date").isEmpty() ? now : request.param("start_date"));
            record.addProperty("end_date", request.param("end_date").isEmpty() ? now : request.param("end_date"));
            record.addProperty("aname", request.param("aname").isEmpty()
                    ? Store.str(found[1], "unit_name") + Store.str(found[2], "aname") : request.param("aname"));
            record.add("answer", answers);
            records.add(record);
        }
        JsonObject result = new JsonObject();
        result.addProperty("record_id", Store.str(record, "id"));
        result.addProperty("score", score);
        result.addProperty("category", String.valueOf(category));
        result.addProperty("memo", "");
        result.addProperty("name", Store.str(record, "aname"));
        return result;
    }

    /** The student's records, newest first, 20 a page: PracticeRecordEntity {total, data}. */
    private Object records(Request request) throws Router.Failure {
        JsonObject user = request.user();
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> mine = userRecords(user, null, 0);
        JsonArray data = new JsonArray();
        for (int i = mine.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && data.size() < PAGE_SIZE; i--) {
            JsonObject item = mine.get(i).deepCopy();
            item.remove("answer");
            item.remove("user_id");
            data.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", mine.size());
        result.add("data", data);
        return result;
    }

    /** One record of the student with its answers and the content they answer. */
    private Object recordDetail(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String id = request.required("record_id");
        for (JsonObject record : userRecords(user, null, 0)) {
            if (Store.str(record, "id").equals(id)) {
                JsonObject detail = record.deepCopy();
                detail.remove("user_id");
                JsonObject category = category(lesson(Store.str(record, "lessions_id"))[2],
                        Store.num(record, "category"));
                detail.add("content", category.getAsJsonArray("content").deepCopy());
                return detail;
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "记录不存在");
    }

    // ---- files ----

    private void servePhonetics(HttpExchange exchange, String mediaBase) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        if (!path.endsWith(".json")) {
            send(exchange, phoneticMedia(path), path.endsWith(".png") ? "image/png" : "audio/wav");
            return;
        }
        String name = path.replaceAll(".*/", "").replace(".json", "");
        JsonElement data = store.section("phonetics").get(name);
        if (data != null && name.equals("symbol")) {
            data = data.deepCopy();
            String dataBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            for (JsonElement e : data.getAsJsonObject().getAsJsonArray("symbol")) {
                JsonObject symbol = e.getAsJsonObject();
                symbol.addProperty("picUrl", dataBase + Store.str(symbol, "picUrl"));
                symbol.addProperty("videoUrl", mediaBase + Store.str(symbol, "videoUrl"));
                for (JsonElement word : symbol.getAsJsonArray("word")) {
                    word.getAsJsonObject().addProperty("audioUrl", mediaBase + Store.str(word.getAsJsonObject(), "audioUrl"));
                }
            }
        }
        send(exchange, data == null ? null : data.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** A symbol's picture (a plain square), its video's sound or a word's audio, by seed path. */
    private byte[] phoneticMedia(String path) throws IOException {
        for (JsonElement e : store.section("phonetics").getAsJsonObject("symbol").getAsJsonArray("symbol")) {
            JsonObject symbol = e.getAsJsonObject();
            if (Store.str(symbol, "picUrl").equals(path)) {
                BufferedImage image = new BufferedImage(58, 58, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(0x4CAF50));
                graphics.fillRect(0, 0, 58, 58);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
            if (Store.str(symbol, "videoUrl").equals(path)) {
                return InteractiveHandler.tone(3000);
            }
            for (JsonElement word : symbol.getAsJsonArray("word")) {
                if (Store.str(word.getAsJsonObject(), "audioUrl").equals(path)) {
                    return InteractiveHandler.tone(1000);
                }
            }
        }
        return null;
    }

    private void serveAudio(HttpExchange exchange) throws IOException {
        String url = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        String text = null;
        for (JsonObject book : books()) {
            for (JsonElement u : book.getAsJsonArray("units")) {
                for (JsonElement l : u.getAsJsonObject().getAsJsonArray("lessons")) {
                    for (JsonElement c : l.getAsJsonObject().getAsJsonArray("categories")) {
                        for (JsonElement item : c.getAsJsonObject().getAsJsonArray("content")) {
                            if (Store.str(item.getAsJsonObject(), "sound_eng_url").equals(url)) {
                                text = Store.str(item.getAsJsonObject(), "astring");
                            }
                        }
                    }
                }
            }
        }
        send(exchange, text == null ? null
                : InteractiveHandler.tone(Math.max(1000, 500 * text.trim().split("\\s+").length)), "audio/wav");
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
