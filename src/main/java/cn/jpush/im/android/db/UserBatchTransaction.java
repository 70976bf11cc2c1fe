/*
 * Saves a list of users in one database transaction by calling UserDao.saveOrUpdateUser on each
 * element with the same four flags. The caller fills the list and flags through the constructor
 * and then hands the task to the transaction runner, which calls execInTransaction. A debug line
 * from a three-entry string table, built once when the class loads, is logged before and after the
 * loop.
 */
package cn.jpush.im.android.db;

import cn.jpush.im.android.chatroom.UserInfoEntity;
import cn.jpush.im.android.util.Logger;

import java.util.List;

final class UserBatchTransaction implements DbExecutor.TransactionTask {
    final List users;
    final boolean flag1;
    final boolean flag2;
    final boolean flag3;
    final boolean flag4;
    /**
     * Filled by the static block in slot order 0, 1, 2. Slot 0 is the first argument of both debug
     * calls.
     */
    private static final String[] strings;
    static {
	String[] strs = new String[3];
	
	String s = "";
	int state = -1;
	int index = 0;
	
	decoding: do {
	    
	    char[] charArray = s.toCharArray();
	    int length = charArray.length;
	    int pos = 0;
	    
	    // Strings of at most one char are decoded before the length check.
	    boolean decode = length <= 1;
	    
	    do {
		
		if (decode) {
		    
		    do {
			
			char h = charArray[pos];
			int temp = pos % 5;
			int key;
			
			switch (temp) {
			case 0:
			    key = 83;
			    break;
			case 1:
			    key = 127;
			    break;
			case 2:
			    key = 74;
			    break;
			case 3:
			    key = 112;
			    break;
			default:
			    key = 77;
			    break;
			}
			// Each character is XORed with a key picked by its position mod 5, so positions 0 and
			// 5 both use 83 and position 6 uses 127.
			charArray[pos] = (char)(h ^ key);
			pos++;
		    } while (length == 0);
		}
		decode = length > pos;
	    } while (decode);
		
	    String k = new String(charArray).intern();
		
		
	    // The state runs -1, 0, 1 and stores into slots 0, 1, 2 in turn. State 1 fills the last
	    // slot and leaves the loop.
	    switch (state) {

	    default:
		strs[index] = k;
		s = "";
		state = 0;
		index = 1;
		break;
	    case 0:
		strs[index] = k;
		s = "";
		state = 1;
		index = 2;
		break;
	    case 1:
		strs[index] = k;
		break decoding;
	    }
	} while (true);
	strings = strs;
    }

    UserBatchTransaction(List users, boolean flag1,
	    boolean flag2, boolean flag3, boolean flag4) {
	this.users = users;
	this.flag1 = flag1;
	this.flag2 = flag2;
	this.flag3 = flag3;
	this.flag4 = flag4;
    }

    @Override
    public final Object execInTransaction() {
	Logger.debug(strings[0], strings[2]);

	// Each element is cast to UserInfoEntity, so an element of any other type throws
	// ClassCastException partway through the batch.
	for (Object user : this.users) {
	    UserDao.saveOrUpdateUser(
		    (UserInfoEntity) (user),
		    flag1,
		    flag2,
		    flag3,
		    flag4);
	}

	Logger.debug(strings[0], strings[1]);
	return null;
    }
}
