package unnamed;

/**
 * Flutter method "jumpToCategoryDetail": opens the score detail of a result (category, score, resultId, memo).
 */
public class JumpToCategoryDetailPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "jumpToCategoryDetail";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            FlutterBridge bridge = bridge(result);
            if (bridge != null) {
                bridge.jumpToCategoryDetail(intArg(call, "category"), intArg(call, "score"),
                        stringArg(call, "resultId"), stringArg(call, "memo"));
                reply(result, CODE_OK, null);
            }
        };
    }
}
