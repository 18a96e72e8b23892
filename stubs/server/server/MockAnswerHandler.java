package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Mock exams, answering: POST /examination/task hands in (completed=1) or saves (completed=0)
 * the answers of a started task. Each answer is a form field named by its question id: a choice
 * question's letter is checked against the paper's key; a spoken question's value is the speech
 * engine's 0-100 score. Each part's score is shared equally among its questions. A hand-in
 * scores the task's result (score_status 1) with one score per part; a save keeps the answers
 * and the last answered question so answering can resume.
 */
public class MockAnswerHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    public MockAnswerHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/examination/task", this::submit);
    }

    private JsonObject resultOfTask(JsonObject user, String taskId) throws Router.Failure {
        for (JsonElement e : store.list("mock_exam_results")) {
            JsonObject r = e.getAsJsonObject();
            if (Store.num(r, "user_id") == Store.num(user, "id") && Store.str(r, "task_id").equals(taskId)) {
                return r;
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "task not started: " + taskId);
    }

    private JsonObject paper(String id) throws Router.Failure {
        for (JsonElement e : store.section("mock_exam").getAsJsonArray("papers")) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Router.Failure(Router.NOT_FOUND, "no such paper: " + id);
    }

    /** The points one answer earns out of share: a matching choice, or the spoken score's fraction. */
    static double points(JsonObject question, String answer, double share) {
        if (answer == null || answer.trim().isEmpty()) {
            return 0;
        }
        if ("speak".equals(Store.str(question, "type"))) {
            double score;
            try {
                score = Double.parseDouble(answer.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
            return share * Math.max(0, Math.min(100, score)) / 100;
        }
        return answer.trim().equalsIgnoreCase(Store.str(question, "answer")) ? share : 0;
    }

    private Object submit(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject result = resultOfTask(user, request.required("task_id"));
        JsonObject paper = paper(Store.str(result, "paper_id"));
        boolean completed = "1".equals(request.param("completed"));
        synchronized (store) {
            JsonObject answers = result.has("answers") ? result.getAsJsonObject("answers") : new JsonObject();
            JsonArray partScores = new JsonArray();
            String last = "";
            for (JsonElement pe : paper.getAsJsonArray("parts")) {
                JsonObject part = pe.getAsJsonObject();
                JsonArray questions = part.getAsJsonArray("questions");
                double share = part.get("score").getAsDouble() / questions.size();
                double sum = 0;
                for (JsonElement qe : questions) {
                    JsonObject q = qe.getAsJsonObject();
                    String id = Store.str(q, "id");
                    if (request.params.containsKey(id)) {
                        answers.addProperty(id, request.param(id));
                        last = id;
                    }
                    sum += points(q, answers.has(id) ? answers.get(id).getAsString() : null, share);
                }
                partScores.add(Math.round(sum * 10) / 10.0);
            }
            result.add("answers", answers);
            if (!last.isEmpty()) {
                result.addProperty("last_question", last);
            }
            if (completed) {
                result.addProperty("completed", 1);
                result.addProperty("score_status", 1);
                result.add("part_scores", partScores);
                result.addProperty("end_date", LocalDateTime.now().format(TIME));
            }
        }
        return Store.str(result, "id");
    }
}
