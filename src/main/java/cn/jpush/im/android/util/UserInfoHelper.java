package cn.jpush.im.android.util;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;

import java.util.Collection;
import java.util.Collections;

/** The user look-ups the sync handlers make: those of the user directory, {@link UserChangeNotifier}. */
public final class UserInfoHelper {
    /** The user names of the synced ids. */
    public abstract static class SyncCallback extends UserChangeNotifier.UserNamesCallback {
        public SyncCallback() {
        }

        public SyncCallback(boolean runInUIThread) {
            super(runInUIThread);
        }
    }

    private UserInfoHelper() {
    }

    public static void getUserInfo(long userId, GetUserInfoListCallback callback) {
        UserChangeNotifier.getUserInfoList(Collections.singleton(userId), callback);
    }

    public static void getUserInfoList(Collection<Long> userIds, GetUserInfoListCallback callback) {
        UserChangeNotifier.getUserInfoList(userIds, callback);
    }

    public static void syncUserInfo(Collection<Long> userIds, SyncCallback callback) {
        UserChangeNotifier.fetchUserInfo(userIds, callback);
    }
}
