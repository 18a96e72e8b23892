package unnamed;

/**
 * Whether log lines also go to the TLog files (ACCS turns it off in debug mode).
 */
public class TLogSwitch {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
