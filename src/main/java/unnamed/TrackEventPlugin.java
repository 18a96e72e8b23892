/*
 * Forwards the Flutter trackEvent call's eventName and args to TrackerFacade.onEvent and answers
 * code 0.
 */
package unnamed;

import java.util.Map;

/**
 * Flutter method "trackEvent": records a tracking event (eventName, args).
 */
public class TrackEventPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "trackEvent";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            Object args = arg(call, "args");
            // Args that are not a Map, such as a JSONObject, are dropped; the event is still
            // recorded.
            TrackerFacade.onEvent(stringArg(call, "eventName"), args instanceof Map ? (Map<String, ?>) args : null);
            reply(result, CODE_OK, null);
        };
    }
}
