package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's in-memory data, seeded from one JSON file: the app's base info ("app"), classes,
 * user accounts, and the settings of SMS codes. Logins, codes and changes live here until the
 * server stops. Later areas add their collections the same way (seed key -> list of objects).
 */
public class Store {

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> classes = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId;

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
            nextUserId = Math.max(nextUserId, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            classes.add(e.getAsJsonObject());
        }
    }

    public static Store load(Path seedFile) throws IOException {
        String json = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(json).getAsJsonObject());
    }

    /** A top-level part of the seed (e.g. "app", "sms"), as loaded. */
    public synchronized JsonObject section(String name) {
        return seed.getAsJsonObject(name);
    }

    /** A list of the seed (for areas whose data is read only). */
    public synchronized JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    // ---- users ----

    public synchronized JsonObject userById(int id) {
        for (JsonObject user : users) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    /** By user name or mobile number. */
    public synchronized JsonObject userByLogin(String name) {
        for (JsonObject user : users) {
            if (name.equals(str(user, "username")) || name.equals(str(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    public synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject user : users) {
            if (mobile.equals(str(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** A new student without a class; the mobile number is also the user name. */
    public synchronized JsonObject addStudent(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("username", mobile);
        user.addProperty("password", password);
        user.addProperty("mobile", mobile);
        user.addProperty("truename", "");
        user.addProperty("role", "1");
        user.addProperty("sex", 0);
        user.addProperty("is_vip", 0);
        users.add(user);
        return user;
    }

    public synchronized JsonObject classById(int id) {
        for (JsonObject c : classes) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    // ---- tokens ----

    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    // ---- SMS codes ----

    /** A new code for the number, valid for sms.valid_seconds; the server prints it (no SMS). */
    public synchronized String sendCode(String mobile) {
        int length = section("sms").get("length").getAsInt();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        long expires = System.currentTimeMillis() + validSeconds() * 1000L;
        codes.put(mobile, new String[]{code.toString(), String.valueOf(expires)});
        System.out.println("[sms] code for " + mobile + ": " + code);
        return code.toString();
    }

    public synchronized int validSeconds() {
        return section("sms").get("valid_seconds").getAsInt();
    }

    /** The code last sent to the number, while it is valid (what the SMS would have shown). */
    public synchronized String codeFor(String mobile) {
        String[] code = codes.get(mobile);
        if (code == null || Long.parseLong(code[1]) < System.currentTimeMillis()) {
            return null;
        }
        return code[0];
    }

    public synchronized boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codeFor(mobile));
    }

    /** A used code cannot be used again. */
    public synchronized void useCode(String mobile) {
        codes.remove(mobile);
    }

    /** The user's VIP end after adding days to the later of today and the current end. */
    static String vipEndAfter(JsonObject user, int days) {
        LocalDate start = LocalDate.now();
        try {
            LocalDate end = LocalDate.parse(str(user, "vip_endtime"));
            if (end.isAfter(start)) {
                start = end;
            }
        } catch (DateTimeParseException ignored) {
            // no VIP yet
        }
        return start.plusDays(days).toString();
    }

    static String str(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
