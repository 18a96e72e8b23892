package unnamed;

/**
 * Flutter method "uploadLog": uploads the log files with the user's feedback text (content).
 */
public class UploadLogPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "uploadLog";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            TLogHelper.uploadLogFeedback(FlutterManager.getInstance().getAppContext(), stringArg(call, "content"));
            reply(result, CODE_OK, null);
        };
    }
}
