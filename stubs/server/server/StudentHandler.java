package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

/**
 * The student's profile: user info with the class and school, change of the real name.
 */
public class StudentHandler {

    private final Store store;

    public StudentHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/student/info/getinfo", request -> info(request.user()));
        router.add("/student/info/setname", this::setName);
    }

    /** The profile of a user (UserInfoSettingEntity). */
    public JsonObject info(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "mobile", "username", "truename", "sex", "avatar", "role",
                "is_vip", "vip_endtime", "tryout_vip_endtime", "student_id", "student_state",
                "class_id", "version_id", "period", "period_name"}) {
            if (user.has(key)) {
                info.add(key, user.get(key));
            }
        }
        info.addProperty("vip_days", String.valueOf(vipDays(Store.str(user, "vip_endtime"))));
        JsonObject c = store.classById(Store.num(user, "class_id"));
        if (c != null) {
            info.addProperty("class_name", Store.str(c, "name"));
            info.addProperty("grade_id", Store.num(c, "grade_id"));
            info.addProperty("grade_name", Store.str(c, "grade_name"));
            info.addProperty("school_id", Store.str(c, "school_id"));
            info.addProperty("school_name", Store.str(c, "school_name"));
        }
        return info;
    }

    /** Days left until the VIP end date (yyyy-MM-dd), 0 when none or past. */
    private static long vipDays(String endTime) {
        try {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(endTime));
            return Math.max(0, days);
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    private Object setName(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String name = request.required("truename");
        if (name.length() > 20) {
            throw new Router.Failure(Router.INVALID, "姓名过长");
        }
        synchronized (user) {
            user.addProperty("truename", name);
        }
        return info(user);
    }
}
