/*
 * Carries the per-message sending switches and custom notification texts as plain getters and
 * setters with no checks. A fresh instance keeps the message for offline receivers and shows a
 * notification. Custom notification text and read receipts start off.
 */
package cn.jpush.im.android.api.options;

/** How a message is sent: offline keeping, notification on the receiver's side, read receipt. */
public class MessageSendingOptions {
    private boolean retainOffline = true;
    private boolean showNotification = true;
    private boolean customNotificationEnabled;
    private boolean needReadReceipt;
    /**
     * Empty rather than null by default, so readers can use the texts without a null check. The
     * setters accept null and store it as given.
     */
    private String notificationTitle = "";
    private String notificationText = "";
    private String notificationAtPrefix = "";

    public boolean isRetainOffline() {
        return retainOffline;
    }

    public void setRetainOffline(boolean retainOffline) {
        this.retainOffline = retainOffline;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isCustomNotficationEnabled() {
        return customNotificationEnabled;
    }

    public void setCustomNotificationEnabled(boolean enabled) {
        this.customNotificationEnabled = enabled;
    }

    public boolean isNeedReadReceipt() {
        return needReadReceipt;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String title) {
        this.notificationTitle = title;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String text) {
        this.notificationText = text;
    }

    public String getNotificationAtPrefix() {
        return notificationAtPrefix;
    }

    public void setNotificationAtPrefix(String prefix) {
        this.notificationAtPrefix = prefix;
    }
}
