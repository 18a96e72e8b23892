/* Stand-in for the speech-evaluation SDK's JsonUtils (SDK not served by any registry). */
package com.xs.utils;

import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.entity.ServiceConfigEntity;
import com.core.entity.StaticGingerEndpointsEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the gate's entry_param_config answer:
 * {"ginger_endpoints":{"wss":[..]}, "static_ginger_endpoints":{"wss":[..]},
 *  "ginger_sdk":{"log_level":n}, "ginger_dynamic_route":{"force_renew":n}}.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The endpoint blocks, or null when the text is not a JSON object or lacks the block the
     * device needs (static for control devices, regular otherwise).
     */
    public static BasicUrlsEntity parseBasicJson(String json, boolean isControlDevice) {
        try {
            JSONObject obj = new JSONObject(json);
            ArrayList<String> wss = wssList(obj.optJSONObject("ginger_endpoints"));
            ArrayList<String> staticWss = wssList(obj.optJSONObject("static_ginger_endpoints"));
            if (isControlDevice ? staticWss == null : wss == null) {
                return null;
            }
            return new BasicUrlsEntity(wss == null ? null : new GingerEndpointsEntity(wss),
                    staticWss == null ? null : new StaticGingerEndpointsEntity(staticWss));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The service settings, or null when the text has neither block. */
    public static ServiceConfigEntity parseServiceConfigJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject sdk = obj.optJSONObject("ginger_sdk");
            JSONObject route = obj.optJSONObject("ginger_dynamic_route");
            if (sdk == null && route == null) {
                return null;
            }
            return new ServiceConfigEntity(
                    sdk == null ? null : new ServiceConfigEntity.GingerSdkBean(sdk.optInt("log_level")),
                    route == null ? null : new ServiceConfigEntity.GingerDynamicRouteBean(route.optInt("force_renew")));
        } catch (JSONException e) {
            return null;
        }
    }

    private static ArrayList<String> wssList(JSONObject block) {
        if (block == null) {
            return null;
        }
        JSONArray array = block.optJSONArray("wss");
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
