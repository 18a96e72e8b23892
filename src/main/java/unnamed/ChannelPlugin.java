package unnamed;

/**
 * The notification channel: events native code posts to the Flutter pages.
 */
public class ChannelPlugin {
    public String getName() {
        return "notification";
    }
}
