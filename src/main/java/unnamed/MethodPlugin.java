package unnamed;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One native method the Flutter pages call over the "galnerex_flutter" channel. Every answer is
 * {"code": c, "data": d}: 0 ok, 1 invalid method name, 2 invalid arguments, 3 unknown method,
 * 4 no bridge set.
 */
public abstract class MethodPlugin {
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_FOUND = 3;
    public static final int CODE_NO_BRIDGE = 4;

    public abstract String getMethodName();

    public abstract MethodHandler getHandler();

    public static void reply(FlutterMethodChannel.CallResult result, int code, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("data", data);
        result.success(answer);
    }

    /** An argument of the call, from a Map or a JSONObject; null when absent. */
    protected static Object arg(FlutterMethodCall call, String key) {
        if (call.arguments instanceof Map) {
            return ((Map<?, ?>) call.arguments).get(key);
        }
        if (call.arguments instanceof JSONObject) {
            return ((JSONObject) call.arguments).opt(key);
        }
        return null;
    }

    protected static String stringArg(FlutterMethodCall call, String key) {
        Object value = arg(call, key);
        return value == null ? null : String.valueOf(value);
    }

    protected static int intArg(FlutterMethodCall call, String key) {
        Object value = arg(call, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }

    protected static boolean boolArg(FlutterMethodCall call, String key) {
        Object value = arg(call, key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    /** The bridge FlutterFacade.setBridge installed, or null after answering CODE_NO_BRIDGE. */
    protected static FlutterBridge bridge(FlutterMethodChannel.CallResult result) {
        FlutterBridge bridge = BridgeHolder.getInstance().getBridge();
        if (bridge == null) {
            reply(result, CODE_NO_BRIDGE, null);
        }
        return bridge;
    }
}
