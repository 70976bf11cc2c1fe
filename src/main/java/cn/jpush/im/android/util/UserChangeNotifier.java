package cn.jpush.im.android.util;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.chatroom.UserInfoEntity;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The directory of users the library has met, by id: the user store tells it of every user it saves
 * ({@link #notifyChanged}), and the sync handlers look names and details up here. Ids it does not know answer
 * {@link #USER_NOT_FOUND}.
 */
public final class UserChangeNotifier {
    public static final int USER_NOT_FOUND = 898002;
    private static final Map<Long, UserInfoEntity> USERS = new ConcurrentHashMap<>();

    /** The user names of the asked ids, in their order. */
    public abstract static class UserNamesCallback extends BasicCallback {
        public UserNamesCallback() {
        }

        public UserNamesCallback(boolean runInUIThread) {
            super(runInUIThread);
        }

        public abstract void gotResult(int code, String message, List<String> userNames);

        @Override
        public void gotResult(int code, String message) {
            gotResult(code, message, Collections.<String>emptyList());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void gotResult(int code, String message, Object... result) {
            gotResult(code, message, result.length > 0 ? (List<String>) result[0] : Collections.<String>emptyList());
        }
    }

    /** A {@link UserNamesCallback} under the name the roaming sync uses. */
    public abstract static class Callback extends UserNamesCallback {
        public Callback() {
        }

        public Callback(boolean runInUIThread) {
            super(runInUIThread);
        }
    }

    /** A {@link UserNamesCallback} under the name the group-event handler uses. */
    public abstract static class UserInfoCallback extends UserNamesCallback {
        public UserInfoCallback() {
        }

        public UserInfoCallback(boolean runInUIThread) {
            super(runInUIThread);
        }
    }

    private UserChangeNotifier() {
    }

    public static void put(UserInfoEntity user) {
        USERS.put(user.getUserID(), user);
    }

    /** The user store saved a user: the directory learns its name and app key. */
    public static void notifyChanged(String userName, String appKey, long userId) {
        UserInfoEntity user = USERS.get(userId);
        if (user == null) {
            put(new UserInfoEntity(userId, userName, appKey));
        } else {
            user.setUserName(userName);
            user.setAppKey(appKey);
        }
    }

    public static void clear() {
        USERS.clear();
    }

    public static UserInfoEntity getUser(long userId) {
        return USERS.get(userId);
    }

    public static String getUsername(Long userId) {
        UserInfoEntity user = USERS.get(userId);
        return user == null ? null : user.getUserName();
    }

    public static String getAppKey(Long userId) {
        UserInfoEntity user = USERS.get(userId);
        return user == null ? null : user.getAppKey();
    }

    /** The id of the user with this name (and app key, when given); 0 when unknown. */
    public static long getUserId(String userName, String appKey) {
        for (UserInfoEntity user : USERS.values()) {
            if (user.getUserName() != null && user.getUserName().equals(userName)
                    && (appKey == null || appKey.isEmpty() || appKey.equals(user.getAppKey()))) {
                return user.getUserID();
            }
        }
        return 0L;
    }

    public static void getUserNames(long userId, UserNamesCallback callback) {
        fetchUserInfo(Collections.singleton(userId), callback);
    }

    public static void getUserInfo(long userId, Callback callback) {
        getUserNames(userId, callback);
    }

    /** The names of all the users, or {@link #USER_NOT_FOUND} with the names known when one is unknown. */
    public static void fetchUserInfo(Collection<Long> userIds, UserNamesCallback callback) {
        List<String> names = new ArrayList<>();
        int code = 0;
        for (Long id : userIds) {
            String name = getUsername(id);
            if (name == null) {
                code = USER_NOT_FOUND;
            } else {
                names.add(name);
            }
        }
        ConfigChecker.doCallback(callback, code, code == 0 ? "" : "user not found", names);
    }

    public static void requestUserInfo(long userId, GetUserInfoListCallback callback) {
        getUserInfoList(Collections.singleton(userId), callback);
    }

    /** The known users among the ids; {@link #USER_NOT_FOUND} when one is unknown. */
    public static void getUserInfoList(Collection<Long> userIds, GetUserInfoListCallback callback) {
        List<UserInfo> users = new ArrayList<>();
        for (Long id : userIds) {
            UserInfoEntity user = USERS.get(id);
            if (user != null) {
                users.add(user);
            }
        }
        int code = users.size() == userIds.size() ? 0 : USER_NOT_FOUND;
        ConfigChecker.doCallback(callback, code, code == 0 ? "" : "user not found", users);
    }
}
