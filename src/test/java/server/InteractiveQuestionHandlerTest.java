package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules the written exercises and open questions rest on, asked over HTTP as the app asks:
 * typed answers against the right words, open questions paged by stem, and which uploads are taken.
 */
public class InteractiveQuestionHandlerTest {

    private Server server;
    private String token;

    @Before
    public void setUp() throws IOException {
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        token = server.store().issueToken(server.store().userByLogin("student01"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedAnswersCountRightWhateverTheCaseSpacesAndEndPunctuation() throws IOException {
        JsonObject right = save("185", "p551a", "  i love   my school ");
        JsonObject wrong = save("185", "p551a", "I like my school.");
        assertEquals("1000", right.get("status").getAsString());
        assertEquals("1000", wrong.get("status").getAsString());
        JsonObject submit = get("usertask/unfinished/app-task-submit", "result_id=7004&category=185");
        assertEquals(0, submit.getAsJsonObject("data").get("total_score").getAsInt());
        save("185", "p551a", "I LOVE MY SCHOOL!");
        submit = get("usertask/unfinished/app-task-submit", "result_id=7004&category=185");
        assertEquals(100, submit.getAsJsonObject("data").get("total_score").getAsInt());
    }

    @Test
    public void openQuestionsArePagedByStemWithTheTipsBeforeIt() throws IOException {
        JsonArray pages = get("usertask/unfinished/app-task-content", "result_id=7004&category=200")
                .getAsJsonObject("data").getAsJsonArray("content");
        assertEquals(2, pages.size());
        JsonArray first = pages.get(0).getAsJsonArray().get(0).getAsJsonArray();
        assertEquals("o500", first.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("o501", first.get(1).getAsJsonObject().get("id").getAsString());
        assertEquals("o502", pages.get(1).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void uploadsAreTakenForOpenStemsOnlyAndServedBack() throws IOException {
        assertEquals("4004", upload("p541a", "2", new byte[]{1}).get("status").getAsString());
        assertEquals("4004", upload("o500", "2", new byte[]{1}).get("status").getAsString());
        assertEquals("4001", upload("o501", "3", new byte[]{1}).get("status").getAsString());
        JsonObject taken = upload("o501", "2", new byte[]{7, 8, 9});
        String url = taken.getAsJsonObject("data").getAsJsonObject("answer_resource").get("url").getAsString();
        HttpURLConnection file = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(3, read(file.getInputStream()).length);
    }

    private JsonObject save(String category, String contentId, String text) throws IOException {
        String answer = "{\"content_id\":\"" + contentId + "\",\"result\":\"" + text + "\"}";
        String form = "result_id=7004&category=" + category + "&question_and_answer%5B" + contentId + "%5D="
                + URLEncoder.encode(answer, "UTF-8");
        return send("usertask/unfinished/set-answer-cache", "application/x-www-form-urlencoded",
                form.getBytes(StandardCharsets.UTF_8));
    }

    /** As Retrofit sends it: the text parts as JSON strings, the file under a file name. */
    private JsonObject upload(String questionId, String type, byte[] file) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] parts = {{"result_id", "\"7004\""}, {"question_id", "\"" + questionId + "\""}, {"resource_type", "\"" + type + "\""}};
        for (String[] part : parts) {
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        body.write("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.mp3\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        return send("usertask/unfinished/upload-answer-resource", "multipart/form-data; boundary=b", body.toByteArray());
    }

    private JsonObject get(String path, String query) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + "?" + query + "&access-token=" + token).openConnection();
        return JsonParser.parseString(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject send(String path, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + "?access-token=" + token).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return JsonParser.parseString(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
