// Stand-in for the WindVane SDK's EnvEnum (server environment and its key).
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE(0), PRE(1), DAILY(2);

    private final int key;

    EnvEnum(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
