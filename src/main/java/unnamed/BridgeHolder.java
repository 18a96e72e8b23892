/*
 * Keeps one process-wide FlutterBridge in an eagerly created singleton; setBridge replaces it and
 * getBridge returns null until one is set.
 */
package unnamed;

public class BridgeHolder {

    private static final BridgeHolder instance = new BridgeHolder();
    private FlutterBridge bridge;

    private BridgeHolder() {}

    public static BridgeHolder getInstance() {
        return instance;
    }

    public void setBridge(FlutterBridge bridge) {
        this.bridge = bridge;
    }

    public FlutterBridge getBridge() {
        return this.bridge;
    }
}
