/*
 * Saves one user after an earlier task reports whether that user already exists. An existing user
 * is updated; a new one is inserted, and an insert that fails with a constraint error falls back
 * to the same update. The constructor fixes the four flags to true, false, false, false for every
 * update call.
 */
package cn.jpush.im.android.db;

import android.database.sqlite.SQLiteException;

import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.chatroom.UserInfoEntity;

final class UserSaveContinuation implements Continuation {
    final UserInfoEntity user;
    final boolean flag1;
    final boolean flag2;
    final boolean flag3;
    final boolean flag4;

    UserSaveContinuation(UserInfoEntity user) {
	this.user = user;
	this.flag1 = true;
	this.flag2 = false;
	this.flag3 = false;
	this.flag4 = false;
    }

    @Override
    public final Object then(Task task) throws Exception {
	Object isUserExit = task.getResult();
	// The previous result is unboxed as a Boolean, so it must be a non-null Boolean.
	if ((Boolean) isUserExit) {
	    return UserDao.updateUserInfo(
		    user,
		    flag1,
		    flag2,
		    flag3,
		    flag4);
	} else {
	    return UserDao.insertUser(user)
		    .continueWith(new Continuation() {
			final UserSaveContinuation superClass1 = UserSaveContinuation.this;

			@Override
			public Object then(Task task) throws Exception {
			    Exception exception = task.getError();
			    // Only an SQLiteException whose whole message equals "constraint failed", ignoring
			    // case, switches to an update.
			    if (exception instanceof SQLiteException
				    && "constraint failed"
					    .equalsIgnoreCase(exception.getMessage())) {
				return UserDao.updateUserInfo(
					superClass1.user,
					superClass1.flag1,
					superClass1.flag2,
					superClass1.flag3,
					superClass1.flag4);
			    }

			    // Any other error is rethrown so the chained task fails. A successful insert
			    // passes its own result through.
			    if (exception != null) {
				throw exception;
			    }
			    return task.getResult();

			}
		    });
	}
    }
}
