package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Forwards to RxJava's io scheduler under the names the callers use.
 */
public final class IoScheduler {
    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return Schedulers.io();
    }

    public static Scheduler create() {
        return Schedulers.io();
    }

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }
}
