package com.ixnevel.corelib.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus: listeners register once (a second register of the same listener is
 * ignored), and each posted event reaches every registered listener once, on the main thread.
 */
public class EventBusManager {

    private static volatile EventBusManager sInstance;
    private final CopyOnWriteArrayList<SubscriberListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBusManager getInstance() {
        if (sInstance == null) {
            synchronized (EventBusManager.class) {
                if (sInstance == null) {
                    sInstance = new EventBusManager();
                }
            }
        }
        return sInstance;
    }

    public void register(SubscriberListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void unRegister(SubscriberListener listener) {
        mListeners.remove(listener);
    }

    public void post(final MessageEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(MessageEvent event) {
        for (SubscriberListener listener : mListeners) {
            // A listener removed by an earlier one during this dispatch is skipped.
            if (mListeners.contains(listener)) {
                listener.onEventHandler(event);
            }
        }
    }

    /**
     * An event: its type (see EventType) and up to two payloads.
     */
    public static class MessageEvent {
        public int eventType;
        public Object data;
        public Object data2;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }

        public MessageEvent(int eventType, Object data, Object data2) {
            this.eventType = eventType;
            this.data = data;
            this.data2 = data2;
        }
    }

    public interface SubscriberListener {
        void onEventHandler(MessageEvent event);
    }
}
