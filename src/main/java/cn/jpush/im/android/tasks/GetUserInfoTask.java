/*
 * Answers a user's details from the UserChangeNotifier directory, looked up by id or by name and
 * app key, through found().
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.util.UserChangeNotifier;
import cn.jpush.im.api.BasicCallback;

/** A user's details, by id or by user name and app key. */
public class GetUserInfoTask extends AbstractTask {
    private final long userId;
    private final String userName;
    private final String appKey;

    public GetUserInfoTask(long userId, BasicCallback callback, boolean sync, boolean saveToLocal, boolean notify) {
        super(callback, sync);
        this.userId = userId;
        this.userName = null;
        this.appKey = null;
    }

    public GetUserInfoTask(String userName, String appKey, BasicCallback callback, boolean sync, boolean saveToLocal,
                           boolean notify) {
        super(callback, sync);
        this.userId = 0L;
        this.userName = userName;
        this.appKey = appKey;
    }

    @Override
    protected Object[] answer() {
        // The name constructor sets userName, so the name decides the lookup. An unknown name
        // makes getUserId return 0, and getUser(0) then finds no one unless id 0 was stored, so
        // the answer becomes NOT_FOUND with null data. An empty or null app key matches a user of
        // any app key.
        long id = userName == null ? userId : UserChangeNotifier.getUserId(userName, appKey);
        return found(UserChangeNotifier.getUser(id));
    }
}
