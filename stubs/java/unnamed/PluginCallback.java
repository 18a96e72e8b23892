// Stand-in for the WindVane SDK's call context (its package was lost): answers one call from the
// page by running window.WindVane.onCallback(id, status, result) in it.
package unnamed;

import org.json.JSONObject;

public class PluginCallback {
    private final PluginContainer container;
    private final String callbackId;

    public PluginCallback(PluginContainer container, String callbackId) {
        this.container = container;
        this.callbackId = callbackId;
    }

    public void success(JsonData data) {
        reply("HY_SUCCESS", data.toJsonString());
    }

    public void error(JsonData data) {
        reply("HY_FAILED", data.toJsonString());
    }

    public void noResult() {
        reply("HY_NO_RESULT", "{}");
    }

    private void reply(String status, String json) {
        if (container != null) {
            container.evaluateJavascript("window.WindVane&&window.WindVane.onCallback("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(status) + "," + json + ")");
        }
    }
}
