/*
 * Imitates a video-dubbing API and the object storage that receives dubbed recordings, serving
 * JSON built from the seed's "dubbing" section. Routes added by register list, filter and page the
 * videos, give their subtitles, and keep each student's dubbing records in a "dub_records" array
 * on the user object. An upload takes a fixed order of calls: storageToken issues a security token
 * held in uploadTokens for 15 minutes, the client PUTs the file to serveObject with that token,
 * and only then does save accept a dub_file_key whose path names a stored object. Tokens, objects
 * and the record counter live in memory on this handler, so the fresh DubbingHandler that
 * homeworkContent builds starts without any of them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Video dubbing (/videodub/*): the videos of the seed's "dubbing" (filters period/type, free or
 * VIP, subtitles with their times), today's recommendations (the least dubbed first), related
 * videos (same type), the student's dubbing records ("dub_records" on the user), and the upload
 * storage: a storage list whose endpoint is this server's address (the OSS SDK puts to //KEY for
 * an address, the bucket's host name in the Host header), short-lived tokens, and the uploaded
 * objects (read at /KEY).
 * Also serves each video's files: /dubfiles/KEY_org.wav (the video's sound), KEY_dry.wav (the
 * background without the voices), KEY_audio.wav (the original voices), each a tone as long as the
 * video.
 */
