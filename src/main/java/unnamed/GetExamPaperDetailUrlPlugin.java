package unnamed;

/**
 * Flutter method "getExamPaperDetailUrl": the H5 url of an exam paper (examId, paperId).
 */
public class GetExamPaperDetailUrlPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return "getExamPaperDetailUrl";
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> {
            FlutterBridge bridge = bridge(result);
            if (bridge != null) {
                bridge.getExamPaperDetailUrl(stringArg(call, "examId"), stringArg(call, "paperId"),
                        url -> reply(result, CODE_OK, url));
            }
        };
    }
}
