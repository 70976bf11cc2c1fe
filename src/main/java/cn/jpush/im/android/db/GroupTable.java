/*
 * Stores and reads group records in a local database table through DbExecutor, turning
 * InternalGroupInfo into ContentValues on write and rebuilding it from a Cursor on read. Writes
 * come in synchronous and Task-based forms, and each successful insert or update hands the written
 * values to notifyGroupChanged, which pushes changes into ConversationManager. Every query method
 * first checks ConfigChecker.isReady and returns false, null or 0 when it fails. Readers close an
 * empty cursor at once; otherwise they read inside try/finally so the cursor is closed on both
 * paths. Table names, columns, SQL and log text all come from STRINGS.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.chatroom.InternalGroupInfo;
import cn.jpush.im.android.chatroom.UserInfoEntity;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.FileUtils;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GroupTable {
	/**
	 * Fifty entries built once at class load; every method indexes into it by position, so
	 * reordering or removing an entry shifts what each index means.
	 */
	static final String[] STRINGS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "" },
			15, 35, 107, 106, 102);

	/**
	 * Three entries with their own masks, read only by the log line in updateGroup's continuation.
	 */
	private static final String[] CONTINUATION_STRINGS = decode(new String[] { "", "", "" },
			58, 42, 30, 50, 125);

	// Strings are kept XOR-masked in the class file and unmasked once at class load.
	private static String[] decode(String[] encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The mask cycles with the character position: with j = 7, 7 % 5 = 2, so mask2 is
				// used. Because XOR undoes itself, masking a result again with the same five
				// values restores the input.
				int position = j % 5;
				int mask = position == 0 ? mask0 : position == 1 ? mask1 : position == 2 ? mask2
						: position == 3 ? mask3 : mask4;
				chars[j] = (char) (chars[j] ^ mask);
			}
			// Interning makes equal decoded strings share one instance.
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * An existing row is updated without the no-disturb and blocked columns, so their stored
	 * values stay; a new row gets both. The insert path counts as success only when the returned
	 * row id is positive.
	 */
	public static boolean insertOrUpdateGroup(InternalGroupInfo groupInfo) {
		if (groupInfo == null) {
			Logger.warn(STRINGS[3], STRINGS[1]);
			return false;
		}

		if (isGroupExists(groupInfo.getGroupID())) {
			return updateGroupValues(groupInfo.getGroupID(),
					toContentValues(groupInfo, false, false));
		} else {
			return insertGroup(groupInfo) > 0;
		}
	}

	/**
	 * When the readiness check fails, the existence task resolves to false and the chain falls
	 * through to insertGroupAsync.
	 */
	public static Task<Boolean> insertOrUpdateGroupAsync(final InternalGroupInfo groupInfo,
			final boolean withNoDisturb, final boolean withBlocked) {
		if (groupInfo == null) {
			Logger.warn(STRINGS[3], STRINGS[1]);
			return Task.forResult(Boolean.FALSE);
		}
		long groupId = groupInfo.getGroupID();
		Task<Boolean> existsTask;
		if (!ConfigChecker.isReady(STRINGS[2])) {
			existsTask = Task.forResult(Boolean.FALSE);
		} else {
			existsTask = DbExecutor.rawQueryAsync(STRINGS[4],
					new String[] { String.valueOf(groupId) })
					.continueWith(new Continuation<Cursor, Boolean>() {
						@Override
						public Boolean then(Task<Cursor> task) throws Exception {
							// hasGroupRows also closes the cursor, so nothing else has to.
							return hasGroupRows(task.getResult());
						}
					});
		}
		return existsTask.continueWithTask(new Continuation<Boolean, Task<Boolean>>() {
			@Override
			public Task<Boolean> then(Task<Boolean> task) throws Exception {
				// The existence result picks the branch: update with the caller's flags, or a full
				// insert.
				if (task.getResult()) {
					return updateGroupAsync(groupInfo, withNoDisturb, withBlocked);
				}
				return insertGroupAsync(groupInfo);
			}
		});
	}

	/**
	 * Delegates to updateGroup, which does the readiness check, the write and the notification;
	 * the two flags decide whether no-disturb and blocked are overwritten.
	 */
	static Task<Boolean> updateGroupAsync(InternalGroupInfo groupInfo,
			boolean withNoDisturb, boolean withBlocked) {
		if (groupInfo == null) {
			Logger.warn(STRINGS[3], STRINGS[6]);
			return Task.forResult(Boolean.FALSE);
		}
		return updateGroup(groupInfo.getGroupID(),
				toContentValues(groupInfo, withNoDisturb, withBlocked));
	}

	/**
	 * Writes every column that toContentValues can fill, and reuses the same values for the
	 * notification once the row id comes back positive.
	 */
	static Task<Boolean> insertGroupAsync(final InternalGroupInfo groupInfo) {
		final ContentValues values = toContentValues(groupInfo, true, true);
		return DbExecutor.insertAsync(STRINGS[0], values)
				.continueWith(new Continuation<Long, Boolean>() {
					@Override
					public Boolean then(Task<Long> task) throws Exception {
						long id = task.getResult();
						if (id > 0) {
							notifyGroupChanged(groupInfo.getGroupID(), values);
						}
						return id > 0;
					}
				});
	}

	/**
	 * Id, name, description, level, flag, max member count and avatar are always put; no-disturb
	 * and blocked only when asked. Owner, key, local id and the member, blocked and mute lists are
	 * never written here.
	 */
	static ContentValues toContentValues(InternalGroupInfo groupInfo,
			boolean withNoDisturb, boolean withBlocked) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(STRINGS[10], groupInfo.getGroupID());
		contentValues.put(STRINGS[11], groupInfo.getGroupName());
		contentValues.put(STRINGS[15], groupInfo.getGroupDescription());
		contentValues.put(STRINGS[21], groupInfo.getGroupLevel());
		contentValues.put(STRINGS[12], groupInfo.getGroupFlag());
		contentValues.put(STRINGS[14], groupInfo.getMaxMemberCount());
		contentValues.put(STRINGS[20], groupInfo.getAvatar());
		if (withNoDisturb) {
			contentValues.put(STRINGS[18], groupInfo.getNoDisturb());
		}
		if (withBlocked) {
			contentValues.put(STRINGS[17], groupInfo.isGroupBlocked());
		}
		return contentValues;
	}

	public static long insertGroup(InternalGroupInfo groupInfo) {
		ContentValues values = toContentValues(groupInfo, true, true);
		long id = DbExecutor.insert(STRINGS[0], values);
		if (id > 0) {
			notifyGroupChanged(groupInfo.getGroupID(), values);
		}
		return id;
	}

	/**
	 * Each branch reacts only to a key present in values, so a partial update triggers just the
	 * matching side effects.
	 */
	static void notifyGroupChanged(long groupId, ContentValues values) {
		// A name key with an empty value leaves the conversation title alone.
		if (values.containsKey(STRINGS[11])
				&& !TextUtils.isEmpty(values.getAsString(STRINGS[11]))) {
			Logger.debug(STRINGS[3], STRINGS[33]);
			ConversationManager.getInstance().updateConversationTitle(
					ConversationType.group, String.valueOf(groupId), "",
					values.getAsString(STRINGS[11]));
		}
		// Reads the group back from the table, so this must run after the write has landed.
		if (values.containsKey(STRINGS[5])) {
			InternalGroupInfo groupInfo = queryGroup(groupId);
			Conversation tmpG = ConversationManager.getInstance().getOrCreateGroupConversation(groupId);
			// The title is rebuilt from member names only when the group has no stored name and
			// the conversation title is empty, equals the target id ignoring case, or the group
			// has at most five members. Example: eight members and a title that differs from the
			// id keep the title.
			if (groupInfo != null && TextUtils.isEmpty(groupInfo.getGroupName())
					&& (tmpG != null && (TextUtils.isEmpty(tmpG.getTitle())
					|| tmpG.getTitle().equalsIgnoreCase(tmpG.getTargetId())
					|| groupInfo.getGroupMembers().size() <= 5))) {
				Logger.debug(STRINGS[3], STRINGS[32]);
				ConversationManager.getInstance().updateConversationTitle(
						ConversationType.group, String.valueOf(groupId), "",
						getGroupMemberNames(groupId, tmpG.getTitle()));
			}
		}
		// The avatar value is mapped through FileUtils.cachePathFor before being stored as the
		// conversation extra.
		if (values.containsKey(STRINGS[20])) {
			ConversationManager.getInstance().updateConversationExtra(ConversationType.group,
					String.valueOf(groupId), "", FileUtils.cachePathFor(values.getAsString(STRINGS[20])));
		}
		if (values.containsKey(STRINGS[18])) {
			AppGlobals.onNoDisturbChanged();
		}
		// Runs on every call, whatever keys the values hold.
		ConversationManager.getInstance().updateGroupInfo(groupId, values);
	}

	/**
	 * Synchronous update of one row, matched by the where clause STRINGS[30] with the group id as
	 * its only bound argument; null values are rejected before any database call.
	 */
	public static boolean updateGroupValues(long groupId,
			ContentValues contentValues) {
		if (!ConfigChecker.isReady(STRINGS[27])) {
			return false;
		}
		if (contentValues == null) {
			Logger.warn(STRINGS[3], STRINGS[31]);
			return false;
		}

		boolean result = DbExecutor.update(STRINGS[0], contentValues,
				STRINGS[30], new String[] { String.valueOf(groupId) });
		if (result) {
			notifyGroupChanged(groupId, contentValues);
		}
		return result;
	}

	/**
	 * Same checks as updateGroupValues, but the write is asynchronous and the notification runs in
	 * the continuation, after the write finishes.
	 */
	public static Task<Boolean> updateGroup(final long groupId, final ContentValues values) {
		if (!ConfigChecker.isReady(STRINGS[27])) {
			return Task.forResult(Boolean.FALSE);
		}
		if (values == null) {
			Logger.warn(STRINGS[3], STRINGS[31]);
			return Task.forResult(Boolean.FALSE);
		}
		return DbExecutor.updateAsync(STRINGS[0], values, STRINGS[30],
				new String[] { String.valueOf(groupId) })
				.continueWith(new Continuation<Boolean, Boolean>() {
					@Override
					public Boolean then(Task<Boolean> task) throws Exception {
						boolean result = task.getResult();
						Logger.debug(CONTINUATION_STRINGS[1], CONTINUATION_STRINGS[2] + result
								+ CONTINUATION_STRINGS[0] + values);
						if (result) {
							notifyGroupChanged(groupId, values);
						}
						return result;
					}
				});
	}

	/**
	 * Returns null when not ready or when the query yields no rows, otherwise the ids in cursor
	 * order.
	 */
	public static List<Long> queryGroupIds() {
		if (!ConfigChecker.isReady(STRINGS[7])) {
			return null;
		}
		Cursor cursor = DbExecutor.rawQuery(STRINGS[8],
				null);
		return readGroupIds(cursor);
	}

	/**
	 * Unlike the other readers, this one walks every row.
	 */
	private static List<Long> readGroupIds(Cursor cursor) {
		List<Long> ids = null;

		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return ids;
		}

		try {
			ids = new ArrayList();
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(cursor.getColumnIndex(STRINGS[10])));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}

	/**
	 * Uses the same query, STRINGS[4], as the existence check in insertOrUpdateGroupAsync.
	 */
	public static boolean isGroupExists(long groupId) {
		if (!ConfigChecker.isReady(STRINGS[9])) {
			return false;
		}
		Cursor cursor = DbExecutor
				.rawQuery(STRINGS[4],
						new String[] { String.valueOf(groupId) });
		return hasGroupRows(cursor);
	}

	/**
	 * Keeps the value of column STRINGS[35] from the last row read. Example: one row holding 1
	 * gives true; a null or empty cursor leaves 0 and gives false.
	 */
	static boolean hasGroupRows(Cursor cursor) {
		int groupCount = 0;
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
		} else {
			try {
				while (cursor.moveToNext()) {
					groupCount = cursor.getInt(cursor.getColumnIndex(STRINGS[35]));
				}
			} finally {
				cursor.close();
			}
		}
		Logger.info(STRINGS[3], STRINGS[34] + groupCount);
		return groupCount > 0;
	}

	/**
	 * A null or empty id collection returns false before the readiness check. The ids go into the
	 * where clause built by StringUtils.joinIds, so no bound arguments are passed, and after one
	 * update each id gets its own notification with the same values.
	 */
	public static boolean updateGroups(Collection<Long> groupIds,
			ContentValues values) {
		if ((groupIds == null) || (groupIds.isEmpty())) {
			Logger.info(STRINGS[3], STRINGS[28]);
			return false;
		}
		if (!ConfigChecker.isReady(STRINGS[27])) {
			return false;
		}

		boolean result = DbExecutor.update(STRINGS[0], values,
				StringUtils.joinIds(STRINGS[10], groupIds), null);
		if (result) {
			for (Long id : groupIds) {
				notifyGroupChanged(id, values);
			}
		}
		return result;
	}

	/**
	 * Returns null when not ready or when no row matches.
	 */
	public static InternalGroupInfo queryGroup(long groupId) {
		if (!ConfigChecker.isReady(STRINGS[40])) {
			return null;
		}
		Cursor cursor = DbExecutor.rawQuery(STRINGS[41],
				new String[] { String.valueOf(groupId) });
		return readGroup(cursor);
	}

	/**
	 * Only the first row is read even if the query returns several.
	 */
	private static InternalGroupInfo readGroup(Cursor cursor) {
		InternalGroupInfo groupInfo = null;
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return groupInfo;
		}

		try {
			if (cursor.moveToNext()) {
				groupInfo = new InternalGroupInfo();
				groupInfo.setLocalId(cursor.getInt(cursor
						.getColumnIndex(STRINGS[16])));
				groupInfo.setGroupID(cursor.getLong(cursor.getColumnIndex(STRINGS[10])));
				groupInfo.setKey(cursor.getString(cursor
						.getColumnIndex(STRINGS[19])));
				groupInfo.setGroupName(cursor.getString(cursor
						.getColumnIndex(STRINGS[11])));
				groupInfo.setGroupDescription(cursor.getString(cursor
						.getColumnIndex(STRINGS[15])));
				groupInfo.setGroupLevel(cursor
						.getInt(cursor.getColumnIndex(STRINGS[21])));
				groupInfo.setGroupFlag(cursor.getInt(cursor.getColumnIndex(STRINGS[12])));
				groupInfo.setOwnerId(cursor.getLong(cursor
						.getColumnIndex(STRINGS[13])));
				groupInfo.setNoDisturb(cursor.getInt(cursor
						.getColumnIndex(STRINGS[18])));
				groupInfo.setMaxMemberCount(cursor.getInt(cursor
						.getColumnIndex(STRINGS[14])));
				groupInfo.setGroupBlocked(cursor.getInt(cursor
						.getColumnIndex(STRINGS[17])));

				// Members come back as an empty set when the column does not parse, but blocked
				// and mute ids may be null.
				groupInfo.setGroupMembers(parseMemberIds(cursor));

				groupInfo.setBlockedMemberIds(parseBlockedIds(cursor));
				groupInfo.setMuteIds(parseMuteIds(cursor));
				groupInfo.setAvatar(cursor.getString(cursor
						.getColumnIndex(STRINGS[20])));
			}
		} finally {
			cursor.close();
		}
		return groupInfo;
	}

	/**
	 * Builds a title from at most five members, falling back to the given title and then the group
	 * id.
	 */
	public static String getGroupMemberNames(long groupID, String title) {
		StringBuilder sb = new StringBuilder();
		Collection<Long> memberIDs = queryMemberIds(groupID);

		// Keeps the first five ids in set iteration order: eight members are cut down by
		// copyOf(array, 5). When queryMemberIds returns null, null is passed on to getUsers.
		if ((memberIDs != null) && (memberIDs.size() > 5)) {
			Long[] array = new Long[memberIDs.size()];
			memberIDs.toArray(array);
			memberIDs = Arrays.asList(Arrays.copyOf(array, 5));
		}

		List<UserInfoEntity> infos = UserInfoCache.getInstance().getUsers(memberIDs);
		// A single null entry, meaning one member lookup failed, sends the whole result to the
		// fallback instead of a partial list.
		if ((infos == null) || (infos.isEmpty()) || (infos.contains(null))) {
			if (!TextUtils.isEmpty(title)) {
				Logger.debug(STRINGS[3], STRINGS[26]);
				sb.append(title);
			} else {
				Logger.debug(STRINGS[3], STRINGS[25]);
				sb.append(groupID);
			}
		} else {
			Iterator<UserInfoEntity> iterator = infos.iterator();
			while (iterator.hasNext()) {
				sb.append(iterator.next().getDisplayName(true));

				// The separator goes only between names, never after the last one.
				if (iterator.hasNext()) {
					sb.append("");
				}

			}
		}

		return sb.toString();
	}

	/**
	 * Null when not ready or when no row matches; an empty set when the row exists but its member
	 * column does not parse.
	 */
	public static Set<Long> queryMemberIds(long groupId) {
		if (!ConfigChecker.isReady(STRINGS[49])) {
			return null;
		}
		Cursor cursor = DbExecutor.rawQuery(
				STRINGS[48],
				new String[] { String.valueOf(groupId) });

		return readMemberIds(cursor);
	}

	private static Set<Long> readMemberIds(Cursor cursor) {
		Set<Long> memberIds = null;
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return memberIds;
		}
		try {
			if (cursor.moveToNext()) {
				memberIds = parseMemberIds(cursor);
			}
		} finally {
			cursor.close();
		}
		return memberIds;
	}

	/**
	 * Reads the member column of the cursor's current row, so the caller must have moved onto a
	 * row first. A null parse becomes an empty LinkedHashSet, which keeps insertion order.
	 */
	private static Set<Long> parseMemberIds(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		String value = cursor.getString(cursor
				.getColumnIndex(STRINGS[5]));

		Set<Long> users = (Set<Long>) JsonUtils.fromJson2(value, new TypeToken<Set<Long>>() {
		});
		if (users == null) {
			users = new LinkedHashSet();
		}
		return users;
	}

	/**
	 * Returns 0 both when not ready and when no row matches, so 0 also means unknown.
	 */
	public static long getOwnerId(long groupId) {
		if (!ConfigChecker.isReady(STRINGS[37])) {
			return 0L;
		}
		Cursor cursor = DbExecutor.rawQuery(
				STRINGS[39],
				new String[] { String.valueOf(groupId) });
		return readOwnerId(cursor);
	}

	private static long readOwnerId(Cursor cursor) {
		long ownerId = 0L;
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return ownerId;
		}
		try {
			if (cursor.moveToNext()) {
				ownerId = cursor.getLong(cursor
						.getColumnIndex(STRINGS[13]));
			}
		} finally {
			cursor.close();
		}
		return ownerId;
	}

	/**
	 * The column name is joined into the SQL text between STRINGS[38] and STRINGS[36], and only
	 * the group id is bound; readInt then looks up the value by the same name.
	 */
	public static int queryIntColumn(long groupId, String column) {
		if (!ConfigChecker.isReady(STRINGS[37])) {
			return 0;
		}
		Cursor cursor = DbExecutor.rawQuery(STRINGS[38] + column
				+ STRINGS[36],
				new String[] { String.valueOf(groupId) });
		return readInt(cursor, column);
	}

	private static int readInt(Cursor cursor, String column) {
		int ownerId = 0;
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return ownerId;
		}
		try {
			if (cursor.moveToNext()) {
				ownerId = cursor.getInt(cursor.getColumnIndex(column));
			}
		} finally {
			cursor.close();
		}
		return ownerId;
	}

	/**
	 * Sets no-disturb to 0 with where clause STRINGS[42] and no arguments. On success it clears
	 * group mentions in ConversationManager rather than going through notifyGroupChanged.
	 */
	public static Task<Boolean> clearNoDisturbFlags() {
		if (!ConfigChecker.isReady(STRINGS[43])) {
			return Task.forResult(Boolean.FALSE);
		}
		ContentValues values = new ContentValues();
		values.put(STRINGS[18], 0);
		return DbExecutor.updateAsync(STRINGS[0], values,
				STRINGS[42], null)
				.continueWith(new Continuation<Boolean, Boolean>() {
					@Override
					public Boolean then(Task<Boolean> task) throws Exception {
						boolean result = task.getResult();
						if (result) {
							ConversationManager.getInstance().clearGroupMentions();
						}
						return result;
					}
				});
	}

	/**
	 * Same pattern for the blocked column with where clause STRINGS[46]; success clears group
	 * typing state instead.
	 */
	public static Task<Boolean> clearBlockedFlags() {
		if (!ConfigChecker.isReady(STRINGS[47])) {
			return Task.forResult(Boolean.FALSE);
		}
		ContentValues values = new ContentValues();
		values.put(STRINGS[17], 0);
		return DbExecutor.updateAsync(STRINGS[0], values,
				STRINGS[46], null)
				.continueWith(new Continuation<Boolean, Boolean>() {
					@Override
					public Boolean then(Task<Boolean> task) throws Exception {
						boolean result = task.getResult();
						if (result) {
							ConversationManager.getInstance().clearGroupTyping();
						}
						return result;
					}
				});
	}

	/**
	 * Null when not ready, when no row matches, or when the blocked column does not parse.
	 */
	public static Set<Long> queryBlockedMemberIds(long groupId) {
		if (!ConfigChecker.isReady(STRINGS[45])) {
			return null;
		}
		Cursor cursor = DbExecutor.rawQuery(
				STRINGS[44],
				new String[] { String.valueOf(groupId) });

		return readBlockedIds(cursor);
	}

	private static Set<Long> readBlockedIds(Cursor cursor) {
		Set<Long> memberIds = null;
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return memberIds;
		}
		try {
			if (cursor.moveToNext()) {
				memberIds = parseBlockedIds(cursor);
			}
		} finally {
			cursor.close();
		}
		return memberIds;
	}

	/**
	 * Unlike parseMemberIds, a null parse result is returned as is.
	 */
	private static Set<Long> parseBlockedIds(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		String value = cursor.getString(cursor
				.getColumnIndex(STRINGS[22]));

		Set<Long> users = (Set<Long>) JsonUtils.fromJson2(value, new TypeToken<Set<Long>>() {
		});
		return users;
	}

	public static Set<Long> queryMuteIds(long groupId) {
		if (!ConfigChecker.isReady(STRINGS[23])) {
			return null;
		}
		Cursor cursor = DbExecutor.rawQuery(STRINGS[24],
				new String[] { String.valueOf(groupId) });

		return readMuteIds(cursor);
	}

	private static Set<Long> readMuteIds(Cursor cursor) {
		Set<Long> muteIds = null;
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return muteIds;
		}
		try {
			if (cursor.moveToNext()) {
				muteIds = parseMuteIds(cursor);
			}
		} finally {
			cursor.close();
		}
		return muteIds;
	}

	/**
	 * Reads the mute column of the current row; a null parse result is returned unchanged.
	 */
	private static Set<Long> parseMuteIds(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		String value = cursor.getString(cursor.getColumnIndex(STRINGS[29]));
		return (Set<Long>) JsonUtils.fromJson2(value, new TypeToken<Set<Long>>() { });
	}

}
