/*
 * Answers the mock-exam routes by scanning the seed's "mock_exam" section and the per-user
 * "mock_exam_tasks" and "mock_exam_results" lists, where mine() picks the user's entries and
 * latestCompleted() keeps the last completed match in list order. The expected order is publish,
 * then start, then answering. Publish adds a task numbered from an in-memory counter. Start
 * creates the matching result once, naming it by the task's number (mt3 gives mr3), and later
 * calls resume it. Publish and start change the lists inside synchronized (store). Summary and
 * transcript both build their reply through answerHome(), which reads part_scores only once
 * score_status is non-zero.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Mock exams: filter options, albums of papers per mode (type_speak_listen 1 listening with
 * evaluation, 0 listening and speaking), a paper's summary and content, publishing and starting a
 * paper as a task, the student's records and the transcript of a result. Read from the seed's
 * "mock_exam" part (conditions, screening, albums, papers); the student's tasks and results live
 * in "mock_exam_tasks" and "mock_exam_results", which publish and start add to. A result is
 * {id, task_id, paper_id, user_id, completed (0/1), score_status (0 scoring, 1 scored),
 * part_scores (one per part), start_time, end_date, last_question}.
 * Also serves each question's model audio at mockaudio/QUESTION.wav.
 */
public class MockExamHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    private final Store store;
    /** Numbers the tasks published here (mt1, mt2, …); their results are mr1, mr2, …. */
    private int lastTaskNumber;

    public MockExamHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/examination/pager/condition", this::condition);
        router.add("/examination/pager/filter", this::filter);
        router.add("/examination/pager/screening", this::screening);
        router.add("/student/pager/album", this::album);
        router.add("/examination/pager/summary", this::summary);
        router.add("/examination/pager/transcript", this::transcript);
        router.add("/exam/newpaper/view", this::viewV1);
        router.add("/examination/pager/view", this::viewV0);
        router.add("/examination/task/publish", this::publish);
        router.add("/examination/task/start", this::start);
        router.add("/examination/pager/completedPaper", r -> records(r, 1));
        router.add("/examination/pager/unfinishedPaper", r -> records(r, 0));
        router.add("/student/pager/haveScore", this::haveScore);
    }

    private JsonObject mock() {
        return store.section("mock_exam");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- lookups ----

    private JsonObject paper(String id) throws Router.Failure {
        for (JsonElement e : mock().getAsJsonArray("papers")) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "no such paper: " + id);
    }

    private JsonObject album(String id) throws Router.Failure {
        for (JsonElement e : mock().getAsJsonArray("albums")) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "no such album: " + id);
    }

    /** The text of an option of one condition list (area, grade, type), "" when unknown. */
    private String conditionText(String list, int value) {
        for (JsonElement e : mock().getAsJsonObject("conditions").getAsJsonArray(list)) {
            if (Store.num(e.getAsJsonObject(), "value") == value) {
                return Store.str(e.getAsJsonObject(), "text");
            }
        }
        return "";
    }

    private List<JsonObject> mine(String list, JsonObject user) {
        int userId = Store.num(user, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (Store.num(e.getAsJsonObject(), "user_id") == userId) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject resultById(JsonObject user, String id) throws Router.Failure {
        for (JsonObject r : mine("mock_exam_results", user)) {
            if (Store.str(r, "id").equals(id)) {
                return r;
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "no such result: " + id);
    }

    private JsonObject resultOfTask(JsonObject user, String taskId) {
        for (JsonObject r : mine("mock_exam_results", user)) {
            if (Store.str(r, "task_id").equals(taskId)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject taskById(JsonObject user, String id) throws Router.Failure {
        for (JsonObject t : mine("mock_exam_tasks", user)) {
            if (Store.str(t, "id").equals(id)) {
                return t;
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "no such task: " + id);
    }

    /** The student's latest completed result of a paper, or null. */
    private JsonObject latestCompleted(JsonObject user, String paperId) {
        JsonObject latest = null;
        for (JsonObject r : mine("mock_exam_results", user)) {
            if (Store.str(r, "paper_id").equals(paperId) && Store.num(r, "completed") == 1) {
                latest = r;
            }
        }
        return latest;
    }

    private static double partTotal(JsonObject part) {
        return part.get("score").getAsDouble();
    }

    private static double paperTotal(JsonObject paper) {
        double total = 0;
        for (JsonElement p : paper.getAsJsonArray("parts")) {
            total += partTotal(p.getAsJsonObject());
        }
        return total;
    }

    private static int questionCount(JsonObject paper) {
        int count = 0;
        for (JsonElement p : paper.getAsJsonArray("parts")) {
            count += p.getAsJsonObject().getAsJsonArray("questions").size();
        }
        return count;
    }

    /** The sum of a scored result's part scores; "" while it is not scored. */
    private static String resultScore(JsonObject result) {
        if (result == null || Store.num(result, "score_status") == 0 || !result.has("part_scores")) {
            return "";
        }
        double sum = 0;
        for (JsonElement s : result.getAsJsonArray("part_scores")) {
            sum += s.getAsDouble();
        }
        return String.valueOf(sum);
    }

    // ---- filters and albums ----

    /** MockFilterEntity: each list starts with "all" (0), then the options the mode's albums use. */
    private Object condition(Request request) throws Router.Failure {
        request.user();
        int mode = request.intParam("type_speak_listen", 0);
        JsonObject conditions = mock().getAsJsonObject("conditions");
        JsonObject out = new JsonObject();
        for (String list : new String[]{"area", "grade", "type"}) {
            JsonArray options = new JsonArray();
            options.add(option(allText(list), 0));
            for (JsonElement e : conditions.getAsJsonArray(list)) {
                int value = Store.num(e.getAsJsonObject(), "value");
                if (albumsUse(mode, list, value)) {
                    options.add(e);
                }
            }
            out.add(list, options);
        }
        JsonArray status = new JsonArray();
        status.add(option(allText("status"), 0));
        conditions.getAsJsonArray("status").forEach(status::add);
        out.add("status", status);
        return out;
    }

    private static String allText(String list) {
        switch (list) {
            case "area":
                return "全部地区";
            case "grade":
                return "全部年级";
            case "type":
                return "全部分类";
            default:
                return "全部状态";
        }
    }

    private static JsonObject option(String text, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private boolean albumsUse(int mode, String list, int value) {
        for (JsonElement e : mock().getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.num(a, "type_speak_listen") == mode && Store.num(a, list) == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * MockExamItemPagerEntity: the albums of the requested mode that match area, grade and type
     * (0 = any) and status (1 some paper not done yet, 2 every paper done), paged by 10. Mode 1
     * fills freeAlbums, mode 0 freeAlbumsListen.
     */
    private Object filter(Request request) throws Router.Failure {
        JsonObject user = request.user();
        int mode = request.intParam("type_speak_listen", 0);
        int status = request.intParam("status", 0);
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : mock().getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.num(a, "type_speak_listen") != mode) {
                continue;
            }
            boolean keep = true;
            for (String list : new String[]{"area", "grade", "type"}) {
                int wanted = request.intParam(list, 0);
                keep &= wanted == 0 || Store.num(a, list) == wanted;
            }
            if (status != 0) {
                boolean allDone = true;
                for (JsonElement p : a.getAsJsonArray("papers")) {
                    allDone &= latestCompleted(user, p.getAsString()) != null;
                }
                keep &= (status == 2) == allDone;
            }
            if (keep) {
                matched.add(a);
            }
        }
        JsonArray albums = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < matched.size() && i < page * PAGE_SIZE; i++) {
            albums.add(albumItem(matched.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add(mode == 1 ? "freeAlbums" : "freeAlbumsListen", albums);
        return out;
    }

    /** FreeAlbumItemEntity. */
    private JsonObject albumItem(JsonObject a) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(a, "id"));
        item.addProperty("name", Store.str(a, "name"));
        item.addProperty("pic", Store.str(a, "pic"));
        item.addProperty("grade", conditionText("grade", Store.num(a, "grade")));
        item.addProperty("paperCount", String.valueOf(a.getAsJsonArray("papers").size()));
        return item;
    }

    /** FreeAlbumEntity: the album and its papers; isTest 1 for a paper the student has finished. */
    private Object album(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject a = album(request.required("aid"));
        JsonArray papers = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("papers")) {
            JsonObject p = paper(id.getAsString());
            JsonObject bean = new JsonObject();
            bean.addProperty("paperId", Store.str(p, "id"));
            bean.addProperty("name", Store.str(p, "name"));
            bean.addProperty("tag", Store.str(p, "tag"));
            bean.addProperty("isTest", latestCompleted(user, Store.str(p, "id")) != null ? 1 : 0);
            papers.add(bean);
        }
        JsonObject out = new JsonObject();
        out.add("albumDetail", albumItem(a));
        out.add("albumPaper", papers);
        return out;
    }

    /** ScreeningEntity: the provinces with their cities, and the student's chosen city ids. */
    private Object screening(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject screening = mock().getAsJsonObject("screening");
        JsonObject cur = new JsonObject();
        JsonArray chosen = new JsonArray();
        if (!Store.str(user, "mock_city_id").isEmpty()) {
            chosen.add(Store.str(user, "mock_city_id"));
        }
        cur.add("area", chosen);
        JsonObject dic = new JsonObject();
        dic.add("area", screening.getAsJsonArray("area"));
        JsonObject out = new JsonObject();
        out.add("curCondition", cur);
        out.add("dicCondition", dic);
        return out;
    }

    // ---- a paper ----

    /**
     * AnswerHomeEntity of a paper (and of a task when task_id is not "0"): its parts, each marked
     * completed (1) with the score of the student's latest finished result, else 0 with its points.
     */
    private Object summary(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject paper = paper(request.required("paper_id"));
        String taskId = request.param("task_id");
        JsonObject result = taskId.isEmpty() || "0".equals(taskId)
                ? latestCompleted(user, Store.str(paper, "id")) : resultOfTask(user, taskId);
        return answerHome(user, paper, result != null && Store.num(result, "completed") == 1 ? result : null);
    }

    /** AnswerHomeEntity of one result: the paper with the result's score per part. */
    private Object transcript(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject result = resultById(user, request.required("result_id"));
        return answerHome(user, paper(Store.str(result, "paper_id")), result);
    }

    private JsonObject answerHome(JsonObject user, JsonObject paper, JsonObject result) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.str(paper, "id"));
        p.addProperty("name", Store.str(paper, "name"));
        p.addProperty("aname", Store.str(paper, "name"));
        p.addProperty("memo", Store.str(paper, "memo"));
        p.addProperty("tag", Store.str(paper, "tag"));
        p.addProperty("category", Store.num(paper, "category"));
        p.addProperty("totalQuestion", questionCount(paper));
        p.addProperty("totalScore", paperTotal(paper));
        p.addProperty("myScore", resultScore(result));
        p.addProperty("totalTime", Store.num(paper, "totalTime"));
        p.addProperty("nowTime", now());
        p.addProperty("isTest", latestCompleted(user, Store.str(paper, "id")) != null ? 1 : 0);
        p.addProperty("redo", Store.num(paper, "redo"));
        JsonArray parts = new JsonArray();
        JsonArray scores = result == null ? null : result.getAsJsonArray("part_scores");
        JsonArray paperParts = paper.getAsJsonArray("parts");
        for (int i = 0; i < paperParts.size(); i++) {
            JsonObject part = paperParts.get(i).getAsJsonObject();
            JsonObject q = new JsonObject();
            q.addProperty("name", Store.str(part, "name"));
            q.addProperty("totalScore", String.valueOf(partTotal(part)));
            boolean scored = scores != null && i < scores.size() && Store.num(result, "score_status") != 0;
            q.addProperty("completed", scored ? 1 : 0);
            q.addProperty("score", scored ? scores.get(i).getAsString() : "");
            parts.add(q);
        }
        JsonObject task = new JsonObject();
        // Details open once the result is scored; resultdate is when it was handed in.
        task.addProperty("resultdate", result == null ? "" : Store.str(result, "end_date"));
        task.addProperty("resultdateEnd", result != null && Store.num(result, "score_status") != 0 ? "1" : "0");
        JsonObject out = new JsonObject();
        out.add("paper", p);
        out.add("category", parts);
        out.add("task", task);
        out.add("task_info", JsonNull.INSTANCE);
        out.addProperty("isVip", Store.num(user, "is_vip"));
        return out;
    }

    private static String audioUrl(Request request, JsonObject question) {
        return request.origin + "/mockaudio/" + Store.str(question, "id") + ".wav";
    }

    /**
     * The v1 paper (whole envelope, the app parses it itself): one page per part, a title entry
     * (stitle_type "1") then its questions (stitle_type "3"); the audio of listening questions to
     * fetch first. A listening question carries its choices (A, B, … from the seed's options) and
     * answer time; a spoken one its preparation and answer time, from the length of its texts.
     */
    private Object viewV1(Request request) throws Router.Failure {
        request.user();
        JsonObject paper = paper(request.required("id"));
        JsonArray pages = new JsonArray();
        JsonArray sounds = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            JsonArray page = new JsonArray();
            JsonObject title = new JsonObject();
            title.addProperty("id", Store.str(part, "id"));
            title.addProperty("stitle_type", "1");
            title.addProperty("title", Store.str(part, "name"));
            page.add(title);
            for (JsonElement qe : part.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("id", Store.str(q, "id"));
                entry.addProperty("stitle_type", "3");
                entry.addProperty("question_type", Store.str(q, "type"));
                entry.addProperty("text", Store.str(q, "text"));
                JsonArray engineText = new JsonArray();
                engineText.add(Store.str(q, "answer"));
                entry.add("engine_text_arr", engineText);
                if ("listen".equals(Store.str(q, "type"))) {
                    entry.addProperty("sound_eng_url", audioUrl(request, q));
                    sounds.add(audioUrl(request, q));
                    JsonArray choices = new JsonArray();
                    JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
                    for (int i = 0; i < options.size(); i++) {
                        JsonObject choice = new JsonObject();
                        choice.addProperty("flag", String.valueOf((char) ('A' + i)));
                        choice.addProperty("name", options.get(i).getAsString());
                        choices.add(choice);
                    }
                    entry.add("choices", choices);
                    entry.addProperty("answer_time", 2 * options.size());
                } else {
                    // time to read the question, then one second per word of the answer and two more
                    entry.addProperty("wait_time", words(Store.str(q, "text")) / 3 + 1);
                    entry.addProperty("answer_time", words(Store.str(q, "answer")) + 2);
                }
                page.add(entry);
            }
            pages.add(page);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("category", Store.num(paper, "category"));
        detail.addProperty("name", Store.str(paper, "name"));
        JsonObject prepare = new JsonObject();
        prepare.add("pic_urls", new JsonArray());
        prepare.add("sound_eng_urls", sounds);
        JsonObject data = new JsonObject();
        data.add("paper_page_list", pages);
        data.add("paper_detail_data", detail);
        data.add("prepare_load_list", prepare);
        return data;
    }

    private static int words(String text) {
        return text.trim().isEmpty() ? 0 : text.trim().split("\\s+").length;
    }

    /** The older-format paper: the paper, its parts (stitleType 1) and questions (3) through child. */
    private Object viewV0(Request request) throws Router.Failure {
        request.user();
        JsonObject paper = paper(request.required("id"));
        JsonObject root = node(Store.str(paper, "id"), Store.str(paper, "name"), 0);
        JsonArray parts = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject partNode = node(Store.str(part, "id"), Store.str(part, "name"), 1);
            JsonArray questions = new JsonArray();
            for (JsonElement qe : part.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                JsonObject qNode = node(Store.str(q, "id"),
                        "listen".equals(Store.str(q, "type")) ? audioUrl(request, q) : Store.str(q, "text"), 3);
                questions.add(qNode);
            }
            partNode.add("child", questions);
            parts.add(partNode);
        }
        root.add("child", parts);
        return root;
    }

    private static JsonObject node(String id, String astring, int stitleType) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("astring", astring);
        n.addProperty("stitleType", stitleType);
        return n;
    }

    // ---- tasks and results ----

    /**
     * PublishEntity: a new task for the paper. With ignore_old 0 and an unfinished task of the
     * same paper, that task comes back with isOld 1 instead; with ignore_old 1 the unfinished
     * tasks of the paper are dropped first.
     */
    private Object publish(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String paperId = Store.str(paper(request.required("pager_id")), "id");
        String ignoreOld = request.param("ignore_old");
        JsonObject out = new JsonObject();
        synchronized (store) {
            JsonArray tasks = store.list("mock_exam_tasks");
            JsonArray results = store.list("mock_exam_results");
            for (JsonObject t : mine("mock_exam_tasks", user)) {
                JsonObject r = resultOfTask(user, Store.str(t, "id"));
                boolean unfinished = Store.str(t, "paper_id").equals(paperId)
                        && (r == null || Store.num(r, "completed") == 0);
                if (!unfinished) {
                    continue;
                }
                if ("0".equals(ignoreOld)) {
                    out.addProperty("taskId", Store.str(t, "id"));
                    out.addProperty("isOld", 1);
                    return out;
                }
                if ("1".equals(ignoreOld)) {
                    tasks.remove(t);
                    if (r != null) {
                        results.remove(r);
                    }
                }
            }
            JsonObject task = new JsonObject();
            String id = "mt" + (++lastTaskNumber);
            task.addProperty("id", id);
            task.addProperty("paper_id", paperId);
            task.addProperty("user_id", Store.num(user, "id"));
            task.addProperty("aname", request.param("aname"));
            task.addProperty("created", now());
            tasks.add(task);
            out.addProperty("taskId", id);
            out.addProperty("isOld", 0);
        }
        return out;
    }

    /**
     * StartTestPagerEntity: starts (or resumes) the task's result. The time left is the paper's
     * time less what has passed since the first start; the answering resumes after the last
     * question answered.
     */
    private Object start(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject task = taskById(user, request.required("task_id"));
        JsonObject paper = paper(Store.str(task, "paper_id"));
        JsonObject result;
        synchronized (store) {
            result = resultOfTask(user, Store.str(task, "id"));
            if (result == null) {
                result = new JsonObject();
                result.addProperty("id", "mr" + Store.str(task, "id").substring(2));
                result.addProperty("task_id", Store.str(task, "id"));
                result.addProperty("paper_id", Store.str(paper, "id"));
                result.addProperty("user_id", Store.num(user, "id"));
                result.addProperty("completed", 0);
                result.addProperty("score_status", 0);
                result.addProperty("start_time", now());
                store.list("mock_exam_results").add(result);
            }
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDateTime started = LocalDateTime.parse(Store.str(result, "start_time"), TIME);
        LocalDateTime end = started.plusSeconds(Store.num(paper, "totalTime"));
        long nowSeconds = LocalDateTime.now().atZone(zone).toEpochSecond();
        JsonObject out = new JsonObject();
        out.addProperty("starttime", nowSeconds);
        out.addProperty("retime", Math.max(0, end.atZone(zone).toEpochSecond() - nowSeconds));
        out.addProperty("resultid", Store.str(result, "id"));
        out.addProperty("result_end_time", end.format(TIME));
        String last = Store.str(result, "last_question");
        out.addProperty("start_question_id", last.isEmpty() ? null : last);
        if (!last.isEmpty()) {
            JsonObject lastProblem = new JsonObject();
            lastProblem.addProperty("id", last);
            out.add("lastProblem", lastProblem);
        }
        JsonObject config = new JsonObject();
        config.addProperty("answer_process", 0);
        out.add("paper_config", config);
        return out;
    }

    /** MockExamRecordsEntity of a result. */
    private JsonObject record(JsonObject result) throws Router.Failure {
        JsonObject paper = paper(Store.str(result, "paper_id"));
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.str(result, "id"));
        r.addProperty("taskId", Store.str(result, "task_id"));
        r.addProperty("pagerId", Store.str(paper, "id"));
        r.addProperty("astring", Store.str(paper, "name"));
        r.addProperty("exaEnddate", Store.str(result, "end_date").isEmpty()
                ? Store.str(result, "start_time") : Store.str(result, "end_date"));
        r.addProperty("scoreStatus", Store.num(result, "score_status"));
        r.addProperty("score", resultScore(result));
        r.addProperty("totalScore", paperTotal(paper));
        return r;
    }

    /** The student's finished (1) or unfinished (0) results, newest first, paged by 10. */
    private Object records(Request request, int completed) throws Router.Failure {
        JsonObject user = request.user();
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : mine("mock_exam_results", user)) {
            if (Store.num(r, "completed") == completed) {
                list.add(0, r);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) {
            out.add(record(list.get(i)));
        }
        return out;
    }

    /** The record of a task's result, for polling its score. */
    private Object haveScore(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject result = resultOfTask(user, request.required("task_id"));
        if (result == null) {
            throw new Router.Failure(Router.NOT_FOUND, "task has no result");
        }
        return record(result);
    }

    // ---- audio ----

    /** GET /mockaudio/QUESTION.wav: a tone as long as the question's text; 404 for other names. */
    public HttpHandler audio() {
        return this::serveAudio;
    }

    private void serveAudio(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".wav", "");
        String text = null;
        for (JsonElement p : mock().getAsJsonArray("papers")) {
            for (JsonElement part : p.getAsJsonObject().getAsJsonArray("parts")) {
                for (JsonElement q : part.getAsJsonObject().getAsJsonArray("questions")) {
                    if (Store.str(q.getAsJsonObject(), "id").equals(name)) {
                        text = Store.str(q.getAsJsonObject(), "text");
                    }
                }
            }
        }
        if (text == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = InteractiveHandler.tone(Math.max(1000, 500 * text.trim().split("\\s+").length));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
