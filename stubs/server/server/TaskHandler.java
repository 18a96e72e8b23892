package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The homework tab: the student's started and not-started homework, the finished-work list, the
 * score state of mock exams waiting for a score, and the score detail of one homework. Everything
 * is computed from the seed's "homework" list as InteractiveHandler leaves it (completed, score,
 * submit_time, the categories' state and score). A homework may also name: "category" (its one
 * type for composition 186, dubbing 5, mock exam 90/91; else "0"), "pager_id" (mock paper, else
 * "0"), "allow" (0: VIP only), "units" (unit names), "memo" (the teacher's comment), "redo" (1: the
 * student may redo it), "correct_status", "result_date" (details visible from then), "score_time"
 * (a mock score is given from then), "video" (a dubbing's video).
 */
public class TaskHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int STARTED_PAGE_SIZE = 10;
    private static final int FINISHED_PAGE_SIZE = 20;

    private final Store store;

    public TaskHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/usertask/unfinished/app-list", this::startedList);
        router.add("/usertask/unfinished/app-list-unstart", this::notStartedList);
        router.add("/usertask/completed/app-list", this::finishedList);
        router.add("/examination/pager/app-have-score", this::scoreState);
        router.add("/usertask/completed/app-category", this::scoreDetail);
    }

    /** The homework of the token's student, in seed order. */
    private List<JsonObject> homeworkOf(Request request) throws Router.Failure {
        int userId = Store.num(request.user(), "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("homework")) {
            if (Store.num(e.getAsJsonObject(), "user_id") == userId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text.trim(), TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean started(JsonObject homework, LocalDateTime now) {
        LocalDateTime start = time(Store.str(homework, "start_time"));
        return start == null || !start.isAfter(now);
    }

    private static String str(JsonObject object, String name, String fallback) {
        String value = Store.str(object, name);
        return value.isEmpty() ? fallback : value;
    }

    private static String date(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    /** The fields the started and not-started items share. */
    private static JsonObject item(JsonObject homework, LocalDateTime now) {
        JsonObject item = new JsonObject();
        String end = Store.str(homework, "end_time");
        LocalDateTime endTime = time(end);
        item.addProperty("allow", homework.has("allow") ? Store.num(homework, "allow") : 1);
        item.addProperty("id", Store.str(homework, "result_id"));
        item.addProperty("task_id", Store.str(homework, "task_id"));
        item.addProperty("target_id", Store.str(homework, "class_id"));
        item.addProperty("start_date", date(Store.str(homework, "start_time")));
        item.addProperty("end_date", end);
        item.addProperty("astring", Store.str(homework, "title"));
        item.addProperty("category", str(homework, "category", "0"));
        item.addProperty("pager_id", str(homework, "pager_id", "0"));
        item.addProperty("created", Store.str(homework, "start_time"));
        item.addProperty("redo_state", Store.num(homework, "redo_number") > 0 ? "1" : "0");
        item.addProperty("now", now.format(TIME));
        item.addProperty("past_due", endTime != null && endTime.isBefore(now) ? 1 : 0);
        item.addProperty("start_available", started(homework, now) ? 1 : 0);
        item.addProperty("client", "1");
        item.addProperty("isCui", 0);
        item.addProperty("is_return", Store.num(homework, "is_return"));
        return item;
    }

    /** Started homework not yet submitted, 10 a page, with the total and page count. */
    private Object startedList(Request request) throws Router.Failure {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> started = new ArrayList<>();
        synchronized (store) {
            for (JsonObject homework : homeworkOf(request)) {
                if (Store.num(homework, "completed") == 0 && started(homework, now)) {
                    JsonObject item = item(homework, now);
                    if (homework.has("units")) {
                        JsonArray units = new JsonArray();
                        for (JsonElement name : homework.getAsJsonArray("units")) {
                            JsonObject unit = new JsonObject();
                            unit.addProperty("unit_name", name.getAsString());
                            units.add(unit);
                        }
                        JsonObject lessons = new JsonObject();
                        lessons.add("unit", units);
                        item.add("unit_lessons", lessons);
                    }
                    started.add(item);
                }
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * STARTED_PAGE_SIZE; i < Math.min(started.size(), page * STARTED_PAGE_SIZE); i++) {
            list.add(started.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("allcount", started.size());
        data.addProperty("page_total", (started.size() + STARTED_PAGE_SIZE - 1) / STARTED_PAGE_SIZE);
        data.add("started", list);
        return data;
    }

    /** Homework whose start time is still to come, grouped by start date (earliest first). */
    private Object notStartedList(Request request) throws Router.Failure {
        LocalDateTime now = LocalDateTime.now();
        Map<String, JsonArray> byDate = new TreeMap<>();
        synchronized (store) {
            for (JsonObject homework : homeworkOf(request)) {
                if (Store.num(homework, "completed") == 0 && !started(homework, now)) {
                    String date = date(Store.str(homework, "start_time"));
                    byDate.computeIfAbsent(date, d -> new JsonArray()).add(item(homework, now));
                }
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byDate.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", entry.getKey());
            group.add("data", entry.getValue());
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("no_start", groups);
        return data;
    }

    private static boolean isMock(JsonObject homework) {
        return !"0".equals(str(homework, "pager_id", "0"));
    }

    /** A mock exam's score is given once its score time has come; other homework have theirs. */
    private static boolean scored(JsonObject homework) {
        if (!isMock(homework)) {
            return true;
        }
        LocalDateTime at = time(Store.str(homework, "score_time"));
        return at == null || !at.isAfter(LocalDateTime.now());
    }

    private static String submitTime(JsonObject homework) {
        long seconds = Store.num(homework, "submit_time");
        if (seconds <= 0) {
            return Store.str(homework, "end_time");
        }
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).format(TIME);
    }

    /** Submitted homework, latest first, 20 a page (XSFinishWorkList). */
    private Object finishedList(Request request) throws Router.Failure {
        List<JsonObject> finished = new ArrayList<>();
        synchronized (store) {
            for (JsonObject homework : homeworkOf(request)) {
                if (Store.num(homework, "completed") == 1) {
                    finished.add(homework);
                }
            }
            finished.sort((a, b) -> Long.compare(Store.num(b, "submit_time"), Store.num(a, "submit_time")));
            int page = Math.max(1, request.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * FINISHED_PAGE_SIZE; i < Math.min(finished.size(), page * FINISHED_PAGE_SIZE); i++) {
                JsonObject homework = finished.get(i);
                boolean scored = scored(homework);
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Store.str(homework, "result_id"));
                bean.addProperty("task_id", Store.str(homework, "task_id"));
                bean.addProperty("astring", Store.str(homework, "title"));
                bean.addProperty("created", Store.str(homework, "start_time"));
                bean.addProperty("updated", submitTime(homework));
                bean.addProperty("start_date", Store.str(homework, "start_time"));
                bean.addProperty("end_date", Store.str(homework, "end_time"));
                bean.addProperty("category", str(homework, "category", "0"));
                bean.addProperty("pager_id", str(homework, "pager_id", "0"));
                bean.addProperty("etype", str(homework, "etype", "0"));
                bean.addProperty("score", scored ? Store.str(homework, "score") : "");
                bean.addProperty("score_status", scored ? "1" : "0");
                bean.addProperty("count_down", countDown(homework));
                bean.addProperty("completed", "1");
                bean.addProperty("memo", Store.str(homework, "memo"));
                bean.addProperty("correct_status", correctStatus(homework));
                bean.addProperty("redo", Store.num(homework, "redo"));
                bean.addProperty("target_id", Store.str(homework, "class_id"));
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.addProperty("page_index", page);
            data.addProperty("page_size", FINISHED_PAGE_SIZE);
            data.addProperty("page_total", (finished.size() + FINISHED_PAGE_SIZE - 1) / FINISHED_PAGE_SIZE);
            data.add("data", list);
            return data;
        }
    }

    /** Seconds until a mock exam's score is given (0 once given). */
    private static int countDown(JsonObject homework) {
        LocalDateTime at = time(Store.str(homework, "score_time"));
        if (!isMock(homework) || at == null) {
            return 0;
        }
        long seconds = java.time.Duration.between(LocalDateTime.now(), at).getSeconds();
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, seconds));
    }

    private static int correctStatus(JsonObject homework) {
        return homework.has("correct_status") ? Store.num(homework, "correct_status") : 1;
    }

    /** The score state of each result_id[i] of the student's submitted homework. */
    private Object scoreState(Request request) throws Router.Failure {
        List<JsonObject> mine = homeworkOf(request);
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                if (!param.getKey().startsWith("result_id[")) {
                    continue;
                }
                for (JsonObject homework : mine) {
                    if (Store.str(homework, "result_id").equals(param.getValue())
                            && Store.num(homework, "completed") == 1) {
                        boolean scored = scored(homework);
                        JsonObject state = new JsonObject();
                        state.addProperty("result_id", param.getValue());
                        state.addProperty("score", scored ? Store.str(homework, "score") : "");
                        state.addProperty("score_status", scored ? "1" : "0");
                        state.addProperty("count_down", String.valueOf(countDown(homework)));
                        list.add(state);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The score detail of one homework (XSCompleteWorkScoreDetailEntity): its score, comment,
     * redo flag and when details may be seen, each category's state and score, a dubbing's video.
     */
    private Object scoreDetail(Request request) throws Router.Failure {
        String resultId = request.required("result_id");
        for (JsonObject homework : homeworkOf(request)) {
            if (!Store.str(homework, "result_id").equals(resultId)) {
                continue;
            }
            synchronized (homework) {
                String resultDate = Store.str(homework, "result_date");
                LocalDateTime visible = time(resultDate);
                String visibleNow = visible == null || !visible.isAfter(LocalDateTime.now()) ? "1" : "0";
                JsonObject task = new JsonObject();
                task.addProperty("category", Store.num(homework, "category"));
                task.addProperty("score", scored(homework) ? Store.str(homework, "score") : "");
                task.addProperty("memo", Store.str(homework, "memo"));
                task.addProperty("redo", Store.num(homework, "redo"));
                task.addProperty("correct_status", correctStatus(homework));
                task.addProperty("resultdate", resultDate);
                task.addProperty("resultdateEnd", visibleNow);
                JsonArray categories = new JsonArray();
                for (JsonElement e : homework.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject bean = new JsonObject();
                    bean.addProperty("task_id", Store.str(homework, "task_id"));
                    bean.addProperty("name", Store.str(c, "name"));
                    bean.addProperty("category", Store.str(c, "category"));
                    bean.addProperty("score", Store.str(c, "score"));
                    bean.addProperty("state", String.valueOf(Store.num(c, "state")));
                    categories.add(bean);
                }
                JsonObject data = new JsonObject();
                data.add("task", task);
                data.add("category", categories);
                if (homework.has("video")) {
                    data.add("video_info", homework.get("video").deepCopy());
                }
                return data;
            }
        }
        throw new Router.Failure(InteractiveHandler.DELETED, "作业已被删除");
    }
}
