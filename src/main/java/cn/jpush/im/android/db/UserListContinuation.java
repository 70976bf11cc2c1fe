/*
 * Turns the Cursor produced by the previous task into a user list through UserDao.readUserList.
 */
package cn.jpush.im.android.db;

import android.database.Cursor;

import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;

final class UserListContinuation implements Continuation {
    @Override
    public final Object then(Task task) throws Exception {
	return UserDao.readUserList((Cursor) task.getResult());
    }
}
