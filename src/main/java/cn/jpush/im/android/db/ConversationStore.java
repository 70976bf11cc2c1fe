/*
 * Persists chat conversations to a SQLite conversation table and rebuilds them from it. Each row
 * is keyed by conversation type and target id, plus target app key for every type except group and
 * chat room. getOrCreateConversation checks ConversationCache under a shared lock. On a miss it
 * builds a conversation, creates its message table and fills title and avatar through
 * resolveTitle. It then updates the matching row or inserts one, either directly or through Task
 * continuations. Readers turn cursor rows back into objects through readConversation, and every
 * selection comes from the paired buildTypeKey and buildKeyArgs with names taken from the STRINGS
 * table decoded at class load.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.AppGlobals;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.chatroom.ChatRoomConversation;
import cn.jpush.im.android.chatroom.ConversationImpl;
import cn.jpush.im.android.chatroom.InternalGroupInfo;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.android.db.cache.CacheDatabase;
import cn.jpush.im.android.utils.ConversationCache;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;
import cn.jpush.im.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConversationStore {

    // region Methods

    public static int countRows(final String selection, final String[] selectionArguments) {
        String baseSql = STRINGS[0];
        if (!TextUtils.isEmpty(selection)) {
            baseSql += STRINGS[1] + selection;
        }
        return readCount(DbOps.rawQuery(baseSql, selectionArguments));
    }

    /**
     * Flattens a conversation into one row for insert or update. The avatar column is written only
     * for a file that exists on disk, so on update a missing file leaves any stored path
     * untouched. With a latest message, it stores the content type, the text (only for text
     * content, otherwise empty) and the message's create time. Without one, it stores text type,
     * empty text and the conversation's own last message date.
     */
    private static ContentValues toContentValues(ConversationImpl conv) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[5], conv.getId());
        values.put(STRINGS[11], conv.getType().toString());
        values.put(STRINGS[6], conv.getTargetId());
        values.put(STRINGS[8], conv.getTargetAppKey());
        values.put(STRINGS[12], conv.getUnReadMsgCnt());
        values.put(STRINGS[10], conv.getMessageTableName());
        values.put(STRINGS[4], conv.getTitle());
        values.put(STRINGS[13], conv.getLocalStamp());
        values.put(STRINGS[3], conv.getExtra());
        File file = conv.getAvatarFile();
        if (file != null && file.exists()) {
            values.put(STRINGS[7], file.getAbsolutePath());
        }
        // The cast requires the latest message to be a ChatMessage; any other Message type throws
        // ClassCastException here.
        ChatMessage msg = (ChatMessage) conv.getLatestMessage();
        if (msg != null) {
            values.put(STRINGS[2], msg.getContentType().toString());
            if (msg.getContentType().compareTo(ContentType.text) == 0) {
                TextContent content = (TextContent)msg.getContent();
                values.put(STRINGS[9], content.getText());
            } else {
                values.put(STRINGS[9], "");
            }
            values.put(STRINGS[14], msg.getCreateTime());
        } else {
            values.put(STRINGS[2], ContentType.text.toString());
            values.put(STRINGS[9], "");
            values.put(STRINGS[14], conv.getLastMsgDate());
        }
        return values;
    }


    /**
     * Asynchronous partial update of one conversation row: only the columns present in values
     * change. A failed state check or a null target id returns an already completed task holding
     * false and never touches the database.
     */
    protected static Task<Boolean> updateConversation(final ConversationType conversationType,
                                          final String targetId, final String appKey,
                                          final ContentValues values) {
        if (!Utils.checkState(STRINGS[50])) {
            return Task.forResult(false);
        }
        if (targetId == null) {
            Logger.warn(STRINGS[16], STRINGS[49]
                    + conversationType + STRINGS[25] + targetId);
            return Task.forResult(false);
        }
        return DbOps.updateAsync(STRINGS[18], values,
                ConversationStore.buildTypeKey(conversationType), buildKeyArgs(conversationType, targetId, appKey));
    }

    /**
     * Writes only the latest-message columns; text and prompt content contribute their text and
     * every other type stores an empty string. Unlike toContentValues, a null message resets type
     * and text but leaves the stored date column as it was.
     */
    protected static Task<Boolean> updateWithMessage(ConversationType type, String targetId,
                                         String appkey, Message msg) {

            ContentValues values = new ContentValues();
            String msgText = "";
            if (null != msg) {
                values.put(STRINGS[2], msg.getContentType().toString());
                if (ContentType.text == msg.getContentType()) {
                    msgText = ((TextContent)msg.getContent()).getText();
                } else if (ContentType.prompt == msg.getContentType()) {
                    msgText = ((PromptContent)msg.getContent()).getPromptText();
                }
                values.put(STRINGS[9], msgText);
                values.put(STRINGS[14], msg.getCreateTime());
            } else {
                values.put(STRINGS[2], ContentType.text.toString());
                values.put(STRINGS[9], "");
            }
            return updateConversation(type, targetId, appkey, values);
    }

    // 获取会话，新建的会话异步写入 SQLite
    protected static ConversationImpl getConversation(ConversationType type, String targetId, String appKey) {
        // Passes no title, so resolveTitle derives one, and uses the current time as last message
        // date; both only matter on a cache miss, since a cached conversation is returned
        // unchanged.
        return getOrCreateConversation(type, targetId, appKey, null, Utils.currentTime(), true);
    }

    // 先从缓存中取会话，没有则新建，并根据 async 选择异步或同步写入 SQLite
    protected static ConversationImpl getOrCreateConversation(final ConversationType type,
                                                                 final String targetId,
                                                                 String appKey,
                                                                 String title,
                                                                 long lastMsgDate,
                                                                 boolean async) {
        // Returns null when the state check fails, the type is null, the target id is empty, or a
        // group or chat room id does not parse as a long; for example a group target "abc" is
        // rejected while "10086" passes.
        if (!Utils.checkStateWithCallback(STRINGS[37], null)) {
            return null;
        }
        if (type == null || TextUtils.isEmpty(targetId)) {
            Logger.error(STRINGS[16], STRINGS[36] + type + STRINGS[20] + targetId);
            return null;
        }
        if (type == ConversationType.group || type == ConversationType.chatroom) {
            try {
                Long.parseLong(targetId);
            } catch (NumberFormatException nfe) {
                Logger.logThrowable(STRINGS[16], STRINGS[40], nfe);
                return null;
            }
        }
        // Single conversations always carry an app key here; an empty one becomes this
        // application's own key, so ("u1", "") and ("u1", own key) look up the same cache entry
        // and row.
        if (ConversationType.single == type && TextUtils.isEmpty(appKey)) {
            appKey = JCoreInterface.getAppKey();
        }
        // The lock spans the cache lookup, table creation and the synchronous row write, so these
        // steps for concurrent callers never interleave; in async mode the row write is only
        // scheduled before the lock is released.
        synchronized (lock) {
            ConversationImpl conv = ConversationCache.getConversation(type, targetId, appKey);
                if (conv == null) {
                    // Only single and group conversations get a message table and message key
                    // here; a chat room conversation is built without a table name or app key.
                    if ((type == ConversationType.single || type == ConversationType.group)) {
                        conv = new ConversationImpl();
                        conv.setType(type);
                        conv.setTargetId(targetId);
                        conv.setLastMsgDate(lastMsgDate);
                        conv.setTargetAppKey(appKey);

                        // Table name and message key use the same hash of target id plus app key,
                        // and readConversation recomputes the key the same way, so a conversation
                        // reloaded from its row maps back to the same message storage.
                        String id = generateId(conv.getTargetId(), conv.getTargetAppKey());
                        String conversationRid = generateId(conv.getTargetId(), conv.getTargetAppKey());
                        conv.setMessageTableName(STRINGS[39] + id);
                        conv.setMessageKey(STRINGS[31] + conversationRid);
                        Logger.debug(STRINGS[16], STRINGS[38] + conv.getMessageKey());
                        String tabName = conv.getMessageTableName();
                        // The table SQL is STRINGS[43], the table name, then STRINGS[42]; the init
                        // SQL that MessageStore builds from the message key follows, and both are
                        // issued before the row is written.
                        String createTableSQL = STRINGS[43] + tabName + STRINGS[42];
                        DbOps.execSql(createTableSQL);
                        String key_from_id_column = MessageStore.buildInitSql(conv.getMessageKey());
                        DbOps.execSql(key_from_id_column);
                    } else if (type == ConversationType.chatroom) {
                        conv = new ChatRoomConversation();
                        conv.setType(type);
                        conv.setTargetId(targetId);
                        conv.setLastMsgDate(lastMsgDate);
                    }
                    // Title and avatar are resolved before toContentValues so the new row already
                    // stores them.
                    resolveTitle(conv, title);
                    // Same upsert as the synchronous branch: count rows matching the key, update
                    // if any exist, otherwise insert. Values and key fields are captured into
                    // finals first because the continuations run after this method has returned
                    // conv.
                    if (async) {
                        final ContentValues values = toContentValues(conv);
                        final ConversationType oType = conv.getType();
                        final String targetId1 = conv.getTargetId();
                        final String targetAppKey = conv.getTargetAppKey();
                        Task task;
                        if (!Utils.checkState(STRINGS[45])) {
                            task = Task.forResult(false);
                        } else {
                            if (oType == null || targetId1 == null) {
                                Logger.warn(STRINGS[16],
                                        STRINGS[44]
                                                + oType + STRINGS[20] + targetId1
                                                + STRINGS[15] + targetAppKey);
                                task = Task.forResult(false);
                            } else {
                                String keyWhere = ConversationStore.buildTypeKey(oType);
                                String[] whereArgs = ConversationStore.buildKeyArgs(oType,
                                        targetId1, targetAppKey);
                                // readCount closes the cursor, and the following step turns the
                                // count into an exists flag.
                                task = DbOps.rawQueryAsync(!TextUtils.isEmpty(keyWhere)
                                        ? STRINGS[0] + STRINGS[1] + keyWhere : STRINGS[0], whereArgs)
                                        .continueWith(new Continuation() {
                                            @Override
                                            public Object then(Task task) throws Exception {
                                                return readCount((Cursor) task.getResult());
                                            }
                                        })
                                        .continueWith(new Continuation() {
                                            @Override
                                            public Object then(Task task) throws Exception {
                                                return (Integer) task.getResult() > 0;
                                            }
                                        });
                            }
                        }
                        // A false flag, including the one produced when the state check or key
                        // check fails, leads to an insert rather than an update.
                        task.onSuccess(new Continuation() { //id exist
                            @Override
                            public Object then(Task task) throws Exception {
                                if ((Boolean) task.getResult()) {
                                    ConversationStore.updateValues(oType, targetId1,
                                            targetAppKey, values);
                                } else {
                                    DbOps.insert(STRINGS[18], values);
                                }

                                return null;
                            }
                        });
                    } else {
                        ContentValues values = toContentValues(conv);
                        final ConversationType oType = conv.getType();
                        final String targetId1 = conv.getTargetId();
                        final String targetAppKey = conv.getTargetAppKey();
                        // count stays -1 when the state check or key check fails, and -1, like 0,
                        // falls through to the insert below.
                        int count = -1;
                        if (!Utils.checkState(STRINGS[34])) {
                            count = -1;
                        } else {
                            if (oType == null || targetId1 == null) {
                                Logger.warn(STRINGS[16],
                                        STRINGS[35]
                                                + oType + STRINGS[20] + targetId1
                                                + STRINGS[15] + targetAppKey);
                                count = -1;
                            } else {
                                String keyWhere = ConversationStore.buildTypeKey(oType);
                                String[] whereArgs = ConversationStore.buildKeyArgs(oType,
                                        targetId1, targetAppKey);
                                // countRows runs synchronously here, so the update or insert below
                                // is issued before the lock is released and conv is returned.
                                count = ConversationStore.countRows(keyWhere, whereArgs);
                            }
                        }
                        // A positive count means a row already exists, so only the columns in
                        // values are replaced; otherwise a fresh row is inserted.
                        if (count > 0) {
                            ConversationStore.updateValues(oType, targetId1, targetAppKey, values);
                        } else {
                            DbOps.insert(STRINGS[18], values);
                        }
                    }
                }
            return conv;
        }
    }

    /**
     * Builds the where clause for one conversation: type and target id for group and chat room,
     * plus target app key for every other type. buildKeyArgs must return its values in the same
     * order and count, for example {"group", "123"} for the two-column form.
     */
    private static String buildTypeKey(final ConversationType conversationType) {
        if (ConversationType.group == conversationType
                || ConversationType.chatroom == conversationType) {
            return StringUtils.buildWhereClause(new String[]{STRINGS[11],
                    STRINGS[6]});
        }
        return StringUtils.buildWhereClause(new String[]{STRINGS[11],
                STRINGS[6], STRINGS[8]});
    }

    /**
     * Returns the decimal absolute value of the String hash of target id concatenated with app
     * key. For example, "a" with "b" gives "ab".hashCode() = 97 * 31 + 98 = 3105, so the id is
     * "3105". A null app key concatenates as the text null, so it yields a different id than an
     * empty app key.
     */
    public static String generateId(String userId, String appKey) {
        Logger.debug(STRINGS[16], STRINGS[28] + userId + STRINGS[27] + appKey);
        Logger.debug(STRINGS[16], STRINGS[26] + (Math.abs((userId + appKey).hashCode())));
        return String.valueOf(Math.abs((userId + appKey).hashCode()));
    }

    public static List<String> getAllIds() {
        // Returns the message table name column of every row in query order, reading only that
        // column; an empty table or null cursor gives an empty list.
        final Cursor cursor = DbOps.query(STRINGS[18],
                new String[]{STRINGS[10]}, null, null, null, null);
        return readAllIds(cursor);
    }

    /**
     * Appends one conversation per row to the caller's list and returns that same list. The cast
     * to T is unchecked, so the element type must accept ConversationImpl and
     * ChatRoomConversation. The cursor is closed whether or not it had rows.
     */
    private static <T extends Conversation> List<T> fillConversations(
            final Cursor cursor, final List<T> list) {
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    list.add((T) readConversation(cursor));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null){
            cursor.close();
        }
        return list;
    }

    /**
     * Loads every row ordered by STRINGS[17] into the supplied list; each row passes through
     * readConversation, so titles come from the caches.
     */
    protected static <T extends Conversation> List<T> getAllConversations(List<T> list) {
        final Cursor cursor = DbOps.query(STRINGS[18], null, null, null,
                STRINGS[17], null);
        return fillConversations(cursor, list);
    }

    /**
     * Chooses a title and avatar from the given title and the user or group caches. Single chats
     * prefer the explicit title, then note name, then nickname, and fall back to the target id;
     * without cached user info they use the title or the target id. Groups prefer the title, then
     * the group name, then the target id when uncached, otherwise GroupCache.getGroupTitle. Chat
     * rooms use the title or the target id and never get an avatar.
     */
    private static void resolveTitle(ConversationImpl conv, String title) {
        ConversationType type = conv.getType();
        String targetId = conv.getTargetId();
        String targetAppKey = conv.getTargetAppKey();
        File f = null;
        if (ConversationType.single == type) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(targetId, targetAppKey);
            if (userInfo != null) {
                f = userInfo.getAvatarFile();
                if (!TextUtils.isEmpty(title)) {
                    // 此处title为由SDK调用方应用开发者指定的
                    Logger.debug(STRINGS[16], STRINGS[58] + title);
                    conv.setTitle(title);
                } else if (!TextUtils.isEmpty(userInfo.getNotename())) {
                    // 此处为userInfo存储的title，如果title参数为空，则从userinfo里面获取
                    Logger.debug(STRINGS[16], STRINGS[59] + userInfo.getNotename());
                    conv.setTitle(userInfo.getNotename());
                } else if (TextUtils.isEmpty(userInfo.getNickname())) {
                    Logger.debug(STRINGS[16], STRINGS[57]);
                    conv.setTitle(targetId);
                } else {
                    Logger.debug(STRINGS[16], STRINGS[56] + userInfo.getNickname());
                    conv.setTitle(userInfo.getNickname());
                }
            } else if (!TextUtils.isEmpty(title)) {
                Logger.debug(STRINGS[16], STRINGS[58] + title);
                conv.setTitle(title);
            } else {
                Logger.debug(STRINGS[16], STRINGS[55]);
                conv.setTitle(targetId);
            }
        } else if (ConversationType.group == type) {
            // Needs a numeric target id; getOrCreateConversation checks this before calling, while
            // rows read back rely on the id stored at creation.
            long groupId = Long.parseLong(conv.getTargetId());
            InternalGroupInfo group = GroupCache.getGroup(groupId);
            if (group != null) {
                f = group.getAvatarFile();
            }
            if (!TextUtils.isEmpty(title)) {
                Logger.debug(STRINGS[16], STRINGS[58] + title);
                conv.setTitle(title);
            } else if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                Logger.debug(STRINGS[16], STRINGS[54] + group.getGroupName());
                conv.setTitle(String.valueOf(group.getGroupName()));
            } else if (group == null) {
                Logger.debug(STRINGS[16], STRINGS[51]);
                conv.setTitle(targetId);
            } else {
                Logger.debug(STRINGS[16], STRINGS[53]);
                // Reached only when the group is cached but has no name and title is empty, so
                // getGroupTitle receives that empty title.
                String result = GroupCache.getGroupTitle(groupId, title);
                conv.setTitle(result);
            }
        }else if (ConversationType.chatroom == type){
            if (TextUtils.isEmpty(title)) {
                conv.setTitle(targetId);
            } else {
                Logger.debug(STRINGS[16], STRINGS[58] + title);
                conv.setTitle(title);
            }
        }
        // The avatar path is set only from a file that still exists, so a cached avatar that was
        // deleted leaves the path unset.
        if (f != null && f.exists()) {
            Logger.debug(STRINGS[16], STRINGS[52] + f.getAbsolutePath());
            conv.setAvatarPath(f.getAbsolutePath());
        }
    }

    // endregion

    // region Consts

    // 字符串表在类加载时按位异或解码
    private static final String[] STRINGS = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
    });

    /**
     * Monitor held by getOrCreateConversation around its cache-miss path for every conversation
     * type.
     */
    private final static Object lock = new Object();

    // endregion

    private static String[] decode(String[] encoded) {
        // Rewrites the array in place: each character is XORed with one of five keys chosen by its
        // index modulo 5, so indices 0, 5 and 10 share a key and index 7 uses the third. XOR with
        // the same key is its own inverse. Results are interned and the same array is returned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    /**
     * Mirrors buildTypeKey, giving two arguments for group and chat room and three otherwise. The
     * type is passed as its toString(), the same form toContentValues stores.
     */
    private static String[] buildKeyArgs(final ConversationType conversationType,
                                         final String targetId, String targetAppKey) {
        if (ConversationType.group == conversationType
                || ConversationType.chatroom == conversationType) {
            return new String[]{conversationType.toString(), targetId};
        }
        return new String[]{
                conversationType.toString(), targetId, targetAppKey
        };
    }

    /**
     * Reads the STRINGS[61] column from each row and keeps the last value, returning 0 for a null
     * or empty cursor. Any non-null cursor is closed.
     */
    static int readCount(final Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(STRINGS[61]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        Logger.debug(STRINGS[16], STRINGS[60] + count);
        return count;
    }

    /**
     * Deletes one row through a CacheDatabase session, chained after an already completed task.
     * The avatar file and the cache entry are removed only when the delete reports true. A null
     * type or target id returns false at once; otherwise the continuation's value is true in both
     * branches.
     */
    static Task<Boolean> deleteConversation(final ConversationType conversationType,
                                             final String targetId, String targetAppKey,
                                             final String avatarPath) {
        final Task<Boolean> task;
        if (conversationType == null || targetId == null) {
            Logger.warn(STRINGS[16], STRINGS[22] + conversationType
                    + STRINGS[25] + targetId + STRINGS[23] + targetAppKey);
            return Task.forResult(false);
        }
        final String convTableName = STRINGS[18];
        final String keyWhere = buildTypeKey(conversationType);
        final String[] whereArgs = buildKeyArgs(conversationType, targetId, targetAppKey);
        if (!Utils.checkState(STRINGS[24] + convTableName)) {
            task = Task.forResult(false);
        } else {
            task = CacheDatabase.getInstance(AppGlobals.context).acquireSession()
                    .deleteAsync(Task.forResult(null), convTableName, keyWhere, whereArgs);
        }
        return task.continueWith(new Continuation() { //file exist and will be deleted
            @Override
            public Object then(Task task) throws Exception {
                if ((Boolean) task.getResult()) {
                    // avatarPath may be null, in which case only the cache entry is dropped.
                    if (avatarPath != null) {
                        FileCleaner.deleteFile(avatarPath);
                    }
                    ConversationCache.removeConversation(conversationType, targetId, targetAppKey);
                }
                return true;
            }
        });
    }

    /**
     * Builds a conversation from the first row only, returning null for a null or empty cursor,
     * and closes the cursor.
     */
    private static ConversationImpl readFirstConversation(final Cursor cursor) {
        ConversationImpl conv = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    conv = readConversation(cursor);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null){
            cursor.close();
        }
        return conv;
    }

    /**
     * Reads the stored row directly without consulting ConversationCache; if several rows match,
     * the first in STRINGS[17] order wins. Returns null for a null type or target id, a failed
     * state check, or no match.
     */
    protected static ConversationImpl findConversation(final ConversationType conversationType,
                                              final String targetId, String targetAppKey) {
        ConversationImpl conv = null;
        if (conversationType == null || targetId == null) {
            Logger.warn(STRINGS[16], STRINGS[19]
                    + conversationType + STRINGS[20] + targetId + STRINGS[15] + targetAppKey);
            return conv;
        }
        final String keyWhere = buildTypeKey(conversationType);
        final String[] whereArgs = buildKeyArgs(conversationType, targetId, targetAppKey);

        if (!Utils.checkState(STRINGS[21])) {
            return conv;
        } else {

            final Cursor cursor = DbOps.query(STRINGS[18], null, keyWhere, whereArgs, STRINGS[17], null);
            return readFirstConversation(cursor);
        }
    }

    /**
     * Collects the STRINGS[10] column of each row, the column toContentValues fills from the
     * message table name.
     */
    private static List<String> readAllIds(final Cursor cursor) {
        final List<String> ids = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(cursor.getColumnIndex(
                            STRINGS[10])));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return ids;
    }

    /**
     * Rebuilds a conversation from the current cursor row without moving it. Chat room rows pass
     * their stored title to resolveTitle, so it is kept. Single and group rows pass null, so their
     * title is rebuilt from the user and group caches instead of read.
     */
    private static ConversationImpl readConversation(final Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ConversationImpl conv = null;
        String extTitle = null;
        final String targetId = cursor.getString(
                cursor.getColumnIndex(STRINGS[6]));
        // valueOf needs the stored text to be an enum constant name, and the content type column
        // below has the same requirement.
        final ConversationType type = ConversationType.valueOf(cursor.getString(
                cursor.getColumnIndex(STRINGS[11])));
        if (type == ConversationType.single || type == ConversationType.group) {
             conv = new ConversationImpl();
        } else if (type == ConversationType.chatroom) {
            conv = new ChatRoomConversation();
            extTitle = cursor.getString(cursor.getColumnIndex(STRINGS[4]));
        }
        conv.setId(cursor.getString(cursor.getColumnIndex(
                STRINGS[5])));
        conv.setTargetId(targetId);
        conv.setType(type);
        conv.setLatestContentType(ContentType.valueOf(cursor.getString(cursor.getColumnIndex(
                STRINGS[2]))));
        conv.setLatestText(cursor.getString(cursor.getColumnIndex(
                STRINGS[9])));
        conv.setLastMsgDate(cursor.getLong(cursor.getColumnIndex(
                STRINGS[14])));
        conv.setUnReadMsgCnt(cursor.getInt(cursor.getColumnIndex(STRINGS[12])));
        conv.setMessageTableName(cursor.getString(cursor.getColumnIndex(STRINGS[10])));
        conv.setExtra(cursor.getString(cursor.getColumnIndex(STRINGS[3])));
        String targetAppKey = cursor.getString(
                cursor.getColumnIndex(STRINGS[8]));

        // A single row stored without an app key gets this application's key in memory. An
        // asynchronous write stores that key back, and its where clause matches only type single
        // and target id, so it applies to every single row for that target id.
        if (TextUtils.isEmpty(targetAppKey) && type == ConversationType.single) {
            JCoreInterface.getAppKey();
            String myAppKey = JCoreInterface.getAppKey();
            conv.setTargetAppKey(myAppKey);
            if (Utils.checkState(STRINGS[32])) {
                if (targetId != null) {
                    String keyWhere = StringUtils.buildWhereClause(new String[]{STRINGS[11],
                            STRINGS[6]});
                    ContentValues values = new ContentValues();
                    values.put(STRINGS[8], JCoreInterface.getAppKey());
                    DbOps.updateAsync(STRINGS[18], values, keyWhere, new String[]{
                            ConversationType.single.toString(), targetId});
                } else {
                    Logger.warn(STRINGS[16], STRINGS[33]);
                    Task.forResult(false);
                }
            } else {
                Task.forResult(false);
            }

        } else {
            conv.setTargetAppKey(targetAppKey);
        }
        // Runs after the app key is set, because the single-chat user lookup in resolveTitle uses
        // it.
        resolveTitle(conv, extTitle);
        String id = generateId(conv.getTargetId(), conv.getTargetAppKey());
        conv.setMessageKey(STRINGS[31] + id);
        // The avatar column is never read here; resolveTitle sets the avatar path from the caches
        // instead.
        conv.setLocalStamp(cursor.getLong(cursor.getColumnIndex(STRINGS[13])));
        Logger.debug(STRINGS[16], STRINGS[30] + conv.getMessageKey());
        Logger.debug(STRINGS[16], STRINGS[29] + conv);
        return conv;
    }

    /**
     * Synchronous write of the extra column only, returning whatever updateValues returns.
     */
    protected static boolean updateExtra(final ConversationType conversationType,
                                         final String targetId, String targetAppKey, String extra) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[3], extra);
        return updateValues(conversationType, targetId, targetAppKey, values);
    }

    /**
     * Synchronous counterpart of updateConversation, with the same guards and where clause,
     * returning DbOps.update's boolean directly. Returns false when the state check fails or the
     * target id is null.
     */
    protected static boolean updateValues(final ConversationType conversationType,
                                          final String targetId, String targetAppKey,
                                          final ContentValues values) {
        if (!Utils.checkState(STRINGS[47])) {
            return false;
        }
        if (targetId == null) {
            Logger.warn(STRINGS[16], STRINGS[48]
                    + conversationType + STRINGS[25] + targetId);
            return false;
        }
        Logger.debug(STRINGS[16], STRINGS[46] + values);
        return DbOps.update(STRINGS[18], values, buildTypeKey(conversationType),
                buildKeyArgs(conversationType, targetId, targetAppKey));
    }

    /**
     * Returns the unread column of the last row read, or 0 when there is no row, and closes the
     * cursor.
     */
    private static int readUnreadCount(final Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {

                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(
                            STRINGS[12]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Queries only the unread column for one conversation by the shared key; unlike the update
     * paths it runs no state or null-id check first.
     */
    protected static int getUnreadCount(final ConversationType conversationType,
                                        final String targetId, String targetAppKey) {
        final String keyWhere = buildTypeKey(conversationType);
        final String[] whereArgs = buildKeyArgs(conversationType, targetId, targetAppKey);
        final Cursor cursor = DbOps.query(STRINGS[18],
                new String[]{STRINGS[12]},
                keyWhere, whereArgs, null, null);
        return ConversationStore.readUnreadCount(cursor);
    }

    /**
     * Sets the unread count to 0 through the async update, whose task holds false when
     * updateConversation's guards fail.
     */
    protected static Task<Boolean> clearUnreadCount(final ConversationType conversationType,
                                        final String targetId, String targetAppKey) {
        final ContentValues values = new ContentValues();
        values.put(STRINGS[12], 0);
        return updateConversation(conversationType, targetId, targetAppKey, values);
    }

    /**
     * Overwrites the stored title column, which readConversation uses only for chat room rows;
     * single and group titles are recomputed on reload.
     */
    protected static Task<Boolean> updateTitle(final ConversationType conversationType,
                                                final String targetId, String targetAppKey,
                                                final String title) {
        final ContentValues values = new ContentValues();
        values.put(STRINGS[4], title);
        return updateConversation(conversationType, targetId, targetAppKey, values);
    }

    /**
     * Writes the date column that readConversation loads as the last message date and that
     * toContentValues fills from the latest message.
     */
    protected static Task<Boolean> updateLastMsgDate(final ConversationType conversationType,
                                                     final String targetId, String targetAppKey, final long date) {
        final ContentValues values = new ContentValues();
        values.put(STRINGS[14], date);
        return updateConversation(conversationType, targetId, targetAppKey, values);
    }

    /**
     * Stores the given path as is, with no existence check, unlike toContentValues;
     * readConversation does not read this column back.
     */
    protected static Task<Boolean> updateAvatar(final ConversationType conversationType,
                                                 final String targetId, String targetAppKey, final String avatarPath) {
        final ContentValues values = new ContentValues();
        values.put(STRINGS[7], avatarPath);
        return updateConversation(conversationType, targetId, targetAppKey, values);
    }
}
