// Stand-in for FlutterBoost's platform config (its package was lost): what the engine host is
// started with.
package unnamed;

import android.app.Application;

import io.flutter.embedding.android.FlutterView;

/**
 * Settings gathered by ConfigBuilder.build; the constructor is package-private, so code in other
 * packages gets one only through that builder.
 */
public class EngineConfig {
    public final Application application;
    public final NativeRouter router;
    public final boolean debug;
    public final FlutterView.RenderMode renderMode;
    public final int startMode;
    public final String[] shellArgs;
    public final FlutterEngineHost.LifecycleListener lifecycleListener;

    EngineConfig(Application application, NativeRouter router, boolean debug, FlutterView.RenderMode renderMode,
                 int startMode, String[] shellArgs, FlutterEngineHost.LifecycleListener lifecycleListener) {
        this.application = application;
        this.router = router;
        this.debug = debug;
        this.renderMode = renderMode;
        this.startMode = startMode;
        this.shellArgs = shellArgs;
        this.lifecycleListener = lifecycleListener;
    }
}
