package cn.jpush.im.android.db;

import android.database.Cursor;

import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task2;

final class UserListContinuation implements Continuation {
    @Override
    public final Object then(Task2 task) throws Exception {
	return UserDao.readUserList((Cursor) task.getResult());
    }
}
