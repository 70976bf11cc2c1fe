/*
 * Event telling that the signed-in user was signed out, with that user's info and the reason. Both
 * values are fixed when the event is built.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/** The signed-in user was signed out by the server. */
public class LoginStateChangeEvent {
    public enum Reason {
        user_logout, user_password_change, user_login_status_unexpected, user_deleted, user_disabled
    }

    private final UserInfo myInfo;
    private final Reason reason;

    public LoginStateChangeEvent(UserInfo myInfo, Reason reason) {
        this.myInfo = myInfo;
        this.reason = reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }

    public Reason getReason() {
        return reason;
    }
}
