// Stand-in for Flutter's MethodChannel (its package was lost): a named channel on the engine's
// messenger. Calls from the Flutter side reach the handler set here; calls to the Flutter side are
// logged, as no Dart code runs in this stand-in.
package unnamed;

public class FlutterMethodChannel {
    private final FlutterEngineHost.Messenger messenger;
    private final String name;
    private CallHandler handler;

    public FlutterMethodChannel(FlutterEngineHost.Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(CallHandler handler) {
        this.handler = handler;
        messenger.setChannel(name, handler == null ? null : this);
    }

    /** Runs a call that came from the Flutter side. */
    void dispatch(FlutterMethodCall call, CallResult result) {
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }

    public void invokeMethod(String method, Object arguments) {
        EngineLog.log("to flutter " + name + "." + method + " " + arguments);
    }

    public interface CallHandler {
        void onMethodCall(FlutterMethodCall call, CallResult result);
    }

    public interface CallResult {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
