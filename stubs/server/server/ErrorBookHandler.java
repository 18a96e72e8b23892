package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrong-answer book: built from the student's stored answers that scored under 60, grouped by the
 * day of their homework (in homework order), paged by offset; "date" keeps one day only, "type" 1
 * (the book) the questions with no reason yet, 2 (revision) those with one. A question's detail
 * (error-question-info), the preset reasons (error-reason, seed "error_reasons") and the reason
 * the student gives (submit-reason, kept on the homework's category under "reasons").
 */
public class ErrorBookHandler {

    private static final int PAGE = 20;
    private final Store store;

    public ErrorBookHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/student/errorbook/error-list", this::errorList);
        router.add("/student/errorbook/error-question-info", this::questionInfo);
        router.add("/student/errorbook/error-reason", this::reasons);
        router.add("/student/errorbook/submit-reason", this::submitReason);
    }

    /** One wrong answer: its homework, category, question (and the item it is part of) and stored answer. */
    private static class Wrong {
        JsonObject homework;
        JsonObject category;
        JsonObject parent;
        JsonObject item;
        JsonObject answer;

        String reason() {
            JsonObject reasons = category.has("reasons") ? category.getAsJsonObject("reasons") : new JsonObject();
            return Store.str(reasons, Store.str(item, "id"));
        }
    }

    /** The user's wrong answers in homework order; resultId/qId (when not null) pick one. */
    private List<Wrong> wrong(JsonObject user, String resultId, String qId) {
        List<Wrong> wrong = new ArrayList<>();
        for (JsonElement h : store.list("homework")) {
            JsonObject homework = h.getAsJsonObject();
            if (Store.num(homework, "user_id") != Store.num(user, "id")
                    || (resultId != null && !resultId.equals(Store.str(homework, "result_id")))) {
                continue;
            }
            for (JsonElement c : homework.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                JsonObject answers = category.has("answers") ? category.getAsJsonObject("answers") : new JsonObject();
                for (JsonElement i : category.getAsJsonArray("content")) {
                    JsonObject parent = i.getAsJsonObject();
                    // an item with children (a passage, a sentence with blanks) is answered per child
                    JsonArray questions = parent.has("children") ? parent.getAsJsonArray("children") : null;
                    if (questions == null || questions.size() == 0) {
                        questions = new JsonArray();
                        questions.add(parent);
                    }
                    for (JsonElement q : questions) {
                        JsonObject item = q.getAsJsonObject();
                        JsonElement answer = answers.get(Store.str(item, "id"));
                        if (answer != null && InteractiveHandler.score(answer.getAsJsonObject()) < 60
                                && (qId == null || qId.equals(Store.str(item, "id")))) {
                            Wrong w = new Wrong();
                            w.homework = homework;
                            w.category = category;
                            w.parent = item == parent ? null : parent;
                            w.item = item;
                            w.answer = answer.getAsJsonObject();
                            wrong.add(w);
                        }
                    }
                }
            }
        }
        return wrong;
    }

    private Object errorList(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String date = request.param("date");
        boolean revision = "2".equals(request.param("type"));
        int offset = request.intParam("offset", 0);
        JsonArray wrong = new JsonArray();
        for (Wrong w : wrong(user, null, null)) {
            String day = Store.str(w.homework, "start_time").split(" ")[0];
            if ((date != null && !date.isEmpty() && !date.equals(day)) || w.reason().isEmpty() == revision) {
                continue;
            }
            JsonObject item = w.item;
            JsonObject category = w.category;
            JsonObject q = new JsonObject();
            q.addProperty("time", day);
            q.addProperty("result_id", Store.str(w.homework, "result_id"));
            q.addProperty("qId", Store.str(item, "id"));
            q.addProperty("category", Store.num(category, "category"));
            JsonObject question = new JsonObject();
            question.addProperty("q_id", Store.str(item, "id"));
            question.addProperty("id", Store.str(item, "id"));
            question.addProperty("title", text(w.parent != null ? w.parent : item));
            question.addProperty("qname", Store.str(category, "name"));
            question.addProperty("category", Store.num(category, "category"));
            JsonArray inner = new JsonArray();
            inner.add(question);
            JsonArray outer = new JsonArray();
            outer.add(inner);
            q.add("question", outer);
            wrong.add(q);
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

    /** The text a question shows: its title, question or words. */
    private static String text(JsonObject item) {
        return item.has("title") ? Store.str(item, "title") : item.has("qname") ? Store.str(item, "qname") : Store.str(item, "astring");
    }

    private Wrong one(Request request, String qIdName) throws Router.Failure {
        List<Wrong> found = wrong(request.user(), request.required("result_id"), request.required(qIdName));
        if (found.isEmpty()) {
            throw new Router.Failure(Router.NOT_FOUND, "no wrong answer " + request.param(qIdName));
        }
        return found.get(0);
    }

    /**
     * WroogBookDetailEntity of one wrong question (inside the item it is part of, if any): the question with its options (choices: "selected",
     * lettered, the student's letter in mySelectAnswer; fill-ins 181/184/185: "answer", the typed
     * text), the student's answer, the wrong ids and the reason given.
     */
    private Object questionInfo(Request request) throws Router.Failure {
        Wrong w = one(request, "q_id");
        String id = Store.str(w.item, "id");
        int category = Store.num(w.category, "category");
        String result = Store.str(w.answer, "result");
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("q_id", id);
        q.addProperty("category", category);
        q.addProperty("qname", text(w.item));
        q.addProperty("pic", Store.str(w.item, "pic"));
        q.addProperty("audio_url", Store.str(w.item, "sound_eng_url"));
        q.addProperty("flag", Store.str(w.item, "flag").isEmpty() ? "1" : Store.str(w.item, "flag"));
        q.addProperty("display", 0);
        q.addProperty("isError", true);
        q.addProperty("reason", w.reason());
        boolean fill = category == 181 || category == 184 || category == 185;
        String mine = fill ? result : "";
        JsonArray options = new JsonArray();
        if (w.item.has("answer")) {
            JsonArray given = w.item.getAsJsonArray("answer");
            for (int n = 0; n < given.size(); n++) {
                JsonObject o = given.get(n).getAsJsonObject();
                JsonObject option = new JsonObject();
                option.addProperty("id", Store.str(o, "id"));
                option.addProperty("flag", o.has("flag") ? Store.str(o, "flag") : String.valueOf((char) ('A' + n)));
                option.addProperty("title", Store.str(o, "title"));
                option.addProperty("is_ok", "1".equals(Store.str(o, "is_ok")) ? 1 : 0);
                options.add(option);
                if (Store.str(o, "id").equals(result)) {
                    mine = fill ? Store.str(o, "title") : Store.str(option, "flag");
                }
            }
            q.add(fill ? "answer" : "selected", options);
        }
        q.addProperty("mySelectAnswer", mine);
        JsonObject myAnswer = new JsonObject();
        myAnswer.addProperty("content_id", id);
        myAnswer.addProperty("result", result);
        myAnswer.addProperty("quality", Store.str(w.answer, "quality"));
        myAnswer.addProperty("myAudioUrl", Store.str(w.answer, "audio_url"));
        q.add("my_answer", myAnswer);

        JsonObject data = new JsonObject();
        JsonArray group = new JsonArray();
        if (w.parent != null) {
            // the item it is part of, holding this question as its only child
            JsonObject parent = new JsonObject();
            parent.addProperty("id", Store.str(w.parent, "id"));
            parent.addProperty("category", category);
            parent.addProperty("qname", text(w.parent));
            parent.addProperty("pic", Store.str(w.parent, "pic"));
            parent.addProperty("audio_url", Store.str(w.parent, "sound_eng_url"));
            JsonArray children = new JsonArray();
            children.add(q);
            parent.add("children", children);
            group.add(parent);
        } else {
            group.add(q);
        }
        JsonArray question = new JsonArray();
        question.add(group);
        data.add("question", question);
        JsonArray paper = new JsonArray();
        paper.add(myAnswer);
        JsonObject answer = new JsonObject();
        answer.add("paper_answer", paper);
        data.add("answer", answer);
        JsonObject error = new JsonObject();
        error.addProperty("content_id", id);
        JsonArray errors = new JsonArray();
        errors.add(error);
        data.add("error_list", errors);
        JsonArray reasons = new JsonArray();
        if (!w.reason().isEmpty()) {
            JsonObject reason = new JsonObject();
            reason.addProperty("question_id", id);
            reason.addProperty("reason", w.reason());
            reasons.add(reason);
        }
        data.add("reason", reasons);
        return data;
    }

    /** The preset reasons the student picks from. */
    private Object reasons(Request request) throws Router.Failure {
        request.user();
        return store.list("error_reasons");
    }

    /** Keeps the reason the student gives for one wrong question (replacing an earlier one). */
    private Object submitReason(Request request) throws Router.Failure {
        Wrong w = one(request, "question_id");
        String reason = request.required("reason");
        synchronized (w.homework) {
            if (!w.category.has("reasons")) {
                w.category.add("reasons", new JsonObject());
            }
            w.category.getAsJsonObject("reasons").addProperty(Store.str(w.item, "id"), reason);
        }
        return true;
    }
}