public class DubbingHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    /** Issued upload tokens: security token -> expiry (ms). */
    private final Map<String, Long> uploadTokens = new HashMap<>();
    /** Uploaded objects by key. */
    private final Map<String, byte[]> objects = new HashMap<>();
    private int nextRecordId = 1;

    public DubbingHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/videodub/video/today-recomm", this::todayRecomm);
        router.add("/videodub/video/index", this::index);
        router.add("/videodub/video/get-query", this::query);
        router.add("/videodub/video/content", this::content);
        router.add("/videodub/video/related", this::related);
        router.add("/videodub/dubbing/content", this::dubbingContent);
        router.add("/videodub/dubbing/save", this::save);
        router.add("/videodub/dubrecord/index", this::records);
        router.add("/videodub/dubrecord/content", this::recordContent);
        router.add("/videodub/upload/getcloudstoragelist", this::storageList);
        router.add("/videodub/upload/getcloudstoragetoken", this::storageToken);
    }

    /** The video files, and the uploaded objects under the app id (the first part of every key). */
    public void serveFiles(HttpServer httpServer) {
        httpServer.createContext("/dubfiles/", this::serveVideoFile);
        httpServer.createContext("/" + Store.str(store.section("app"), "app_id") + "/", this::serveObject);
    }

    /**
     * The upload's //KEY (which reads as a URI with KEY's first part as its authority) goes to the
     * storage, every other request to next.
     */
    public HttpHandler objectsOr(HttpHandler next) {
        return exchange -> {
            if (exchange.getRequestURI().getRawAuthority() != null) {
                serveObject(exchange);
            } else {
                next.handle(exchange);
            }
        };
    }

    // ---- videos ----

    private JsonObject section() {
        return store.section("dubbing");
    }

    private List<JsonObject> videos() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : section().getAsJsonArray("videos")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject video(String key) throws Router.Failure {
        for (JsonObject v : videos()) {
            if (Store.str(v, "video_key").equals(key)) {
                return v;
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "视频不存在");
    }

    private static JsonArray records(JsonObject user) {
        synchronized (user) {
            if (!user.has("dub_records")) {
                user.add("dub_records", new JsonArray());
            }
            return user.getAsJsonArray("dub_records");
        }
    }

    private static boolean done(JsonObject user, String key) {
        for (JsonElement r : records(user)) {
            if (Store.str(r.getAsJsonObject(), "video_key").equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** The list fields of a video, done_mark 1 when the student has dubbed it. */
    private static JsonObject brief(JsonObject v, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("video_key", Store.str(v, "video_key"));
        o.addProperty("title", Store.str(v, "title"));
        o.addProperty("duration", Store.str(v, "duration"));
        o.addProperty("imgpath", Store.str(v, "imgpath"));
        o.addProperty("done_mark", done(user, Store.str(v, "video_key")) ? 1 : 0);
        o.addProperty("free", Store.num(v, "free"));
        return o;
    }

    private static String file(Request request, JsonObject v, String part) {
        return request.origin + "/dubfiles/" + Store.str(v, "video_key") + "_" + part + ".wav";
    }

    /** Every video, the ones dubbed least often (by all students) first. */
    private Object todayRecomm(Request request) throws Router.Failure {
        JsonObject user = request.user();
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement u : store.list("users")) {
            for (JsonElement r : records(u.getAsJsonObject())) {
                counts.merge(Store.str(r.getAsJsonObject(), "video_key"), 1, Integer::sum);
            }
        }
        List<JsonObject> list = videos();
        list.sort((a, b) -> counts.getOrDefault(Store.str(a, "video_key"), 0)
                - counts.getOrDefault(Store.str(b, "video_key"), 0));
        JsonArray data = new JsonArray();
        for (JsonObject v : list) {
            data.add(brief(v, user));
        }
        return data;
    }

    /** A page (num per page) of the videos of a period and type ("0" or empty: all). */
    private Object index(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String period = request.param("period");
        String type = request.param("type");
        int page = Math.max(1, request.intParam("page", 1));
        int num = Math.max(1, request.intParam("num", 20));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject v : videos()) {
            if ((period.isEmpty() || period.equals("0") || period.equals(Store.str(v, "period")))
                    && (type.isEmpty() || type.equals("0") || type.equals(Store.str(v, "type")))) {
                matching.add(v);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(matching.size(), page * num); i++) {
            list.add(brief(matching.get(i), user));
        }
        JsonObject data = new JsonObject();
        data.add("video_list", list);
        data.addProperty("next_page", page * num < matching.size() ? String.valueOf(page + 1) : "");
        data.addProperty("no_data", list.size() == 0 ? "1" : "0");
        return data;
    }

    private Object query(Request request) throws Router.Failure {
        request.user();
        JsonObject data = new JsonObject();
        data.add("periods", section().getAsJsonArray("periods"));
        data.add("types", section().getAsJsonArray("types"));
        return data;
    }

    private JsonObject content(Request request) throws Router.Failure {
        request.user();
        JsonObject v = video(request.required("video_key"));
        JsonObject o = new JsonObject();
        o.addProperty("video_key", Store.str(v, "video_key"));
        o.addProperty("title", Store.str(v, "title"));
        o.addProperty("video_desc", Store.str(v, "video_desc"));
        o.add("topic_list", v.getAsJsonArray("topic_list"));
        o.addProperty("speed", Store.str(v, "speed"));
        o.addProperty("duration", Store.str(v, "duration"));
        o.addProperty("org_path", file(request, v, "org"));
        o.addProperty("imgpath", Store.str(v, "imgpath"));
        return o;
    }

    /**
     * A dubbing homework's content (app-task-content, category 5): its etype, whether its end time
     * has passed, and its video's details.
     */
    static JsonObject homeworkContent(Store store, Request request, JsonObject homework) throws Router.Failure {
        JsonObject data = new JsonObject();
        data.addProperty("category", 5);
        data.addProperty("etype", Store.num(homework, "etype"));
        boolean ended = LocalDateTime.now().isAfter(LocalDateTime.parse(Store.str(homework, "end_time"), TIME));
        data.addProperty("dubbing_contest_is_end", ended ? 1 : 0);
        data.addProperty("dubbing_contest_end_desc", ended ? "配音已截止" : "");
        request.params.put("video_key", Store.str(homework.getAsJsonObject("video"), "video_key"));
        JsonObject content = new JsonObject();
        content.add("video_info", new DubbingHandler(store).content(request));
        data.add("content", content);
        return data;
    }

    /** The other videos of the same type. */
    private Object related(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject v = video(request.required("video_key"));
        JsonArray data = new JsonArray();
        for (JsonObject other : videos()) {
            if (other != v && Store.str(other, "type").equals(Store.str(v, "type"))) {
                data.add(brief(other, user));
            }
        }
        return data;
    }

    /** What dubbing a video needs: its files and subtitles (with times in ms). */
    private Object dubbingContent(Request request) throws Router.Failure {
        request.user();
        JsonObject v = video(request.required("video_key"));
        JsonObject o = new JsonObject();
        o.addProperty("video_key", Store.str(v, "video_key"));
        o.addProperty("title", Store.str(v, "title"));
        o.addProperty("duration", Store.str(v, "duration"));
        o.addProperty("org_path", file(request, v, "org"));
        o.addProperty("vocalremove_path", file(request, v, "dry"));
        o.addProperty("audio_path", file(request, v, "dry"));
        o.addProperty("imgpath", Store.str(v, "imgpath"));
        o.addProperty("dubbing_contest_is_end", 0);
        o.addProperty("dubbing_contest_end_desc", "");
        o.addProperty("end_date", "");
        JsonArray subtitles = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("subtitles")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("vsubtitle_id", Store.str(s, "id"));
            line.addProperty("eng_text", Store.str(s, "eng_text"));
            line.addProperty("check_text", Store.str(s, "eng_text"));
            line.addProperty("ch_text", Store.str(s, "ch_text"));
            line.addProperty("begin_time", Store.num(s, "begin_time"));
            line.addProperty("end_time", Store.num(s, "end_time"));
            line.addProperty("test_result", "");
            subtitles.add(line);
        }
        o.add("video_subtitle_list", subtitles);
        return o;
    }

    /**
     * Saves a dubbing: the dubbed file must have been uploaded under dub_file_key's path; scores
     * per subtitle come as a JSON list of {vsubtitle_id, score, test_result}. A VIP video needs a
     * VIP student.
     */
    private Object save(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject v = video(request.required("video_key"));
        if (Store.num(v, "free") != 1 && Store.num(user, "is_vip") != 1) {
            throw new Router.Failure(Router.INVALID, "该视频需要开通会员");
        }
        String key = objectKey(request.required("dub_file_key"));
        synchronized (objects) {
            if (!objects.containsKey(key)) {
                throw new Router.Failure(Router.INVALID, "配音文件未上传");
            }
        }
        JsonArray scores;
        try {
            scores = JsonParser.parseString(request.required("dub_subtitle_score")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Router.Failure(Router.INVALID, "dub_subtitle_score must be a JSON list");
        }
        JsonObject record = new JsonObject();
        synchronized (this) {
            record.addProperty("id", String.valueOf(nextRecordId++));
        }
        record.addProperty("video_key", Store.str(v, "video_key"));
        record.addProperty("average", request.param("average"));
        record.addProperty("dub_key", key);
        record.addProperty("created", LocalDateTime.now().format(TIME));
        record.add("scores", scores);
        JsonArray records = records(user);
        synchronized (user) {
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.str(record, "id"));
        return data;
    }

    /** The path of a URL ("http://bucket.host/KEY" -> "KEY"), or the value itself. */
    private static String objectKey(String fileKey) {
        try {
            String path = URI.create(fileKey).getPath();
            if (path != null && fileKey.contains("://")) {
                return path.startsWith("/") ? path.substring(1) : path;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return fileKey;
    }

    /** The student's records, newest first, num per page. */
    private Object records(Request request) throws Router.Failure {
        JsonObject user = request.user();
        int page = Math.max(1, request.intParam("page", 1));
        int num = Math.max(1, request.intParam("num", 20));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement r : records(user)) {
            all.add(0, r.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            JsonObject r = all.get(i);
            JsonObject v = video(Store.str(r, "video_key"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(r, "id"));
            o.addProperty("title", Store.str(v, "title"));
            o.addProperty("average", Store.str(r, "average"));
            o.addProperty("created", Store.str(r, "created"));
            o.addProperty("free", Store.num(v, "free"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("dubbing_list", list);
        return data;
    }

    private Object recordContent(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String id = request.required("id");
        JsonObject record = null;
        for (JsonElement r : records(user)) {
            if (Store.str(r.getAsJsonObject(), "id").equals(id)) {
                record = r.getAsJsonObject();
            }
        }
        if (record == null) {
            throw new Router.Failure(Router.NOT_FOUND, "记录不存在");
        }
        JsonObject v = video(Store.str(record, "video_key"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("user_id", Store.num(user, "id"));
        o.addProperty("average", Store.str(record, "average"));
        o.addProperty("dub_path", request.origin + "/" + Store.str(record, "dub_key"));
        o.addProperty("video_key", Store.str(v, "video_key"));
        o.addProperty("title", Store.str(v, "title"));
        o.addProperty("duration", Store.str(v, "duration"));
        o.addProperty("imgpath", Store.str(v, "imgpath"));
        o.addProperty("org_path", file(request, v, "org"));
        o.addProperty("vocalremove_path", file(request, v, "dry"));
        o.addProperty("audio_path", file(request, v, "audio"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("subtitles")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("id", Store.str(s, "id"));
            line.addProperty("eng_text", Store.str(s, "eng_text"));
            line.addProperty("ch_text", Store.str(s, "ch_text"));
            line.addProperty("begin_time", Store.str(s, "begin_time"));
            line.addProperty("end_time", Store.str(s, "end_time"));
            String score = "";
            String result = "";
            for (JsonElement se : record.getAsJsonArray("scores")) {
                JsonObject sc = se.getAsJsonObject();
                if (Store.str(sc, "vsubtitle_id").equals(Store.str(s, "id"))) {
                    score = Store.str(sc, "score");
                    result = Store.str(sc, "test_result");
                }
            }
            line.addProperty("score", score);
            line.addProperty("average", score);
            line.addProperty("test_result", result);
            lines.add(line);
        }
        o.add("dubbing_subtitle_list", lines);
        return o;
    }

    // ---- upload storage ----

    /** The storages of the seed, each with this server's address as endpoint. */
    private Object storageList(Request request) throws Router.Failure {
        request.user();
        JsonArray data = new JsonArray();
        for (JsonElement e : section().getAsJsonArray("cloud_storage")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("cloud_endpoint", URI.create(request.origin).getAuthority());
            data.add(o);
        }
        return data;
    }

    /** A token for one of the listed storage types, valid for 15 minutes. */
    private Object storageToken(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String type = request.required("cloud_type");
        boolean known = false;
        for (JsonElement e : section().getAsJsonArray("cloud_storage")) {
            known |= Store.str(e.getAsJsonObject(), "cloud_type").equals(type);
        }
        if (!known) {
            throw new Router.Failure(Router.NOT_FOUND, "no such cloud_type");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        long expires = System.currentTimeMillis() + 15 * 60 * 1000L;
        synchronized (uploadTokens) {
            uploadTokens.put(token, expires);
        }
        JsonObject role = new JsonObject();
        role.addProperty("AssumedRoleId", "upload:" + Store.num(user, "id"));
        role.addProperty("Arn", "acs:ram::local:role/upload");
        JsonObject credentials = new JsonObject();
        credentials.addProperty("AccessKeyId", "STS." + Store.num(user, "id"));
        // The secret is random and is not kept anywhere, so nothing in this stub can check a
        // signature made with it; OSS, by contrast, verifies each request's signature against the
        // secret it issued.
        credentials.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credentials.addProperty("SecurityToken", token);
        credentials.addProperty("Expiration", java.time.Instant.ofEpochMilli(expires).toString());
        JsonObject data = new JsonObject();
        data.addProperty("RequestId", UUID.randomUUID().toString());
        data.add("AssumedRoleUser", role);
        data.add("Credentials", credentials);
        return data;
    }

    /** PUT stores the body under the path (with a valid x-oss-security-token); GET returns it. */
    private void serveObject(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String key = ((uri.getAuthority() == null ? "" : uri.getAuthority()) + uri.getPath())
                .replaceAll("/+", "/").replaceFirst("^/", "");
        if ("PUT".equals(exchange.getRequestMethod())) {
            String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            Long expires;
            synchronized (uploadTokens) {
                expires = token == null ? null : uploadTokens.get(token);
            }
            byte[] body = readAll(exchange.getRequestBody());
            // Only the token's presence and expiry are checked here; the Authorization signature
            // is ignored, whereas OSS rejects a PUT whose signature does not match.
            if (expires == null || expires < System.currentTimeMillis()) {
                send(exchange, 403, "<Error><Code>InvalidSecurityToken</Code></Error>".getBytes("UTF-8"),
                        "application/xml");
                return;
            }
            synchronized (objects) {
                objects.put(key, body);
            }
            // The ETag is the hex of Java's array hash of the body, not the MD5 digest that OSS
            // returns for a simple upload.
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            send(exchange, 200, "{\"Status\":\"OK\"}".getBytes("UTF-8"), "application/json");
            return;
        }
        byte[] body;
        synchronized (objects) {
            body = objects.get(key);
        }
        // Every method other than PUT, DELETE included, reads the object here. A read needs no
        // token, and a found object always comes back as audio/mpeg. A missing key gives 404 with
        // an empty body. OSS instead returns the Content-Type stored at upload and an XML
        // NoSuchKey error.
        send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body, "audio/mpeg");
    }

    /** /dubfiles/KEY_org.wav, KEY_dry.wav, KEY_audio.wav: a tone as long as the video. */
    private void serveVideoFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/dubfiles/".length());
        int cut = name.lastIndexOf('_');
        JsonObject v = null;
        if (cut > 0 && name.endsWith(".wav")) {
            for (JsonObject each : videos()) {
                if (Store.str(each, "video_key").equals(name.substring(0, cut))) {
                    v = each;
                }
            }
        }
        if (v == null) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        send(exchange, 200, InteractiveHandler.tone(Math.max(1000, Store.num(v, "duration"))), "audio/wav");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
