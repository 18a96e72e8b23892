/*
 * Answers the app's profile and settings requests from the shared Store's seed lists and user
 * objects, locking each user or list before changing it; uploaded avatars are kept only in this
 * object's in-memory map, which uploads() serves back by the same path that avatar() stores on the
 * user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/**
 * The "me" tab and settings: class detail, join a class, change the bound mobile, redeem a code,
 * feedback, avatar upload (the files are kept and served under /uploads/), the latest app version,
 * the agreement pages (/agreement/).
 * Seed lists used: "classes" (with their 6-digit "number"), "redeem_codes" (code, days, used_by),
 * "feedback" (filled while the server runs), "app_versions", "agreements".
 */
public class MyHandler {

    private final Store store;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int uploadCount;

    public MyHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/user/teacherClass/detail", this::classDetail);
        router.add("/student/info/changeclass", this::changeClass);
        router.add("/student/info/changephone", this::changePhone);
        router.add("/user/redeemCode/execute", this::redeem);
        router.add("/user/feedback/addFeedback", this::feedback);
        router.add("/user/info/avatar", this::avatar);
        router.add("/system/version/latest", this::latestVersion);
    }

    /** A class by its id or by its 6-digit class number. */
    private JsonObject findClass(String idOrNumber) {
        for (JsonElement e : store.list("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (idOrNumber.equals(Store.str(c, "id")) || idOrNumber.equals(Store.str(c, "number"))) {
                return c;
            }
        }
        return null;
    }

    /** ClassInfoData of the class the request names. */
    private Object classDetail(Request request) throws Router.Failure {
        request.user();
        JsonObject c = findClass(request.required("class_id"));
        if (c == null) {
            throw new Router.Failure(Router.NOT_FOUND, "班级不存在，请核对班级码");
        }
        JsonObject info = new JsonObject();
        info.addProperty("class_id", Store.num(c, "id"));
        info.addProperty("class_name", Store.str(c, "name"));
        info.addProperty("teacher_name", Store.str(c, "teacher_name"));
        info.addProperty("grade", Store.num(c, "grade_id"));
        info.addProperty("grade_name", Store.str(c, "grade_name"));
        info.addProperty("school_name", Store.str(c, "school_name"));
        info.addProperty("class_state", Store.str(c, "state"));
        info.addProperty("class_state_name", Store.str(c, "state_name"));
        return info;
    }

    /** UserInfoData of a user after a change. */
    private JsonObject userData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("truename", Store.str(user, "truename"));
        data.addProperty("mobile", Store.str(user, "mobile"));
        JsonObject c = store.classById(Store.num(user, "class_id"));
        data.addProperty("class_id", c == null ? "" : Store.str(c, "id"));
        data.addProperty("class_name", c == null ? "" : Store.str(c, "name"));
        data.addProperty("school_id", c == null ? "" : Store.str(c, "school_id"));
        data.addProperty("school_name", c == null ? "" : Store.str(c, "school_name"));
        return data;
    }

    private Object changeClass(Request request) throws Router.Failure {
        JsonObject user = request.user();
        JsonObject c = findClass(request.required("class_id"));
        if (c == null) {
            throw new Router.Failure(Router.NOT_FOUND, "班级不存在");
        }
        synchronized (user) {
            user.addProperty("class_id", Store.num(c, "id"));
        }
        return userData(user);
    }

    /** Binds a new number that has a valid code and belongs to no other account. */
    private Object changePhone(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String mobile = request.required("mobile");
        JsonObject owner = store.userByMobile(mobile);
        if (owner != null && owner != user) {
            throw new Router.Failure(Router.INVALID, "该手机号已被绑定");
        }
        if (!store.checkCode(mobile, request.param("verifycode"))) {
            throw new Router.Failure(Router.INVALID, "验证码错误");
        }
        store.useCode(mobile);
        synchronized (user) {
            user.addProperty("mobile", mobile);
        }
        return userData(user);
    }

    /**
     * A stored, unused code adds its days of VIP (from the later of today and the current end);
     * use=1 uses it up, otherwise the code is only checked. Any other code is refused.
     */
    private Object redeem(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String code = request.required("code");
        JsonArray codes = store.list("redeem_codes");
        synchronized (codes) {
            JsonObject found = null;
            for (JsonElement e : codes) {
                if (code.equalsIgnoreCase(Store.str(e.getAsJsonObject(), "code"))) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new Router.Failure(Router.INVALID, "兑换码无效");
            }
            if (!Store.str(found, "used_by").isEmpty()) {
                throw new Router.Failure(Router.INVALID, "兑换码已被使用");
            }
            String newEnd = Store.vipEndAfter(user, Store.num(found, "days"));
            if ("1".equals(request.param("use"))) {
                found.addProperty("used_by", Store.str(user, "id"));
                synchronized (user) {
                    user.addProperty("is_vip", 1);
                    user.addProperty("vip_endtime", newEnd);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("vip_endtime", newEnd);
            return data;
        }
    }

    /** Stores the feedback; the data is its number. */
    private Object feedback(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String content = request.required("content");
        JsonArray list = store.list("feedback");
        synchronized (list) {
            JsonObject item = new JsonObject();
            item.addProperty("id", list.size() + 1);
            item.addProperty("user_id", Store.str(user, "id"));
            item.addProperty("content", content);
            item.addProperty("created", LocalDateTime.now().withNano(0).toString());
            list.add(item);
            return String.valueOf(list.size());
        }
    }

    /** Keeps the uploaded picture (part "User[avatar]") and makes it the user's avatar. */
    private Object avatar(Request request) throws Router.Failure {
        JsonObject user = request.user();
        byte[] file = request.files.get("User[avatar]");
        if (file == null || file.length == 0) {
            throw new Router.Failure(Router.INVALID, "请选择头像图片");
        }
        String path;
        synchronized (uploads) {
            path = "uploads/avatar/" + Store.str(user, "id") + "-" + (++uploadCount) + ".png";
            uploads.put(path, file);
        }
        synchronized (user) {
            user.addProperty("avatar", path);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", path);
        return data;
    }

    /** The newest version listed for the app id and system (UpdateAppData). */
    private Object latestVersion(Request request) throws Router.Failure {
        String appId = request.required("app_id");
        String system = request.param("mobile_sys").isEmpty() ? request.param("mobil_sys") : request.param("mobile_sys");
        JsonObject latest = null;
        for (JsonElement e : store.list("app_versions")) {
            JsonObject v = e.getAsJsonObject();
            if (appId.equals(Store.str(v, "app_id")) && (system.isEmpty() || system.equals(Store.str(v, "mobil_sys")))
                    && (latest == null || compare(Store.str(v, "latest_version"), Store.str(latest, "latest_version")) > 0)) {
                latest = v;
            }
        }
        if (latest == null) {
            throw new Router.Failure(Router.NOT_FOUND, "没有版本信息");
        }
        JsonObject data = latest.deepCopy();
        data.addProperty("down_url", request.origin + "/" + Store.str(latest, "down_url"));
        return data;
    }

    private static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    /**
     * The agreement pages (GET /agreement/<app id>/<page>.html or .htm): the user agreement,
     * privacy, payment and the instructions, each from the seed's "agreements", titled with the
     * app's name.
     */
    public HttpHandler agreement() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.html?$", "");
            JsonObject agreement = store.section("agreements").getAsJsonObject(page);
            if (agreement == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                    .append(Store.str(agreement, "title")).append("</title></head>\n<body><h1>")
                    .append(Store.str(store.section("app"), "app_name")).append(" ")
                    .append(Store.str(agreement, "title")).append("</h1>\n");
            for (JsonElement line : agreement.getAsJsonArray("text")) {
                html.append("<p>").append(line.getAsString()).append("</p>\n");
            }
            byte[] body = html.append("</body></html>\n").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
    }

    /** Serves the uploaded files (GET /uploads/...). */
    public HttpHandler uploads() {
        return this::serveUpload;
    }

    private void serveUpload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        byte[] body;
        synchronized (uploads) {
            body = uploads.get(path);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
