package unnamed;

/**
 * Flutter method "getUserInfo": the signed-in user from the bridge.
 */
public class GetUserInfoPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "getUserInfo";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            FlutterBridge bridge = bridge(result);
            if (bridge != null) {
                bridge.getUserInfo(info -> reply(result, CODE_OK, info));
            }
        };
    }
}
