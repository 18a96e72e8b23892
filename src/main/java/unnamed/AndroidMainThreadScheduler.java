package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Forwards to RxAndroid's main-thread scheduler under the names the callers use.
 */
public final class AndroidMainThreadScheduler {
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler create() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
