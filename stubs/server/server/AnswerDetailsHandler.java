package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Answer details of a homework exercise (GET /usertask/completed/app-homework?result_id&category):
 * the category's content from the seed joined with the answers the student stored for it
 * (set-answer-cache keeps them on the category by content id), in the shape the app's detail
 * entity of that category reads. Composition (186) keeps the composition handler's answer.
 * Content items are one word, sentence, line or question each; a text's sentences name their
 * "paragraph", a dialogue's lines their "section", a passage's blanks or questions are its
 * "children" (a part's answer is stored under the part's id).
 */
public class AnswerDetailsHandler {

    private final Store store;
    private final Router.Endpoint composition;

    public AnswerDetailsHandler(Store store, Router.Endpoint composition) {
        this.store = store;
        this.composition = composition;
    }

    public void register(Router router) {
        router.add("/usertask/completed/app-homework", this::detail);
    }

    private Object detail(Request request) throws Router.Failure {
        String number = request.required("category");
        if ("186".equals(number)) {
            return composition.handle(request);
        }
        JsonObject homework = new InteractiveHandler(store).homework(request);
        synchronized (homework) {
            JsonObject category = null;
            for (JsonElement e : homework.getAsJsonArray("categories")) {
                if (Store.str(e.getAsJsonObject(), "category").equals(number)) {
                    category = e.getAsJsonObject();
                }
            }
            if (category == null) {
                throw new Router.Failure(Router.NOT_FOUND, "no category " + number);
            }
            JsonObject answers = category.has("answers") ? category.getAsJsonObject("answers") : new JsonObject();
            JsonArray items = category.getAsJsonArray("content");
            JsonObject data = new JsonObject();
            data.addProperty("category", number);
            switch (Store.num(category, "category")) {
                case 1:
                case 2:
                    data.add("content", readings(items, answers));
                    break;
                case 3:
                    data.add("content", texts(items, answers));
                    break;
                case 4:
                    data.add("content", dialogues(items, answers));
                    break;
                case 20:
                    data.add("content", dictation(items, answers));
                    break;
                case 200:
                    openQuestions(data, homework, category, answers);
                    break;
                default:
                    JsonArray questions = new JsonArray();
                    for (JsonElement item : items) {
                        questions.add(question(item.getAsJsonObject(), answers, number));
                    }
                    data.add("content", questions);
                    break;
            }
            return data;
        }
    }

    private static JsonObject answer(JsonObject answers, JsonObject part) {
        JsonElement answer = answers.get(Store.str(part, "id"));
        return answer != null && answer.isJsonObject() ? answer.getAsJsonObject() : null;
    }

    /** The evaluation a reading answer stored, as the JSON text the app parses; "" when none. */
    private static String quality(JsonObject answer) {
        JsonElement quality = answer == null ? null : answer.get("quality");
        return quality == null || quality.isJsonNull() ? "" : quality.isJsonPrimitive() ? quality.getAsString() : quality.toString();
    }

