package unnamed;

/**
 * Answers calls no registered plugin takes with CODE_NOT_FOUND.
 */
public class FallbackPlugin extends MethodPlugin {
    @Override
    public String getMethodName() {
        return null;
    }

    @Override
    public MethodHandler getHandler() {
        return (call, result) -> reply(result, CODE_NOT_FOUND, call.method);
    }
}
