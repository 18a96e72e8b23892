// Stand-in for the JPush SDK's NotificationMessage (a notification and its extras JSON).
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{id=" + notificationId + ", title=" + notificationTitle
                + ", content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
