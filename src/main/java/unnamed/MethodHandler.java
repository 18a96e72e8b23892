package unnamed;

/**
 * Runs one Flutter method call and answers it through the result.
 */
public interface MethodHandler {
    void handle(FlutterMethodCall call, FlutterMethodChannel.CallResult result);
}
