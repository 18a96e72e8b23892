package unnamed;

/**
 * Flutter method "getConfig": a remote config value (namespace, key, defaultValue).
 */
public class GetConfigPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "getConfig";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            reply(result, CODE_OK, OrangeConfigManager.getConfig(stringArg(call, "namespace"),
                    stringArg(call, "key"), stringArg(call, "defaultValue")));
        };
    }
}
