package unnamed;

/**
 * Receives each trace event LogDispatcher dispatches.
 */
public interface LogSink {
    void send(LogEvent logEvent);
}
