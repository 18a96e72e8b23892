package unnamed;

/**
 * Logs an app-level event (e.g. going to the background) to the TLog event module.
 */
public class EventLogger {
    public static void log(String event) {
        TLogHelper.info("AppEvent", "event", event);
    }
}
