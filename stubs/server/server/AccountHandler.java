package server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Accounts: login (password, or the current token), register, SMS codes, bound-mobile checks,
 * reset and change of the password.
 */
public class AccountHandler {

    private final Store store;

    public AccountHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/user/account/login", this::login);
        router.add("/user/account/register", this::register);
        router.add("/user/info/code", this::code);
        router.add("/user/info/verify", this::verify);
        router.add("/user/info/checkbindmobile", this::checkBindMobile);
        router.add("/user/account/checkbindphone", this::checkBindPhone);
        router.add("/user/info/resetpassword", this::resetPassword);
        router.add("/user/info/updatePass", this::updatePassword);
    }

    /** With a user name: checks the password and issues a token; without: the token's user. */
    private Object login(Request request) throws Router.Failure {
        if (request.param("username").isEmpty()) {
            JsonObject user = request.user();
            return loginReply(user, request.param("access-token"));
        }
        JsonObject user = store.userByLogin(request.required("username"));
        if (user == null || !Store.str(user, "password").equals(request.param("password"))) {
            throw new Router.Failure(Router.INVALID, "用户名或密码错误");
        }
        return loginReply(user, store.issueToken(user));
    }

    private JsonObject loginReply(JsonObject user, String token) {
        JsonObject userInfo = new JsonObject();
        for (String key : new String[]{"id", "username", "truename", "mobile", "avatar", "role", "sex",
                "is_vip", "vip_endtime", "tryout_vip_endtime", "vip_use_code", "app_avater"}) {
            userInfo.add(key, user.has(key) ? user.get(key) : JsonNull.INSTANCE);
        }
        JsonObject roleInfo = new JsonObject();
        roleInfo.addProperty("id", Store.str(user, "student_id"));
        roleInfo.addProperty("user_id", Store.str(user, "id"));
        JsonObject c = store.classById(Store.num(user, "class_id"));
        roleInfo.addProperty("class_id", c == null ? "" : Store.str(c, "id"));
        roleInfo.addProperty("class_name", c == null ? "" : Store.str(c, "name"));
        roleInfo.addProperty("grade_id", c == null ? "" : Store.str(c, "grade_id"));
        roleInfo.addProperty("school_id", c == null ? "" : Store.str(c, "school_id"));
        roleInfo.addProperty("school_name", c == null ? "" : Store.str(c, "school_name"));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.add("user_info", userInfo);
        reply.add("role_info", roleInfo);
        return reply;
    }

    /** A new student account for a mobile number that has a valid code and no account yet. */
    private Object register(Request request) throws Router.Failure {
        String mobile = request.required("mobile");
        if (store.userByMobile(mobile) != null) {
            throw new Router.Failure(Router.INVALID, "该手机号已注册");
        }
        if (!store.checkCode(mobile, request.param("verifycode"))) {
            throw new Router.Failure(Router.INVALID, "验证码错误");
        }
        JsonObject user = store.addStudent(mobile, request.required("password"));
        store.useCode(mobile);
        return user.get("id").getAsInt();
    }

    /** Sends a code; the data is how many seconds it stays valid. */
    private Object code(Request request) throws Router.Failure {
        String mobile = request.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Router.Failure(Router.INVALID, "手机号格式错误");
        }
        store.sendCode(mobile);
        return store.validSeconds();
    }

    private Object verify(Request request) throws Router.Failure {
        String mobile = request.required("mobile");
        if (!store.checkCode(mobile, request.param("verifycode"))) {
            throw new Router.Failure(Router.INVALID, "验证码错误");
        }
        return new String[]{mobile};
    }

    private Object checkBindMobile(Request request) throws Router.Failure {
        String mobile = request.required("mobile");
        JsonObject reply = new JsonObject();
        reply.addProperty("mobile", mobile);
        reply.addProperty("is_used", store.userByMobile(mobile) != null ? 1 : 0);
        return reply;
    }

    /** true when the number is the one bound to the token's account, else no data. */
    private Object checkBindPhone(Request request) throws Router.Failure {
        JsonObject user = request.user();
        return Store.str(user, "mobile").equals(request.required("mobile")) ? Boolean.TRUE : null;
    }

    private Object resetPassword(Request request) throws Router.Failure {
        String mobile = request.required("mobile");
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            throw new Router.Failure(Router.NOT_FOUND, "该手机号未注册");
        }
        if (!store.checkCode(mobile, request.param("verifycode"))) {
            throw new Router.Failure(Router.INVALID, "验证码错误");
        }
        setPassword(user, request);
        store.useCode(mobile);
        return true;
    }

    private Object updatePassword(Request request) throws Router.Failure {
        JsonObject user = request.user();
        if (!Store.str(user, "password").equals(request.param("old_password"))) {
            throw new Router.Failure(Router.INVALID, "原密码错误");
        }
        setPassword(user, request);
        return true;
    }

    private static void setPassword(JsonObject user, Request request) throws Router.Failure {
        String password = request.required("password");
        if (!password.equals(request.param("repeat_password"))) {
            throw new Router.Failure(Router.INVALID, "两次输入的密码不一致");
        }
        synchronized (user) {
            user.addProperty("password", password);
        }
    }
}
