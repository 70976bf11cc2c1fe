/*
 * Static entry points for the library. init must run first, because the preference stores read the
 * application context it saves, and it also installs the push listener. getMyInfo looks up the
 * signed-in user, logout ends the push session and drops the cached conversations, and each delete
 * call passes to the conversation manager by type.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.helpers.PushResponseListener;
import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.android.utils.ConversationCache;

/** The library's entry points. */
public final class JMessageClient {
    private JMessageClient() {
    }

    public static void init(Context context) {
        AppGlobals.context = context.getApplicationContext();
        JCoreInterface.setListener(new PushResponseListener());
    }

    public static UserInfo getMyInfo() {
        long uid = JCoreInterface.getUid();
        // A uid of 0 means no one is signed in, so no user lookup is made and null is returned.
        return uid == 0 ? null : UserChangeNotifier.getUser(uid);
    }

    /** Signs the user out: the push connection forgets the user and the conversations in memory go. */
    public static void logout() {
        JCoreInterface.logout();
        ConversationCache.clear();
    }

    public static boolean deleteSingleConversation(String userName, String appKey) {
        return ConversationManager.getInstance().deleteConversation(ConversationType.single, userName, appKey);
    }

    public static boolean deleteGroupConversation(long groupId) {
        // A group conversation is keyed by its group id as a string, with an empty app key.
        return ConversationManager.getInstance().deleteConversation(ConversationType.group, String.valueOf(groupId), "");
    }
}
