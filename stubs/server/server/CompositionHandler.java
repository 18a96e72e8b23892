package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Composition correction: the daily count of corrections (seed "composition": limit), the
 * student's correction records and their modify records, the essay scoring service (authorize,
 * essayEvalute: rules over the text with the seed's spelling list) and the OCR service (the
 * uploaded picture read by tesseract), and the score detail of a composition homework.
 */
public class CompositionHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A sentence longer than this many words gets a full stop suggested. */
    private static final int LONG_SENTENCE = 25;
    private static final long WARRANT_SECONDS = 3600;

    private final Store store;
    private final Map<String, Long> warrants = new HashMap<>();

    public CompositionHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/student/correcting/correcting-numbers", this::numbers);
        router.add("/student/correcting/correcting-numbers-save", this::saveNumber);
        router.add("/student/correcting/correcting-record", this::records);
        router.add("/student/correcting/modify-record", this::modifyRecords);
        router.add("/student/correcting/submit", this::submit);
        router.add("/api/v3/authorize", this::authorize);
        router.add("/api/v3/essayEvalute", this::evaluate);
        router.add("/usertask/completed/app-homework", this::homeworkDetail);
    }

    private JsonObject section() {
        JsonObject section = store.section("composition");
        if (!section.has("records")) {
            section.add("records", new JsonArray());
        }
        if (!section.has("uses")) {
            section.add("uses", new JsonArray());
        }
        return section;
    }

    /** Corrections the user started today. */
    private int usedToday(int userId) {
        int used = 0;
        String today = LocalDate.now().toString();
        for (JsonElement e : section().getAsJsonArray("uses")) {
            JsonObject use = e.getAsJsonObject();
            if (Store.num(use, "user_id") == userId && Store.str(use, "date").equals(today)) {
                used++;
            }
        }
        return used;
    }

    private Object numbers(Request request) throws Router.Failure {
        int userId = Store.num(request.user(), "id");
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.addProperty("correcting_numbers", usedToday(userId));
        }
        return data;
    }

    /** Counts one correction; refused once the day's limit is used up. */
    private Object saveNumber(Request request) throws Router.Failure {
        int userId = Store.num(request.user(), "id");
        synchronized (store) {
            if (usedToday(userId) >= Store.num(section(), "limit")) {
                throw new Router.Failure(Router.INVALID, "今日批改次数已用完");
            }
            JsonObject use = new JsonObject();
            use.addProperty("user_id", userId);
            use.addProperty("date", LocalDate.now().toString());
            section().getAsJsonArray("uses").add(use);
        }
        return true;
    }

    /** Records of the user whose parent (cc_pid) is the given one, newest first. */
    private JsonArray recordsOf(int userId, String parent) {
        JsonArray list = new JsonArray();
        JsonArray all = section().getAsJsonArray("records");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject record = all.get(i).getAsJsonObject();
            if (Store.num(record, "user_id") == userId && Store.str(record, "cc_pid").equals(parent)) {
                JsonObject copy = new JsonObject();
                copy.addProperty("id", Store.str(record, "id"));
                copy.addProperty("body_text", Store.str(record, "body_text"));
                copy.addProperty("cc_pid", Store.str(record, "cc_pid"));
                list.add(copy);
            }
        }
        return list;
    }

    private Object records(Request request) throws Router.Failure {
        int userId = Store.num(request.user(), "id");
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.add("correcting_record", recordsOf(userId, "0"));
        }
        return data;
    }

    private Object modifyRecords(Request request) throws Router.Failure {
        int userId = Store.num(request.user(), "id");
        String cId = request.required("c_id");
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.add("edit_record", recordsOf(userId, cId));
        }
        return data;
    }

    /**
     * Stores a correction ({composResponse, correctInfo, type}); c_id "0" starts a record, another
     * id adds a modify record to that record of the user.
     */
    private Object submit(Request request) throws Router.Failure {
        int userId = Store.num(request.user(), "id");
        String body = request.required("body_text");
        String parent = request.param("c_id").isEmpty() ? "0" : request.param("c_id");
        try {
            JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("composResponse").getAsJsonObject("request");
        } catch (RuntimeException e) {
            throw new Router.Failure(Router.INVALID, "body_text needs composResponse");
        }
        synchronized (store) {
            JsonArray all = section().getAsJsonArray("records");
            if (!parent.equals("0") && recordById(all, userId, parent) == null) {
                throw new Router.Failure(Router.NOT_FOUND, "no record " + parent);
            }
            JsonObject record = new JsonObject();
            String id = String.valueOf(9001 + all.size());
            record.addProperty("id", id);
            record.addProperty("user_id", userId);
            record.addProperty("cc_pid", parent);
            record.addProperty("body_text", body);
            all.add(record);
            JsonObject data = new JsonObject();
            data.addProperty("correnting_id", id);
            return data;
        }
    }

    private static JsonObject recordById(JsonArray all, int userId, String id) {
        for (JsonElement e : all) {
            JsonObject record = e.getAsJsonObject();
            if (Store.str(record, "id").equals(id) && Store.num(record, "user_id") == userId) {
                return record;
            }
        }
        return null;
    }

    // ---- essay scoring service ----

    private Object authorize(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String warrantId = UUID.randomUUID().toString().replace("-", "");
        long expireAt = System.currentTimeMillis() / 1000 + WARRANT_SECONDS;
        synchronized (warrants) {
            warrants.put(warrantId, expireAt);
        }
        JsonObject data = new JsonObject();
        data.addProperty("warrantId", warrantId);
        data.addProperty("expireAt", expireAt);
        data.addProperty("userId", Store.str(user, "id"));
        return data;
    }

    private Object evaluate(Request request) throws Router.Failure {
        String warrantId = request.required("warrant_id");
        synchronized (warrants) {
            Long expireAt = warrants.get(warrantId);
            if (expireAt == null || expireAt <= System.currentTimeMillis() / 1000) {
                throw new Router.Failure("4003", "warrant invalid or expired");
            }
        }
        String essay = request.required("essay_content");
        JsonObject spelling;
        synchronized (store) {
            spelling = section().getAsJsonObject("spelling");
        }
        return correct(essay, spelling);
    }

    /**
     * The correction of an essay: paragraphs by line, sentences after . ! ?, words by spaces. Each
     * word gets at most one error: missing capital (sentence start, "i"), spelling (the list),
     * repeated word, and in a sentence longer than LONG_SENTENCE words a full stop after word
     * LONG_SENTENCE. Score: 100 less 5 per error, at least 40 (0 with no words).
     */
    public static JsonObject correct(String essay, JsonObject spelling) {
        JsonArray content = new JsonArray();
        int errorCount = 0;
        int wordCount = 0;
        String[] paragraphs = essay.trim().split("\\s*\\n\\s*");
        for (int p = 0; p < paragraphs.length; p++) {
            String[] sentences = paragraphs[p].trim().split("(?<=[.!?])\\s+");
            for (int s = 0; s < sentences.length; s++) {
                String[] words = sentences[s].trim().split("\\s+");
                if (words.length == 0 || words[0].isEmpty()) {
                    continue;
                }
                wordCount += words.length;
                JsonArray errors = new JsonArray();
                List<String> corrected = new ArrayList<>();
                String previous = null;
                for (int w = 0; w < words.length; w++) {
                    String word = words[w];
                    String bare = word.replaceAll("[^A-Za-z']", "").toLowerCase(Locale.ROOT);
                    String fix = null;
                    String type = null;
                    if (spelling.has(bare)) {
                        type = "typo";
                        fix = word.replace(word.replaceAll("[^A-Za-z']", ""), keepCase(word, spelling.get(bare).getAsString()));
                    } else if (!bare.isEmpty() && bare.equals(previous)) {
                        type = "deletion";
                    } else if ((w == 0 && Character.isLowerCase(word.charAt(0))) || word.equals("i")) {
                        type = "uppercase";
                        fix = Character.toUpperCase(word.charAt(0)) + word.substring(1);
                    } else if (w == LONG_SENTENCE - 1 && words.length > LONG_SENTENCE && !word.matches(".*[.!?]$")) {
                        type = "punctuation";
                        fix = word + ".";
                    }
                    if (type != null) {
                        JsonArray error = new JsonArray();
                        error.add(type);
                        error.add(w);
                        error.add(word);
                        error.add(fix == null ? "" : fix);
                        errors.add(error);
                        errorCount++;
                    }
                    if (!"deletion".equals(type)) {
                        corrected.add(fix == null ? word : fix);
                    }
                    previous = bare;
                }
                JsonObject sentence = new JsonObject();
                sentence.addProperty("pare_id", p);
                sentence.addProperty("sent_id", s);
                sentence.addProperty("origin", String.join(" ", words));
                sentence.addProperty("correct", String.join(" ", corrected));
                sentence.add("errors", errors);
                content.add(sentence);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("ret_time", LocalDateTime.now().format(TIME));
        result.addProperty("score", wordCount == 0 ? 0 : Math.max(40, 100 - 5 * errorCount));
        JsonObject req = new JsonObject();
        req.addProperty("essay_content", essay);
        result.add("request", req);
        result.add("content", content);
        return result;
    }

    private static String keepCase(String word, String fix) {
        return Character.isUpperCase(word.charAt(0)) ? Character.toUpperCase(fix.charAt(0)) + fix.substring(1) : fix;
    }

    // ---- composition homework score ----

    /**
     * The finished composition homework: redo_state, memo and content [[[item + answer]]], the
     * items of its category with the stored answer (score, quality as JSON text).
     */
    Object homeworkDetail(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String resultId = request.required("result_id");
        String category = request.required("category");
        for (JsonElement e : store.list("homework")) {
            JsonObject homework = e.getAsJsonObject();
            if (!Store.str(homework, "result_id").equals(resultId) || Store.num(homework, "user_id") != Store.num(user, "id")) {
                continue;
            }
            synchronized (homework) {
                JsonArray items = new JsonArray();
                for (JsonElement c : homework.getAsJsonArray("categories")) {
                    JsonObject cat = c.getAsJsonObject();
                    if (!Store.str(cat, "category").equals(category)) {
                        continue;
                    }
                    JsonObject answers = cat.has("answers") ? cat.getAsJsonObject("answers") : new JsonObject();
                    for (JsonElement i : cat.getAsJsonArray("content")) {
                        JsonObject item = i.getAsJsonObject().deepCopy();
                        JsonElement answer = answers.get(Store.str(item, "id"));
                        if (answer != null) {
                            JsonObject a = new JsonObject();
                            a.addProperty("score", Store.str(answer.getAsJsonObject(), "score"));
                            JsonElement quality = answer.getAsJsonObject().get("quality");
                            a.addProperty("quality", quality == null ? "" : quality.isJsonPrimitive() ? quality.getAsString() : quality.toString());
                            item.add("answer", a);
                        }
                        items.add(item);
                    }
                }
                JsonArray level = new JsonArray();
                level.add(items);
                JsonArray content = new JsonArray();
                content.add(level);
                JsonObject data = new JsonObject();
                data.addProperty("redo_state", Store.num(homework, "redo"));
                data.addProperty("memo", Store.str(homework, "memo"));
                data.add("content", content);
                return data;
            }
        }
        throw new Router.Failure("3001", "作业已被删除");
    }

    // ---- OCR service ----

    /** getOcrResult: {code 0, text} with the text tesseract reads from the uploaded "file". */
    public HttpHandler ocr() {
        return exchange -> {
            JsonObject reply = new JsonObject();
            try {
                Request request = Request.read(exchange, store);
                byte[] picture = request.files.get("file");
                String text = picture == null ? "" : tesseract(picture);
                reply.addProperty("code", text.isEmpty() ? 1 : 0);
                reply.addProperty("msg", text.isEmpty() ? "no text found" : "ok");
                reply.addProperty("text", text);
            } catch (IOException | InterruptedException e) {
                reply.addProperty("code", 1);
                reply.addProperty("msg", String.valueOf(e));
                reply.addProperty("text", "");
            }
            write(exchange, reply);
        };
    }

    private static String tesseract(byte[] picture) throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("ocr");
        Path image = dir.resolve("in.jpg");
        Files.write(image, picture);
        ProcessBuilder builder = new ProcessBuilder("tesseract", image.toString(), "stdout", "-l", "eng")
                .redirectError(dir.resolve("err.txt").toFile());
        // one thread: its OpenMP workers spin for long on a busy host
        builder.environment().put("OMP_THREAD_LIMIT", "1");
        Process process = builder.start();
        process.getOutputStream().close();
        String text = new String(readAll(process), StandardCharsets.UTF_8);
        process.waitFor(60, TimeUnit.SECONDS);
        Files.deleteIfExists(image);
        Files.deleteIfExists(dir.resolve("err.txt"));
        Files.deleteIfExists(dir);
        return text.replace('\f', ' ').trim();
    }

    private static byte[] readAll(Process process) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = process.getInputStream().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
