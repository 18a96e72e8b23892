package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Push registration of a device: report stores the registration id on the account, clean
 * removes it (logout). task-check tells an opened homework notification whether its homework is
 * still to be done: the student's result id for the task, "0" when it is submitted or not theirs.
 */
public class PushHandler {

    private final Store store;

    public PushHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/user/push/report", this::report);
        router.add("/user/push/clean", this::clean);
        router.add("/usertask/unfinished/task-check", this::taskCheck);
    }

    /** {result_id}: the token's student's unsubmitted homework of task_id, else "0". */
    private Object taskCheck(Request request) throws Router.Failure {
        int userId = Store.num(request.user(), "id");
        String taskId = request.required("task_id");
        String resultId = "0";
        synchronized (store) {
            for (JsonElement e : store.list("homework")) {
                JsonObject homework = e.getAsJsonObject();
                if (Store.num(homework, "user_id") == userId && Store.str(homework, "task_id").equals(taskId)
                        && Store.num(homework, "completed") == 0) {
                    resultId = Store.str(homework, "result_id");
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result_id", resultId);
        return data;
    }

    /** true when a registration id was stored. */
    private Object report(Request request) throws Router.Failure {
        JsonObject user = request.user();
        String registrationId = request.param("registration_id").trim();
        if (registrationId.isEmpty()) {
            return false;
        }
        synchronized (user) {
            user.addProperty("registration_id", registrationId);
            user.addProperty("device_type", request.param("device_type"));
        }
        return true;
    }

    /** The registration id removed, "" when there was none. */
    private Object clean(Request request) throws Router.Failure {
        JsonObject user = request.user();
        synchronized (user) {
            String old = Store.str(user, "registration_id");
            user.remove("registration_id");
            return old;
        }
    }
}
