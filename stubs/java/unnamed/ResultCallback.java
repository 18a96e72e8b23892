// Stand-in for the WindVane SDK's data callback (its package was lost).
package unnamed;

public interface ResultCallback {
    void send(ConfigData data);
}