    private static JsonObject qualityObject(JsonObject answer) {
        try {
            JsonElement parsed = JsonParser.parseString(quality(answer));
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Words or sentences: each with its answer {score, quality} (empty when not answered; null
     * when the stored answer is null).
     */
    private static JsonArray readings(JsonArray items, JsonObject answers) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.str(item, "id"));
            row.addProperty("astring", Store.str(item, "astring"));
            row.addProperty("sound_eng_url", Store.str(item, "sound_eng_url"));
            JsonObject answer = answer(answers, item);
            JsonObject mine = new JsonObject();
            mine.addProperty("score", answer == null ? "" : Store.str(answer, "score"));
            mine.addProperty("quality", quality(answer));
            JsonElement stored = answers.get(Store.str(item, "id"));
            row.add("answer", stored != null && stored.isJsonNull() ? JsonNull.INSTANCE : mine);
            list.add(row);
        }
        return list;
    }

    /**
     * The items grouped by the value of a field (a sentence's "paragraph", a line's "section"),
     * in the order the groups first appear; an item without it is a group of its own.
     */
    private static java.util.Map<String, JsonArray> groups(JsonArray items, String field) {
        java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String key = item.has(field) ? Store.str(item, field) : "#" + Store.str(item, "id");
            groups.computeIfAbsent(key, k -> new JsonArray()).add(item);
        }
        return groups;
    }

    /**
     * A text: its sentences grouped into paragraphs ("paragraph"); a paragraph's score is the mean
     * of its sentences', its evaluation joins theirs, its recording is the first recorded
     * sentence's.
     */
    private static JsonArray texts(JsonArray items, JsonObject answers) {
        JsonArray paragraphs = new JsonArray();
        for (JsonArray lines : groups(items, "paragraph").values()) {
            JsonArray sentences = new JsonArray();
            JsonArray details = new JsonArray();
            String token = "";
            String sound = "";
            int sum = 0;
            for (JsonElement l : lines) {
                JsonObject line = l.getAsJsonObject();
                JsonObject answer = answer(answers, line);
                int score = answer == null ? 0 : InteractiveHandler.score(answer);
                sum += score;
                JsonArray words = new JsonArray();
                JsonObject evaluation = qualityObject(answer);
                JsonObject result = evaluation == null ? null
                        : evaluation.has("result") ? evaluation.getAsJsonObject("result") : evaluation;
                if (result != null && result.has("details")) {
                    for (JsonElement d : result.getAsJsonArray("details")) {
                        details.add(d);
                        JsonObject detail = d.getAsJsonObject();
                        if (detail.has("snt_details")) {
                            words.addAll(detail.getAsJsonArray("snt_details"));
                        } else {
                            words.add(detail);
                        }
                    }
                }
                if (token.isEmpty() && evaluation != null) {
                    token = Store.str(evaluation, "tokenId");
                    sound = Store.str(evaluation, "audioUrl");
                }
                JsonObject sentence = new JsonObject();
                sentence.addProperty("text", Store.str(line, "astring"));
                sentence.addProperty("sound", Store.str(line, "sound_eng_url"));
                sentence.addProperty("score", score);
                sentence.add("snt_details", words);
                sentences.add(sentence);
            }
            int score = Math.round((float) sum / lines.size());
            JsonObject overall = new JsonObject();
            overall.addProperty("overall", score);
            overall.add("details", details);
            JsonObject quality = new JsonObject();
            quality.addProperty("tokenId", token);
            quality.add("result", overall);
            JsonObject paragraph = new JsonObject();
            paragraph.addProperty("duan_id", paragraphs.size() + 1);
            paragraph.addProperty("duan_sound", sound);
            paragraph.addProperty("token_id", token);
            paragraph.addProperty("score", score);
            paragraph.addProperty("quality", quality.toString());
            paragraph.add("sentence", sentences);
            paragraphs.add(paragraph);
        }
        JsonObject text = new JsonObject();
        text.addProperty("pian_name", "");
        text.add("duan", paragraphs);
        JsonArray list = new JsonArray();
        list.add(text);
        return list;
    }

    /** A dialogue: its lines grouped into sections by "section" (the section's name). */
    private static JsonArray dialogues(JsonArray items, JsonObject answers) {
        JsonArray sections = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> group : groups(items, "section").entrySet()) {
            String name = group.getKey().startsWith("#") ? "" : group.getKey();
            sections.add(section(name, group.getValue(), answers));
        }
        JsonObject content = new JsonObject();
        content.add("section", sections);
        JsonArray list = new JsonArray();
        list.add(content);
        return list;
    }

    private static JsonObject section(String name, JsonArray lines, JsonObject answers) {
        JsonArray sentences = new JsonArray();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            JsonObject answer = answer(answers, line);
            JsonObject sentence = new JsonObject();
            sentence.addProperty("id", Store.str(line, "id"));
            sentence.addProperty("role", Store.str(line, "role"));
            sentence.addProperty("astring", Store.str(line, "astring"));
            sentence.addProperty("sound_eng_url", Store.str(line, "sound_eng_url"));
            sentence.addProperty("score", answer == null ? "" : Store.str(answer, "score"));
            sentence.addProperty("quality", quality(answer));
            sentences.add(sentence);
        }
        JsonObject section = new JsonObject();
        section.addProperty("section_name", name);
        section.add("sentence", sentences);
        return section;
    }

    /** Dictation: each word with what the student typed and its score. */
    private static JsonObject dictation(JsonArray items, JsonObject answers) {
        JsonArray words = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject word = new JsonObject();
            word.addProperty("id", Store.str(item, "id"));
            word.addProperty("astring", Store.str(item, "astring"));
            word.addProperty("sound_eng_url", Store.str(item, "sound_eng_url"));
            JsonObject answer = answer(answers, item);
            JsonObject mine = new JsonObject();
            mine.addProperty("result", answer == null ? "" : Store.str(answer, "result"));
            mine.addProperty("score", answer == null ? "" : Store.str(answer, "score"));
            word.add("answer", mine);
            words.add(word);
        }
        JsonObject content = new JsonObject();
        content.add("word", words);
        return content;
    }

    /**
     * Open questions as the answering page reads them (pages of tips and stems), the stored
     * answers {content_id, result, quality}, the category's score and comment, and whether the
     * homework is corrected (correct_status 1, as the records list says).
     */
    private static void openQuestions(JsonObject data, JsonObject homework, JsonObject category, JsonObject answers) {
        JsonArray stored = new JsonArray();
        for (JsonElement stem : InteractiveQuestionHandler.questions(category)) {
            JsonObject answer = answer(answers, stem.getAsJsonObject());
            if (answer != null) {
                stored.add(answer);
            }
        }
        data.add("content", InteractiveQuestionHandler.openContent(category));
        data.add("answer", stored);
        data.addProperty("score", Store.str(category, "score"));
        data.addProperty("correct_status", homework.has("correct_status") ? Store.num(homework, "correct_status") : 1);
        data.addProperty("memo", Store.str(category, "memo"));
    }

    /**
     * An objective question (XSAnswerDetailEntity): options with their flags (A, B, ...), the
     * student's answer, and its parts (the blanks or questions, "children"; a flat item is its own
     * one part when the category has parts).
     */
    private static JsonObject question(JsonObject item, JsonObject answers, String category) {
        JsonObject question = new JsonObject();
        question.addProperty("category", category);
        question.addProperty("qname", Store.str(item, "qname"));
        question.addProperty("pic", Store.str(item, "pic"));
        question.addProperty("explained", Store.str(item, "explained"));
        if ("180".equals(category)) {
            question.add("answer", options(item));
            question.add("my_answer", mine(answer(answers, item), item));
            return question;
        }
        JsonArray parts = item.has("children") ? item.getAsJsonArray("children") : null;
        if (parts == null) {
            parts = new JsonArray();
            JsonObject self = item.deepCopy();
            self.addProperty("qname", "184".equals(category) ? "" : Store.str(item, "qname"));
            parts.add(self);
        }
        JsonArray children = new JsonArray();
        for (int i = 0; i < parts.size(); i++) {
            JsonObject part = parts.get(i).getAsJsonObject();
            JsonObject child = new JsonObject();
            child.addProperty("qname", Store.str(part, "qname"));
            child.addProperty("flag", part.has("flag") ? Store.str(part, "flag") : (i + 1) + ". ");
            child.addProperty("explained", Store.str(part, "explained"));
            child.add("answer", options(part));
            child.add("my_answer", mine(answer(answers, part), part));
            children.add(child);
        }
        question.add("children", children);
        return question;
    }

    private static JsonArray options(JsonObject part) {
        JsonArray options = new JsonArray();
        if (!part.has("answer")) {
            return options;
        }
        JsonArray given = part.getAsJsonArray("answer");
        for (int i = 0; i < given.size(); i++) {
            JsonObject option = given.get(i).getAsJsonObject().deepCopy();
            if (!option.has("flag")) {
                option.addProperty("flag", String.valueOf((char) ('A' + i)));
            }
            options.add(option);
        }
        return options;
    }

    /**
     * The student's answer: the chosen option's id or the written words (result, also as the
     * filled blank's "mine"), scored 100 when it is the right option or the right words.
     */
    private static JsonObject mine(JsonObject answer, JsonObject part) {
        JsonObject mine = new JsonObject();
        String result = answer == null ? "" : Store.str(answer, "result");
        boolean right = false;
        if (part.has("answer")) {
            for (JsonElement o : part.getAsJsonArray("answer")) {
                JsonObject option = o.getAsJsonObject();
                if ("1".equals(Store.str(option, "is_ok"))
                        && (Store.str(option, "id").equals(result)
                        || Store.str(option, "title").trim().equalsIgnoreCase(result.trim()))) {
                    right = !result.isEmpty();
                }
            }
        }
        mine.addProperty("result", result);
        mine.addProperty("score", right ? "100" : "0");
        JsonObject filled = new JsonObject();
        filled.addProperty("mine", result);
        JsonArray detail = new JsonArray();
        detail.add(filled);
        mine.add("answer_detail", detail);
        return mine;
    }
}
