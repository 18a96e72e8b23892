package unnamed;

/**
 * The app's crash-watch listener, added through WatchManager.setMyWatchListenerList.
 */
public interface MyWatchListener extends WatchListener {
}
