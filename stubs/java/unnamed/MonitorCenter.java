// Stand-in for the WindVane SDK's monitor registry (its package was lost); no monitor is set here,
// so getMonitor() returns null until one is.
package unnamed;

public class MonitorCenter {
    private static Monitor monitor;

    public static Monitor getMonitor() {
        return monitor;
    }

    public interface Monitor {
        void report(String type, String module, String point, String value, String ext);
    }
}
