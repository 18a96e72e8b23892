/*
 * Turns FlutterManager.init into a two-outcome callback: onReady only when init completes and
 * FlutterEngineHost has a platform, onError otherwise with the engine's code or
 * "INVALID_PLATFORM". Both run on the main thread because FlutterManager runs init there.
 */
package unnamed;

/**
 * flutter 初始化器
 */
public class FlutterInitializer {
    /**
     * 初始化 flutter 引擎并回调结果
     */
    public static void initWithCallback(InitCallback callback) {
        FlutterManager.getInstance().init(new DefaultInitListener() {
            @Override
            public void onInitCompleted() {
                super.onInitCompleted();
                // A completed init without a platform is reported as an error rather than as
                // ready.
                if (FlutterEngineHost.getInstance().getPlatform() == null) {
                    if (callback != null) {
                        callback.onError("INVALID_PLATFORM", "onInitCompleted but platform is null");
                    }
                } else {
                    if (callback != null) {
                        callback.onReady();
                    }
                }
            }

            @Override
            public void onInitException(String errorCode, String errorMsg) {
                super.onInitException(errorCode, errorMsg);
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    public interface InitCallback {
        void onReady();

        void onError(String errorCode, String errorMsg);
    }
}
