/*
 * Keeps an in-memory map from user id to UserInfoEntity in front of the UserDao user table. Reads
 * check the map first; on a miss they load from UserDao and store what they find. Each setter
 * writes the database through UserDao or DbExecutor first and only then patches the cached entity,
 * if one is present, so an uncached user is read fresh later. The static getters skip the map and
 * call UserDao directly. Column and table keys come from the _id table, which a static block
 * builds when the class loads.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.chatroom.UserInfoEntity;
import cn.jpush.im.android.helpers.cache.Cache;
import cn.jpush.im.android.helpers.cache.memory.impl.ConversationHashMap;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserChangeNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserInfoCache {

    private static UserInfoCache instance = null;
    /**
     * Each instance has its own map. It never holds a null key or value, because only cacheUser
     * and cacheUsers put into it and both filter nulls.
     */
    private Cache<Long, UserInfoEntity> userCache = new ConversationHashMap<Long, UserInfoEntity>();

    /**
     * Returns the single instance of UserInfoCache
     * 
     * @return the single instance of UserInfoCache
     */
    public static synchronized UserInfoCache getInstance() {
	// Because the method is synchronized, two threads racing on the first call cannot create two
	// instances and split the cache.
	if (instance == null) {
	    instance = new UserInfoCache();
	}

	return instance;
    }

    private UserInfoCache() {

    }

    /**
     * Writes 1 or 0 under _id[1] for this id, then mirrors the same int into the cached entity. It
     * returns true unless the update throws.
     */
    public final boolean setUserFlag(long userId, boolean flag) {
	ContentValues value = new ContentValues();
	value.put(_id[1], flag ? 1 : 0);
	UserDao.updateUserById(value, userId);
	UserInfoEntity user = getCachedUser(userId);
	if (user != null) {
	    user.setUserFlag(flag ? 1 : 0);
	}
	return true;
    }

    /**
     * The static lookups below go straight to UserDao and neither read nor fill the in-memory map.
     */
    public static long queryUserId(SQLiteDatabase db, String username) {
	return UserDao.queryUserId(db, username);
    }

    public static String getUserName(long userID) {
	return UserDao.getNotename(userID);
    }

    public static String getUserAvatar(long userID) {
	return UserDao.getNoteText(userID);
    }

    public static int getUserStatus(long id) {
	return UserDao.getBlacklist(id);
    }

    public static String[] getUserTags(long id) {
	return UserDao.getUserNameAndKey(id);
    }

    public static int getUserLevel(long id) {
	return UserDao.getFriend(id);
    }

    public static long queryUserIdByAccount(String username, String appKey) {
	return UserDao.queryUserIdByNameAndKey(username, appKey);
    }

    public static int getUserFlag(long userID) {
	return UserDao.getNoDisturb(userID);
    }

    /**
     * Get the entire user list stored in local database.
     * 
     * @warning Use this api carefully when you have many users, may return a
     *          huge list.
     * @return Return the entire user list.
     */
    public static List<UserInfo> getAllUsers() {
	return UserDao.getAllUsers();
    }

    /**
     * Cache the given user info. If id already exists in cache, will override
     * it.
     */
    private boolean cacheUser(UserInfoEntity user) {
	if (null != user) {
	    userCache.put(user.getUserID(), user);
	    return true;
	}
	return false;
    }

    private boolean cacheUsers(Map<Long, UserInfoEntity> users) {
	for (Map.Entry<Long, UserInfoEntity> entry : users.entrySet()) {
	    // Entries with a null key or value are skipped, so ids that stay unresolved in getUsers
	    // are not cached.
	    if (entry.getKey() != null && entry.getValue() != null) {
		userCache.put(entry.getKey(), entry.getValue());
	    }
	}
	return true;
    }

    private UserInfoEntity getCachedUser(long userId) {
	return userCache.get(userId);
    }

    /**
     * Builds one ContentValues from every map entry and updates the row. It then copies only the
     * recognised fields back into the cached entity.
     */
    public final void updateUserInfo(long userID, Map<String, Object> info) {
	ContentValues values = new ContentValues();

	String value = null;
	for (Map.Entry<String, Object> entry : info.entrySet()) {

	    if (entry.getKey() == UserInfo.Field.extras.toString()) {
		value = JsonUtils.toJson(entry.getValue());
		values.put(entry.getKey(), value);
	    } else {
		// Other values are written as their String.valueOf text, so an Integer 1 is stored as "1".
		values.put(entry.getKey(), String.valueOf(entry.getValue()));
	    }

	}

	UserDao.updateUserById(values, userID);

	// update cache
	UserInfoEntity user = getCachedUser(userID);
	// Copying into the cache casts each recognised value. Address, birthday, region, nickname and
	// signature must be String, gender an Integer taken by Gender.get, and extras a Map. Any other
	// type throws ClassCastException after the database write has already happened.
	if (user != null) {
	    if (info.containsKey(UserInfo.Field.address.toString())) {
		user.setAddress((String) info.get(UserInfo.Field.address.toString()));
	    }
	    if (info.containsKey(UserInfo.Field.birthday.toString())) {
		user.setBirthday((String) info.get(UserInfo.Field.birthday.toString()));
	    }
	    if (info.containsKey(UserInfo.Field.gender.toString())) {
		user.setGender(UserInfo.Gender.get((Integer) info.get(UserInfo.Field.gender
			.toString())));
	    }
	    if (info.containsKey(UserInfo.Field.region.toString())) {
		user.setRegion((String) info.get(UserInfo.Field.region.toString()));
	    }
	    if (info.containsKey(UserInfo.Field.nickname.toString())) {
		user.setNickname((String) info.get(UserInfo.Field.nickname.toString()));
	    }
	    if (info.containsKey(UserInfo.Field.signature.toString())) {
		user.setSignature((String) info.get(UserInfo.Field.signature.toString()));
	    }
	    if (info.containsKey(UserInfo.Field.extras.toString())) {
		user.setUserExtras((Map) info.get(UserInfo.Field.extras.toString()));
	    }
	}
    }

    public final boolean setUserStatus(long userID, int status) {
	ContentValues value = new ContentValues();
	// The status int is written under _id[5] and then set on the cached user.
	value.put(_id[5], status);
	UserDao.updateUserById(value, userID);
	UserInfoEntity user = getCachedUser(userID);
	if (user != null) {
	    user.setStatus(status);
	}
	return true;
    }

    public final boolean setGender(long userID, UserInfo.Gender gender) {
	// Gender is stored as the text of its enum ordinal, so the first constant becomes "0". A null
	// gender throws NullPointerException before anything is written.
	String genderStr = String.valueOf(gender.ordinal());

	ContentValues value = new ContentValues();
	value.put(_id[16], genderStr);
	UserDao.updateUserById(value, userID);

	UserInfo user = getCachedUser(userID);
	if (user != null) {
	    user.setGender(gender);
	}
	return true;
    }

    public final boolean setNickname(long userID, String nickname) {
	ContentValues value = new ContentValues();
	value.put(_id[11], nickname);
	UserDao.updateUserById(value, userID);

	UserInfo user = getCachedUser(userID);
	if (user != null) {
	    user.setNickname(nickname);
	}
	return true;
    }

    /**
     * Update user info
     */

    public final boolean updateUser(UserInfoEntity info) {
	// Saves the whole entity, then merges it into any cached copy with all three boolean arguments
	// of updateFrom set to false. A null argument returns false and writes nothing.
	if (null != info) {
	    UserDao.saveUserInfo(info);

	    UserInfoEntity user = getCachedUser(info.getUserID());
	    if (user != null) {
		user.updateFrom(info, false, false, false);
	    }
	    return true;
	}
	return false;
    }

    public final boolean updateUsers(List<UserInfoEntity> info,
	    boolean hasRelationship,
	    boolean hasContactInfo,
	    boolean hasMemoInfo,
	    boolean hastagInfo) {
	if (null != info) {
	    // hasRelationship reaches only the database write. The cache merge below gets only the
	    // other three flags.
	    UserBatchTransaction task = new UserBatchTransaction(
		    info,
		    hasRelationship,
		    hasContactInfo,
		    hasMemoInfo,
		    hastagInfo);
	    // The cache is patched only after runInTransaction returns, so an exception thrown there
	    // leaves the map untouched.
	    DbExecutor.runInTransaction(task);

	    // Users that are not already cached are not added here; getUser loads them on their next
	    // read.
	    for (UserInfoEntity userInfo : info) {
		UserInfoEntity cacheUser = getCachedUser(userInfo.getUserID());
		if (cacheUser != null) {
		    cacheUser.updateFrom(
			    userInfo,
			    hasContactInfo,
			    hasMemoInfo,
			    hastagInfo);
		}
	    }
	    return true;
	}
	return false;
    }

    /**
     * Fetch user by id.
     * 
     * @param userId
     *            UserInfo id.
     * 
     * @return UserInfo object.
     */
    public final UserInfoEntity getUser(long userId) {
	// On a miss, UserDao.loadUser is asked and a found user is cached, so the next call for that
	// id is served from memory. A missing user is not remembered, so every lookup for it reaches
	// the database.
	UserInfoEntity user = getCachedUser(userId);
	if (null == user) {
	    user = UserDao.loadUser(userId);
	    if (user != null) {
		cacheUser(user);
	    }
	}
	return user;
    }

    /**
     * Extract user by username and appkey. The given userName and appkey must
     * not be null.
     * 
     * @param userName
     *            UserInfo name
     * @param appKey
     *            Application key
     * 
     * @return UserInfo object
     */
    public final UserInfoEntity getUserInfo(String userName, String appKey) {
	// Passes the arguments unchanged to getUserByAccount.
	return getUserByAccount(userName, appKey);
    }

    public final UserInfoEntity getUserByAccount(String userName, String appKey) {
	// UserChangeNotifier.getUserId first turns the account into an id. The same
	// cache-then-database lookup as in getUser then runs on that id.
	long id = UserChangeNotifier.getUserId(userName, appKey);
	UserInfoEntity user = getCachedUser(id);
	if (null == user) {
	    user = UserDao.loadUser(id);
	    if (user != null) {
		cacheUser(user);
	    }
	}
	return user;
    }

    /**
     * Find users by a list of user ids.
     * 
     * @param userNames
     *            Collection of user ids
     * @return List of matched userinfo.
     */
    public final List<UserInfoEntity> getUsers(Collection<Long> userNames) {
	if (userNames != null) {
	    // The LinkedHashMap keeps input order and collapses repeated ids. For example, ids [3, 5,
	    // 3] give at most two results, ordered 3 then 5.
	    Map<Long, UserInfoEntity> cachedAndNullUser = new LinkedHashMap<Long, UserInfoEntity>();
	    List<UserInfoEntity> result = new ArrayList<UserInfoEntity>();
	    // Cache from members.
	    for (long userID : userNames) {
		UserInfoEntity user = getCachedUser(userID);
		cachedAndNullUser.put(userID, user);
	    }
	    // Working with retrieving null.
	    if (cachedAndNullUser.containsValue(null)) {
		// Only when at least one id missed the cache is the map passed to UserDao.loadUsersById,
		// holding null for each missed id. cacheUsers then stores whatever non-null entries the
		// map holds.
		UserDao.loadUsersById(cachedAndNullUser);
		cacheUsers(cachedAndNullUser);
	    }
	    result.addAll(cachedAndNullUser.values());
	    // filter null
	    result.removeAll(Collections.singleton(null));
	    return result;
	}
	return null;
    }

    public final boolean setBlacklisted(long userId, boolean blacklisted) {
	ContentValues value = new ContentValues();
	// Writes 1 or 0 under _id[6] and copies the same boolean to the cached user through setFriend.
	value.put(_id[6], blacklisted ? 1 : 0);
	UserDao.updateUserById(value, userId);

	UserInfoEntity user = getCachedUser(userId);
	if (user != null) {
	    user.setFriend(blacklisted);
	}
	return true;
    }

    public final boolean setUsersFlag(Collection<Long> nameList, boolean flag) {
	ContentValues value = new ContentValues();
	value.put(_id[1], flag ? 1 : 0);
	// One UserDao.updateUsers call covers all ids. The loop after it patches only the ids that are
	// cached.
	UserDao.updateUsers(nameList, value);

	for (Long id : nameList) {
	    UserInfoEntity user = getCachedUser(id);
	    if (user != null) {
		user.setUserFlag(flag ? 1 : 0);
	    }
	}
	return true;
    }

    public final boolean clearAllFlags() {
	ContentValues value = new ContentValues();
	value.put(_id[1], 0);
	// Updates the table named by _id[2] with selection _id[0] and no selection arguments. It then
	// zeroes the flag on every cached user.
	DbExecutor.update(_id[2], value, _id[0], null);

	// Iterates over a copied list of the cached values rather than the cache's own collection.
	List<UserInfoEntity> users = new ArrayList<UserInfoEntity>(userCache.values());
	for (UserInfoEntity user : users) {
	    if (user != null) {
		user.setUserFlag(0);
	    }
	}
	return true;
    }

    /**
     * Clear all users in memory cache.
     */
    public final void clearCache() {
	userCache.clear();
    }

    /**
     * Update user info in local database and cache. Will take effect
     * immediately. This method may throw database exceptions.
     */
    public final boolean updateContactNotes(
	    Map<Long, JsonModels.ContactInfoEntity> contactInfoEntities) {
	// A null map returns false and writes nothing. Otherwise the method returns true once
	// runInTransaction returns.
	if (contactInfoEntities == null) {
	    return false;
	}
	// The anonymous task reads the map through this final local.
	final Map<Long, JsonModels.ContactInfoEntity> s = contactInfoEntities;
	DbExecutor.runInTransaction(new DbExecutor.TransactionTask() {
	    // Five-entry string table, filled by the instance initializer each time a task object is
	    // built. Slots 0 and 2 are the keys for the two memo values, and slots 1, 4 and 3 make up
	    // the debug call.
	    private final String[] strings;

	    {
		String[] decoded = new String[5];

		String encoded = "";
		int state = -1;
		int index = 0;

		decoding: do {

		    char[] chars = encoded.toCharArray();
		    int len = chars.length;
		    int pos = 0;
		    // Strings of at most one char are decoded before the length check.
		    boolean decode = len <= 1;

		    do {

			if (decode) {
			    do {

				char c = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
				    key = 12;
				    break;
				case 1:
				    key = 22;
				    break;
				case 2:
				    key = 63;
				    break;
				case 3:
				    key = 28;
				    break;
				default:
				    key = 70;
				    break;
				}
				// Applies the same position-mod-5 XOR as the class tables, here with keys 12, 22,
				// 63, 28 and 70.
				chars[pos] = (char) (c ^ key);
				pos++;
			    } while (len == 0);
			}
			decode = len > pos;
		    } while (decode);

		    String plain = new String(chars).intern();

		    // The state runs -1, 0, 1, 2, 3 and fills slots 0 through 4 in order. State 3 fills
		    // slot 4 and ends the loop.
		    switch (state) {

		    case 0: {
			decoded[index] = plain;
			encoded = "";
			state = 1;
			index = 2;
			break;
		    }
		    case 1: {
			decoded[index] = plain;
			encoded = "";
			state = 2;
			index = 3;
			break;
		    }
		    case 2: {
			decoded[index] = plain;
			encoded = "";
			state = 3;
			index = 4;
			break;
		    }
		    case 3: {
			decoded[index] = plain;
			break decoding;
		    }

		    default: {
			decoded[index] = plain;
			encoded = "";
			state = 0;
			index = 1;
		    }
		    }
		} while (true);
		strings = decoded;
	    }

	    @Override
	    public final Object execInTransaction() {
		for (Map.Entry<Long, JsonModels.ContactInfoEntity> entry : s.entrySet()) {
		    long userId = entry.getKey();
		    JsonModels.ContactInfoEntity entity = entry.getValue();
		    ContentValues value = new ContentValues();
		    // Every entry sets _id[6] to 1 even when its entity is null, so a null value still
		    // writes that key and marks a cached user with setFriend(true).
		    value.put(_id[6], 1);
		    if (entity != null) {
			String t = entity.memo_name;
			if (null != t) {
			    value.put(strings[0], t);
			}
		    }
		    if (entity != null) {
			String t = entity.memo_others;
			if (null != t) {
			    value.put(strings[2], t);
			}
		    }
		    // For each entry the database row is written first and the cached copy second, both
		    // inside the same transaction callback.
		    UserDao.updateUserById(value, userId);

		    UserInfoEntity user = getCachedUser(userId);
		    if (user != null) {
			user.setFriend(true);
			if (entity != null) {
			    String t = entity.memo_name;
			    if (null != t) {
				user.setNotename(t);
			    }
			}
			if (entity != null) {
			    String t = entity.memo_others;
			    if (null != t) {
				user.setNoteText(t);
			    }
			}
		    }
		    // Logs the user id together with the full ContentValues written for it.
		    Logger.debug(
			    strings[1],
			    strings[4]
				    + userId
				    + strings[3]
				    + value);
		}
		return null;
	    }
	});
	return true;
    }

    /**
     * Set user's notename. Will overwrite if get a new notename.
     * 
     */
    public final boolean setNotename(long id, String notename) {
	ContentValues value = new ContentValues();
	// _id[4] is the same key that clearNotes and clearAllNotes reset to an empty string.
	value.put(_id[4], notename);
	UserDao.updateUserById(value, id);
	UserInfo user = getCachedUser(id);
	if (user != null) {
	    user.setNotename(notename);
	}
	return true;
    }

    /**
     * Mark user's note flag. Will take effect immediately. This method may
     * throw database exceptions.
     * 
     * @param id
     *            User id.
     * @param flag
     *            Note flag.
     */
    public final boolean setNoteFlag(long id, boolean flag) {
	ContentValues value = new ContentValues();
	// _id[3] is the key that clearAllNoteFlags resets to 0 for every row.
	value.put(_id[3], flag ? 1 : 0);
	UserDao.updateUserById(value, id);

	UserInfoEntity user = getCachedUser(id);
	if (user != null) {
	    user.setNoteFlag(flag ? 1 : 0);
	}
	return true;
    }

    /**
     * Clear user's mark flag and mark txt. Will take effect immediately. This
     * method may throw database exceptions.
     */
    public final boolean clearNotes(Collection<Long> names) {
	ContentValues value = new ContentValues();
	// For the given ids, sets _id[6] to 0 and _id[4] and _id[9] to empty strings in a single
	// updateUsers call, then does the same on the cached users.
	value.put(_id[6], 0);
	value.put(_id[4], "");
	value.put(_id[9], "");
	UserDao.updateUsers(names, value);

	for (Long id : names) {
	    UserInfoEntity user = getCachedUser(id);
	    if (user != null) {
		user.setFriend(false);
		user.setNotename("");
		user.setNoteText("");
	    }
	}
	return true;
    }

    /**
     * Set user's remark. Will overwrite if get a new remark.
     * 
     */
    public final boolean setRemark(long id, String remark) {
	ContentValues value = new ContentValues();
	value.put(_id[7], remark);
	UserDao.updateUserById(value, id);
	UserInfoEntity user = getCachedUser(id);
	if (user != null) {
	    user.setRemark(remark);
	}
	return true;
    }

    /**
     * Set user's note text. Will overwrite if get a new note text.
     * 
     */
    public final boolean setNoteText(long id, String nick) {
	ContentValues value = new ContentValues();
	// _id[9] is also cleared to an empty string by clearNotes and clearAllNotes.
	value.put(_id[9], nick);
	UserDao.updateUserById(value, id);
	UserInfo user = getCachedUser(id);
	if (user != null) {
	    user.setNoteText(nick);
	}
	return true;
    }

    /**
     * Set user's tag. Will overwrite if get a new tag.
     * 
     */
    public final boolean setTag(long id, String tag) {
	ContentValues value = new ContentValues();
	value.put(_id[15], tag);
	UserDao.updateUserById(value, id);
	UserInfoEntity user = getCachedUser(id);
	if (user != null) {
	    user.setTag(tag);
	}
	return true;
    }

    /**
     * Set user's address.
     * 
     */
    public final boolean setAddress(long id, String address) {
	ContentValues value = new ContentValues();
	value.put(_id[12], address);
	UserDao.updateUserById(value, id);
	UserInfo user = getCachedUser(id);
	if (user != null) {
	    user.setAddress(address);
	}
	return true;
    }

    /**
     * Set user's signature.
     * 
     */
    public final boolean setSignature(long id, String signature) {
	ContentValues value = new ContentValues();
	value.put(_id[14], signature);
	UserDao.updateUserById(value, id);
	UserInfo user = getCachedUser(id);
	if (user != null) {
	    user.setSignature(signature);
	}
	return true;
    }

    /**
     * Set user's region.
     * 
     */
    public final boolean setRegion(long id, String region) {
	ContentValues value = new ContentValues();
	value.put(_id[13], region);
	UserDao.updateUserById(value, id);
	UserInfo user = getCachedUser(id);
	if (user != null) {
	    user.setRegion(region);
	}
	return true;
    }

    public final boolean clearAllNotes() {
	ContentValues value = new ContentValues();
	value.put(_id[6], 0);
	value.put(_id[4], "");
	value.put(_id[9], "");
	// Applies the same reset as clearNotes, but to the _id[2] table with selection _id[10] and no
	// arguments, and then to every cached user.
	DbExecutor.update(_id[2], value, _id[10], null);

	List<UserInfoEntity> users = new ArrayList<UserInfoEntity>(userCache.values());
	for (UserInfoEntity user : users) {
	    if (user != null) {
		user.setFriend(false);
		user.setNotename("");
		user.setNoteText("");
	    }
	}
	return true;
    }

    public final boolean clearAllNoteFlags() {
	ContentValues value = new ContentValues();
	value.put(_id[3], 0);
	// Writes 0 under _id[3] in the _id[2] table with selection _id[17], then zeroes the note flag
	// on every cached user.
	DbExecutor.update(_id[2], value, _id[17], null);

	List<UserInfoEntity> users = new ArrayList<UserInfoEntity>(userCache.values());
	for (UserInfoEntity user : users) {
	    if (user != null) {
		user.setNoteFlag(0);
	    }
	}
	return true;
    }

    public final boolean setNoteFlagForUsers(Collection<Long> nameList, boolean flag) {
	ContentValues value = new ContentValues();
	value.put(_id[3], flag ? 1 : 0);
	// Works like setUsersFlag but under key _id[3], patching only the cached ids.
	UserDao.updateUsers(nameList, value);

	for (Long id : nameList) {
	    UserInfoEntity user = getCachedUser(id);
	    if (user != null) {
		user.setNoteFlag(flag ? 1 : 0);
	    }
	}
	return true;
    }

    public final boolean setAvatar(long id, String avatar) {
	ContentValues value = new ContentValues();
	// The avatar is written under _id[8] and then set on the cached user.
	value.put(_id[8], avatar);
	UserDao.updateUserById(value, id);
	UserInfoEntity user = getCachedUser(id);
	if (user != null) {
	    user.setAvatar(avatar);
	}
	return true;
    }

    /**
     * Eighteen keys built once when the class loads. Every setter above reads a fixed slot, so
     * reordering the table changes which key each setter writes.
     */
    private static final String[] _id;
    static {
	String[] strings = new String[18];

	String s = "";
	int i = -1;
	int index = 0;

	decoding: do {

	    char[] cArray = s.toCharArray();
	    int len = cArray.length;
	    int xIndex = 0;
	    // Strings of at most one char are decoded before the length check.
	    boolean decode = len <= 1;

	    do {

		if (decode) {
		    do {

			char c = cArray[xIndex];
			int key = xIndex % 5;
			int iKey;
			switch (key) {
			case 0:
			    iKey = 17;
			    break;
			case 1:
			    iKey = 68;
			    break;
			case 2:
			    iKey = 54;
			    break;
			case 3:
			    iKey = 55;
			    break;
			default:
			    iKey = 106;
			    break;
			}
			// Each character is XORed with a key chosen by its position mod 5 from 17, 68, 54, 55
			// and 106, so position 7 uses 54.
			cArray[xIndex] = (char) (c ^ iKey);
			xIndex++;
		    } while (len == 0);
		}
		decode = len > xIndex;
	    } while (decode);

	    String s2 = new String(cArray).intern();

	    // The state runs from -1 through 16 and stores into slots 0 through 17. State 16 writes
	    // slot 17 and leaves the loop.
	    switch (i) {

	    case 0: {
		strings[index] = s2;
		s = "";
		i = 1;
		index = 2;
		break;
	    }
	    case 1: {
		strings[index] = s2;
		s = "";
		i = 2;
		index = 3;
		break;
	    }
	    case 2: {
		strings[index] = s2;
		s = "";
		i = 3;
		index = 4;
		break;
	    }
	    case 3: {
		strings[index] = s2;
		s = "";
		i = 4;
		index = 5;
		break;
	    }
	    case 4: {
		strings[index] = s2;
		s = "";
		i = 5;
		index = 6;
		break;
	    }
	    case 5: {
		strings[index] = s2;
		s = "";
		i = 6;
		index = 7;
		break;
	    }
	    case 6: {
		strings[index] = s2;
		s = "";
		i = 7;
		index = 8;
		break;
	    }
	    case 7: {
		strings[index] = s2;
		s = "";
		i = 8;
		index = 9;
		break;
	    }
	    case 8: {
		strings[index] = s2;
		s = "";
		i = 9;
		index = 10;
		break;
	    }
	    case 9: {
		strings[index] = s2;
		s = "";
		i = 10;
		index = 11;
		break;
	    }
	    case 10: {
		strings[index] = s2;
		s = "";
		i = 11;
		index = 12;
		break;
	    }
	    case 11: {
		strings[index] = s2;
		s = "";
		i = 12;
		index = 13;
		break;
	    }
	    case 12: {
		strings[index] = s2;
		s = "";
		i = 13;
		index = 14;
		break;
	    }
	    case 13: {
		strings[index] = s2;
		s = "";
		i = 14;
		index = 15;
		break;
	    }
	    case 14: {
		strings[index] = s2;
		s = "";
		i = 15;
		index = 16;
		break;
	    }
	    case 15: {
		strings[index] = s2;
		s = "";
		i = 16;
		index = 17;
		break;
	    }
	    case 16: {
		strings[index] = s2;
		break decoding;
	    }

	    default: {
		strings[index] = s2;
		s = "";
		i = 0;
		index = 1;
	    }
	    }
	} while (true);
	_id = strings;
    }
}
