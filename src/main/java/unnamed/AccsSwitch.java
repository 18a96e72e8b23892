package unnamed;

/**
 * Whether the ACCS channel may keep its own connection alive.
 */
public class AccsSwitch {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
