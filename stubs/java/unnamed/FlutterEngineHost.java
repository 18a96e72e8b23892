// Stand-in for FlutterBoost's engine host (its package was lost). There is no Flutter engine here:
// init() takes the config, reports the engine prepared and created to the lifecycle listener, and
// offers a messenger through which Flutter-side calls reach the native method channels.
package unnamed;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.embedding.android.FlutterView;

/**
 * One shared host whose init rejects a null config, stores it, then calls the listener's
 * onEnginePrepared, makes a new Engine and calls onEngineCreated, in that order; a later init
 * replaces both config and engine. getPlatform and getEngine return null before init.
 * Messenger.call hands a call to the channel registered under that name and answers notImplemented
 * when none is.
 */
public class FlutterEngineHost {
    private static final FlutterEngineHost INSTANCE = new FlutterEngineHost();

    private EngineConfig platform;
    private Engine engine;

    public static FlutterEngineHost getInstance() {
        return INSTANCE;
    }

    public synchronized void init(EngineConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        platform = config;
        if (config.lifecycleListener != null) {
            config.lifecycleListener.onEnginePrepared();
        }
        engine = new Engine();
        EngineLog.log("engine created, args " + java.util.Arrays.toString(config.shellArgs));
        if (config.lifecycleListener != null) {
            config.lifecycleListener.onEngineCreated();
        }
    }

    /** The config the host runs with; null before init. */
    public EngineConfig getPlatform() {
        return platform;
    }

    public Engine getEngine() {
        return engine;
    }

    public interface LifecycleListener {
        void onEnginePrepared();

        void onEngineCreated();
    }

    public static class Engine {
        private final Messenger messenger = new Messenger();

        public Messenger getMessenger() {
            return messenger;
        }
    }

    /** Channels by name; call() is what a Flutter page's method call arrives through. */
    public static class Messenger {
        private final Map<String, FlutterMethodChannel> channels = new ConcurrentHashMap<>();

        void setChannel(String name, FlutterMethodChannel channel) {
            if (channel == null) {
                channels.remove(name);
            } else {
                channels.put(name, channel);
            }
        }

        public void call(String channel, FlutterMethodCall call, FlutterMethodChannel.CallResult result) {
            FlutterMethodChannel target = channels.get(channel);
            if (target == null) {
                result.notImplemented();
            } else {
                target.dispatch(call, result);
            }
        }
    }

    public static class ConfigBuilder {
        /** Start the engine as soon as init runs. */
        public static final int DEFAULT_START_MODE = 0;

        private final Application application;
        private final NativeRouter router;
        private boolean debug;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        private int startMode = DEFAULT_START_MODE;
        private String[] shellArgs = new String[0];
        private LifecycleListener lifecycleListener;

        public ConfigBuilder(Application application, NativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode mode) {
            this.renderMode = mode;
            return this;
        }

        public ConfigBuilder startMode(int mode) {
            this.startMode = mode;
            return this;
        }

        public ConfigBuilder shellArgs(String[] args) {
            this.shellArgs = args;
            return this;
        }

        public ConfigBuilder lifecycleListener(LifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public EngineConfig build() {
            return new EngineConfig(application, router, debug, renderMode, startMode, shellArgs, lifecycleListener);
        }
    }
}
