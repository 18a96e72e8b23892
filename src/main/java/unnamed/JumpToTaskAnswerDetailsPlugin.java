package unnamed;

/**
 * Flutter method "jumpToTaskAnswerDetails": opens the answer screen of an exam paper (examId, paperId, isMine).
 */
public class JumpToTaskAnswerDetailsPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "jumpToTaskAnswerDetails";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            FlutterBridge bridge = bridge(result);
            if (bridge != null) {
                bridge.jumpToTaskAnswerDetails(intArg(call, "examId"), stringArg(call, "paperId"), boolArg(call, "isMine"));
                reply(result, CODE_OK, null);
            }
        };
    }
}
