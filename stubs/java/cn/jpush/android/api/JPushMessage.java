// Stand-in for the JPush SDK's JPushMessage (result of a tag/alias/mobile operation).
package cn.jpush.android.api;

public class JPushMessage {
    public int errorCode;
    public int sequence;
    public String alias;

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + ", sequence=" + sequence + ", alias=" + alias + "}";
    }
}
