package unnamed;

/**
 * Flutter method "log": writes a line to the TLog files (tag, message).
 */
public class LogPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "log";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            TLogHelper.info("Flutter", stringArg(call, "tag"), stringArg(call, "message"));
            reply(result, CODE_OK, null);
        };
    }
}
