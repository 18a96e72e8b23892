package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's base info: ids, texts, feature switches from the seed's "app", and the regions the
 * user may choose instead (the seed's "regions", each an app of its own); the hosts point back at
 * this server (the host the client used).
 */
public class AppHandler {

    private final Store store;

    public AppHandler(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("/business/app/baseInfov2", this::baseInfoV2);
        router.add("/business/app/baseInfo", this::baseInfo);
    }

    private JsonObject app(Request request) throws Router.Failure {
        JsonObject app = store.section("app");
        if (!Store.str(app, "app_id").equals(request.required("app_id"))) {
            throw new Router.Failure(Router.NOT_FOUND, "unknown app " + request.param("app_id"));
        }
        return app;
    }

    private static JsonObject urls(Request request) {
        JsonObject url = new JsonObject();
        url.addProperty("m", request.origin + "/h5");
        url.addProperty("api", request.origin + "/");
        url.addProperty("api2", request.origin + "/");
        return url;
    }

    /** The app infos (AppInfoEntity) of the regions, the asked app's among them, with their hosts. */
    private Object baseInfoV2(Request request) throws Router.Failure {
        JsonArray apps = new JsonArray();
        apps.add(store.section("app"));
        apps.addAll(store.list("regions"));
        JsonArray list = new JsonArray();
        boolean known = false;
        for (JsonElement e : apps) {
            JsonObject info = e.getAsJsonObject().deepCopy();
            known |= Store.str(info, "app_id").equals(request.required("app_id"));
            info.add("url", urls(request));
            info.addProperty("data_domain", request.origin + "/");
            info.addProperty("audio_domain", request.origin + "/");
            list.add(info);
        }
        if (!known) {
            throw new Router.Failure(Router.NOT_FOUND, "unknown app " + request.param("app_id"));
        }
        return list;
    }

    /** The system info list (SystemInfoEntity): hosts, images, texts, app name. */
    private Object baseInfo(Request request) throws Router.Failure {
        JsonObject app = app(request);
        JsonObject info = new JsonObject();
        info.addProperty("app_id", Store.str(app, "app_id"));
        info.add("url", urls(request));
        JsonObject image = new JsonObject();
        image.addProperty("logo_about", Store.str(app, "logo_about"));
        image.addProperty("logo_login", Store.str(app, "logo_login"));
        info.add("image", image);
        JsonObject text = new JsonObject();
        text.addProperty("company_info", Store.str(app, "company_info"));
        info.add("text", text);
        JsonObject apps = new JsonObject();
        apps.addProperty("appName", Store.str(app, "app_name"));
        apps.addProperty("appIcon", Store.str(app, "appicon"));
        info.add("apps", apps);
        JsonArray list = new JsonArray();
        list.add(info);
        return list;
    }
}
