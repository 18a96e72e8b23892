package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * Sends native events to the Flutter pages as the channel method "onEvent".
 */
public class FlutterEventBridge {
    private final FlutterMethodChannel channel;

    public FlutterEventBridge(FlutterMethodChannel channel) {
        this.channel = channel;
    }

    public void send(JSONObject args) {
        channel.invokeMethod("onEvent", args);
    }
}
