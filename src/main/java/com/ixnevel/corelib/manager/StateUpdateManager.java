package com.ixnevel.corelib.manager;

import java.util.LinkedList;

/**
 * Process-wide singleton that passes a boolean state update on to every registered observer.
 */
public class StateUpdateManager {
    private static StateUpdateManager sInstance;
    private LinkedList<StateObserver> mSubscribeObserverLists;

    private StateUpdateManager() {
        mSubscribeObserverLists = new LinkedList();
    }

    public static synchronized StateUpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new StateUpdateManager();
        }
        return sInstance;
    }


    public void registerStateUpdateObserver(StateObserver car) {
        synchronized (this) {
            if (car != null) {
                // Null and duplicate registrations are ignored, so each observer is called at most
                // once per notify.
                if (!mSubscribeObserverLists.contains(car))
                    mSubscribeObserverLists.add(car);
            }
        }
    }


    public void unregisterStateUpdateObserver(StateObserver car) {
        synchronized (this) {
            if (mSubscribeObserverLists.contains(car))
                mSubscribeObserverLists.remove(car);
        }
    }

    public void removeAllStateUpdateObserver() {
        synchronized (this) {
            mSubscribeObserverLists.removeAll(new LinkedList<>(mSubscribeObserverLists));
        }
    }

    public void notifyStateUpdate(boolean success) {
        synchronized (this) {
            // Observers run on the notifying thread while the lock is held. They are called from a
            // copy of the list, so registering or unregistering from inside onStateUpdate takes
            // effect from the next notify.
            for (StateObserver car : new LinkedList<>(mSubscribeObserverLists)) {
                car.onStateUpdate(success);
            }
        }
    }

    public interface StateObserver {
        public void onStateUpdate(boolean status);
    }

}
