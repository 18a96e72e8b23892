package unnamed;

/**
 * Build mode the analytics/log SDK wrappers read: debug turns on their debug output.
 */
public class TrackMode {
    public static final int MODE_DEBUG = 0;
    public static final int MODE_RELEASE = 1;

    private static int mode = MODE_DEBUG;

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static int getMode() {
        return mode;
    }
}
