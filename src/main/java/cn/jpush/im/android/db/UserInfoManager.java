package cn.jpush.im.android.db;

import cn.jpush.im.android.chatroom.UserInfoEntity;

/** The users the user store holds, by id: those of {@link UserInfoCache}. */
final class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    static UserInfoManager getInstance() {
        return INSTANCE;
    }

    UserInfoEntity getUserInfo(long userId) {
        return UserInfoCache.getInstance().getUser(userId);
    }
}
