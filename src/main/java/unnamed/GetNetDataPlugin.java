package unnamed;

import java.util.Map;

/**
 * Flutter method "getNetData": a server request made for the page (apiName, postData, headers).
 */
public class GetNetDataPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "getNetData";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            FlutterBridge bridge = bridge(result);
            if (bridge != null) {
                Object headers = arg(call, "headers");
                @SuppressWarnings("unchecked")
                Map<String, Object> headerMap = headers instanceof Map ? (Map<String, Object>) headers : null;
                bridge.getNetData(stringArg(call, "apiName"), stringArg(call, "postData"), headerMap,
                        data -> reply(result, CODE_OK, data));
            }
        };
    }
}
