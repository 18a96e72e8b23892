package server;

import com.google.gson.JsonObject;

/**
 * Push registration of a device: report stores the registration id on the account, clean
 * removes it (logout).
 */
public class PushHandler {

    public void register(Router router) {
        router.add("/user/push/report", this::report);
        router.add("/user/push/clean", this::clean);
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
