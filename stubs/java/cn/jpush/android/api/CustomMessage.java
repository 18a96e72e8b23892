// Stand-in for the JPush SDK's CustomMessage (an in-app message and its extras JSON).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
