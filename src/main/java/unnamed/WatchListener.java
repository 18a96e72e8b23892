package unnamed;

/**
 * Listener WatchManager keeps for the crash watch (declared type only).
 */
public interface WatchListener {
}
