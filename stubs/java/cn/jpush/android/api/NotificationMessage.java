package cn.jpush.android.api;

/** Stand-in for JPush's opened-notification record. */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", extras=" + notificationExtras + "}";
    }
}
