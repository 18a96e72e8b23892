/*
 * Base InitListener that logs each engine init phase through EngineLog; subclasses override only
 * the phases they need and call super to keep the log line.
 */
package unnamed;

public abstract class DefaultInitListener implements InitListener {
    @Override
    public void onPreInit() {
        EngineLog.log("FlutterEngine#onPreInit");
    }

    @Override
    public void onInitCompleted() {
        EngineLog.log("FlutterEngine#onInitCompleted");
    }

    @Override
    public void onInitException(String errorCode, String errorMsg) {
        EngineLog.error("FlutterEngine#onInitException: code-> "+errorCode + ", msg-> "+ errorMsg);
    }
}
