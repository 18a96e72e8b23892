/*
 * Lazily created singleton holding one shared WatchConfig and a list of added watch listeners.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchManager {


    private static volatile WatchManager instance;

    private AtomicBoolean initialized = new AtomicBoolean(false);
    private WatchConfig config = null;

    private WatchListener listener = null;
    private List watchListeners = new ArrayList();
    /**
     * Synchronized so threads racing past the null check in getInstance create only one instance;
     * volatile on the field lets getInstance read it without locking.
     */
    private static synchronized WatchManager createInstance() {
        if (instance == null) {
            instance = new WatchManager();
        }

        return instance;
    }

    public static WatchManager getInstance() {
        if (instance == null) createInstance();

        return instance;
    }

    /**
     * 处理应用配置参数
     */
    public WatchConfig getConfig() {
        // Created on first access without locking.
        if (config == null) config = new WatchConfig();

        return config;
    }

    /**
     * 添加多个监听器监听器
     */
    public void setMyWatchListenerList(MyWatchListener watchListener) {
        // Appends, so the same listener added twice is stored twice; failures are logged, not
        // thrown.
        try {
            if (watchListeners != null)
            {
                watchListeners.add(watchListener);
            }
        } catch (Exception e) {
            Log.e(WatchConfig.logTag, "set my watch listener err", e);
        }
    }
}
