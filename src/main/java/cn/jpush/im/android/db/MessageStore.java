/*
 * Stores and reads chat messages in an SQLite table selected by the mAppKey string. That key is
 * the first argument of every DbExecutor query, insert, update and delete here, and it is also
 * joined into the raw SQL text. Loads, saves, updates and deletes first check the table with
 * tableExists, or tableExistsAsync for chained tasks. When the check fails they log a warning and
 * return false, 0, null or the caller's list unchanged. Whole messages are written through
 * toContentValues and read back row by row through buildMessage and createMessage. Single-column
 * changes match rows on either the STRINGS[23] or the STRINGS[16] column. Column names, SQL
 * fragments and log text come from string tables decoded once when the class loads.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.android.protocol.im.receipt.MemberInfo;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.MessageConverter;
import cn.jpush.im.android.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so no instance state exists. The only shared state is the four decoded
 * string tables, which are set once and only read afterwards.
 */
public final class MessageStore {
  // Obfuscated string tables, decoded once at class load
  private static final String[] STRINGS = decodeStrings(new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", ""
  }, 119, 68, 93, 123, 94);

  /**
   * Decoded with its own five masks and used only by saveMessages: [2] is the log tag, and [0] and
   * [1] are the two log messages.
   */
  private static final String[] SAVE_MESSAGES_STRINGS = decodeStrings(new String[] {
      "", "", ""
  }, 17, 70, 13, 3, 73);

  /**
   * Used only by updateByIdAsync: [1] forms the where clause and [2] and [0] form the warning
   * logged when the table is missing.
   */
  private static final String[] UPDATE_BY_ID_STRINGS = decodeStrings(new String[] {
      "", "", ""
  }, 76, 87, 100, 108, 83);

  /**
   * Used only by updateReceiptStatusAsync: [3] and [5] name the two columns written, and the other
   * entries build its debug line.
   */
  private static final String[] RECEIPT_STRINGS = decodeStrings(new String[] {
      "", "", "", "", "", "", ""
  }, 41, 58, 15, 1, 29);

  /**
   * Each character is XOR-ed with one of five mask values, chosen by its position modulo 5.
   */
  private static String[] decodeStrings(String[] encoded, int mask0, int mask1, int mask2,
      int mask3, int mask4) {
    // The output array has the same length and order as the input. XOR undoes itself, so running a
    // decoded string through the same masks gives back the encoded text.
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        // The mask cycle restarts at 0 for each string. For example, position 7 gives 7 % 5 = 2
        // and uses mask2, and position 10 uses mask0 again.
        int keyIndex = pos % 5;
        int mask = keyIndex == 0 ? mask0 : keyIndex == 1 ? mask1 : keyIndex == 2 ? mask2
            : keyIndex == 3 ? mask3 : mask4;
        // Every mask passed in this class is below 128, so only the low seven bits of a character
        // can change.
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      // Interning makes equal decoded strings share one instance.
      decoded[index] = new String(chars).intern();
    }
    return decoded;
  }

  /**
   * Returns the STRINGS[23] value of the row whose STRINGS[16] column equals messageId, or 0 if no
   * row matches or the cursor is null. Callers treat 0 as "not stored yet". Only the first
   * matching row is read.
   */
  public static int getIdByServerMessageId(final long messageId, final String mAppKey) {
    Cursor cursor = DbExecutor.query(mAppKey,
        new String[]{STRINGS[23]}, StringUtils.joinWithSeparator(new String[]{STRINGS[16]}),
        new String[]{String.valueOf(messageId)}, null, null);
    int id = 0;
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToNext();
      id = cursor.getInt(cursor.getColumnIndex(STRINGS[23]));
    } else if (cursor == null) {
      return id;
    }
    cursor.close();
    return id;
  }

  /**
   * Saves the whole batch inside one DbExecutor transaction. Each message either takes the id of
   * the stored row with the same server id or is inserted as a new row. The resulting id is
   * written back onto the message object.
   */
  public static Task<Void> saveMessages(final long mConvId,
      final Collection<ChatMessage> messages, final String mAppKey) {
    return DbExecutor.runInTransaction(new DbExecutor.TransactionTask() {
      @Override
      public Object execInTransaction() {
        if (tableExists(mAppKey)) {
          // Nothing is written unless mConvId equals Timestamps.getCurrentId(). Otherwise only an
          // error is logged, and the task still completes with a null result.
          if (mConvId != Timestamps.getCurrentId()) {
            Logger.error(SAVE_MESSAGES_STRINGS[2], SAVE_MESSAGES_STRINGS[0]);
          } else {
            for (ChatMessage msg : messages) {
              ContentValues values = toContentValues(msg);
              // Unlike saveMessage, this also looks up a server id of 0, so such a message reuses
              // any stored row whose server id is 0.
              int id =
                  getIdByServerMessageId(msg.getServerMessageId().longValue(),
                      mAppKey);
              long rowId;
              // An existing row keeps its stored columns. Only its id is copied onto the message,
              // and the new values are discarded.
              if (id != 0) {
                rowId = id;
              } else {
                rowId = DbExecutor.insert(mAppKey, values);
              }
              // insert returns a long row id, which is narrowed to the int id field.
              msg.setId((int) rowId);
            }
          }
        } else {
          Logger.warn(SAVE_MESSAGES_STRINGS[2], SAVE_MESSAGES_STRINGS[1]);
        }
        return null;
      }
    });
  }

  /**
   * Chains the async table check with an async update of the row whose UPDATE_BY_ID_STRINGS[1]
   * column equals msgId. The task resolves to FALSE without updating when the key is empty or the
   * table check finds no rows.
   */
  private static Task<Boolean> updateByIdAsync(final String mAppKey, final int msgId,
      final ContentValues contentValues) {
    return tableExistsAsync(mAppKey).continueWithTask(new Continuation() {
      @Override public Object then(Task task) throws Exception {
        if ((Boolean) task.getResult()) {
          return DbExecutor.updateAsync(mAppKey, contentValues,
              StringUtils.joinWithSeparator(new String[] {UPDATE_BY_ID_STRINGS[1]}),
              new String[] {String.valueOf(msgId)});
        }
        Logger.warn(UPDATE_BY_ID_STRINGS[2], UPDATE_BY_ID_STRINGS[0]);
        return Task.forResult(Boolean.FALSE);
      }
    });
  }

  /**
   * Perform an update operation via content values
   */
  public static Task<Boolean> updateContentAsync(final String mAppKey, final int id,
      final MessageContent content) {
    // Writes only the content JSON and leaves the type column alone. setContentById writes both
    // columns.
    ContentValues contentValues = new ContentValues();
    contentValues.put(STRINGS[0], content.toJson());
    return updateByIdAsync(mAppKey, id, contentValues);
  }

  /**
   * Perform an update operation via content values
   */
  public static Task<Boolean> updateStatusAsync(final String mAppKey, final int id,
      MessageStatus msgStatus) {
    ContentValues cv = new ContentValues();
    // The stored text is read back with MessageStatus.valueOf in buildMessage, so it must be a
    // constant name of the enum.
    cv.put(STRINGS[15], msgStatus.toString());
    return updateByIdAsync(mAppKey, id, cv);
  }

  /**
   * @return 更新过的receipt数据信息
   */
  public static Task<List<MessageReceiptStatusChangeEvent.MessageReceiptMeta>> updateReceiptStatusAsync(
      final String mAppKey, final Collection<MemberInfo> memberinfos) {
    return DbExecutor.runInTransaction(new DbExecutor.TransactionTask() {
      @Override
      public Object execInTransaction() {
        // Every message id starts with a count of 0, so unreceiptCnts.get below never returns
        // null. Repeated message ids collapse into one key.
        Map<Long, Integer> unreceiptCnts = new HashMap<Long, Integer>();
        for (MemberInfo memberInfo : memberinfos) {
          unreceiptCnts.put(memberInfo.getMessageId(), 0);
        }
        Logger.debug(STRINGS[4],
            STRINGS[32]
                + mAppKey + STRINGS[33] + unreceiptCnts);
        // The query runs only when at least one id is present. With an empty memberinfos the task
        // returns an empty list.
        if (!unreceiptCnts.isEmpty()) {
          if (tableExists(mAppKey)) {
            String[] selectArgs =
                new String[] { STRINGS[16], STRINGS[10] };
            // joinIds builds the where clause from the STRINGS[16] column and the collected ids,
            // so no selection arguments are passed.
            String
                where =
                StringUtils.joinIds(STRINGS[16],
                    unreceiptCnts.keySet());
            Cursor cursor =
                DbExecutor.query(mAppKey, selectArgs, where, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
              try {
                while (cursor.moveToNext()) {
                  long msgId =
                      cursor.getLong(cursor.getColumnIndex(STRINGS[16]));
                  int unReceiptCnt =
                      cursor.getInt(cursor.getColumnIndex(STRINGS[10]));
                  // Replaces the default 0 with the unreceipt count stored in the row (the
                  // STRINGS[10] column).
                  unreceiptCnts.put(msgId, unReceiptCnt);
                }
              } finally {
                cursor.close();
              }
            } else {
              if (cursor != null) {
                cursor.close();
              }
            }
          }

          Logger.debug(STRINGS[4],
              STRINGS[31] + unreceiptCnts);
        }
        List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> infos =
            new ArrayList<MessageReceiptStatusChangeEvent.MessageReceiptMeta>();
        // One ContentValues is reused for every update. Each round puts the same two keys, which
        // overwrites the previous member's values.
        ContentValues values = new ContentValues();
        for (MemberInfo memberInfo : memberinfos) {
          Logger.debug(RECEIPT_STRINGS[2],
              RECEIPT_STRINGS[6] + memberInfo.getMessageId()
                  + RECEIPT_STRINGS[4] + memberInfo.getMtime()
                  + RECEIPT_STRINGS[1] + memberInfo.getUnreceiptCount()
                  + RECEIPT_STRINGS[0] + unreceiptCnts.get(memberInfo.getMessageId()));
          // An update happens only when the incoming count is lower than the stored one. Example:
          // stored 3 and incoming 1 updates the row and adds a meta entry, while incoming 3 or 4
          // is skipped. Rows not found keep the default 0, so a count of 0 or more never updates
          // them.
          if (memberInfo.getUnreceiptCount() < unreceiptCnts.get(memberInfo.getMessageId())) {
            values.put(RECEIPT_STRINGS[3], Integer.valueOf(memberInfo.getUnreceiptCount()));
            values.put(RECEIPT_STRINGS[5], Long.valueOf(memberInfo.getMtime()));
            // Matches the row by server id inside the same transaction. The boolean result is not
            // checked, and the meta entry is added whatever it returns.
            updateRowByServerId(mAppKey, memberInfo.getMessageId(), values);
            infos.add(
                new MessageReceiptStatusChangeEvent.MessageReceiptMeta(memberInfo.getMessageId(),
                    memberInfo.getUnreceiptCount(), memberInfo.getMtime()));
          }
        }
        return infos;
      }
    });
  }

  /**
   * 根据主键id单独获取相应消息
   */
  public static ChatMessage getMessageById(final int msgId, final Object groupId,
      ConversationType conversationType, String mAppKey) {
    // Selects rows whose STRINGS[23] column equals msgId, ordered by STRINGS[27], and rebuilds the
    // first one with the given target and conversation type.
    if (tableExists(mAppKey)) {
      Cursor
          cursor =
          DbExecutor.query(mAppKey, null,
              StringUtils.joinWithSeparator(new String[]{STRINGS[23]}),
              new String[]{String.valueOf(msgId)},
              STRINGS[27], null);
      // loadFirstMessage closes the cursor on every path, so nothing else here has to close it.
      return loadFirstMessage(cursor, mAppKey, groupId, conversationType);
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[26]);
    }

    return null;
  }

  //根据服务器id获取并重建消息
  public static ChatMessage getMessageByServerId(final long messageId, final Object groupId,
      final ConversationType conversationType, final String mAppKey) {
    // If several rows share the server id, the STRINGS[27] ordering decides which one is returned.
    if (tableExists(mAppKey)) {
      Cursor
          cursor =
          DbExecutor.query(mAppKey, null,
              StringUtils.joinWithSeparator(new String[]{STRINGS[16]}),
              new String[]{String.valueOf(messageId)},
              STRINGS[27], null);
      return loadFirstMessage(cursor, mAppKey, groupId, conversationType);
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[26]);
    }
    return null;
  }

  /**
   * 读取游标中的第一条消息，返回给ChatMessage
   */
  private static ChatMessage loadFirstMessage(Cursor cursor, String mAppKey, Object groupId,
      ConversationType conversationType) {
    // Returns null for a null or empty cursor and closes the cursor in every case. If
    // createMessage throws, the finally block still closes it.
    if (cursor != null && cursor.getCount() > 0) {
      try {
        if (cursor.moveToFirst()) {
          ChatMessage chatMessage = createMessage(mAppKey, cursor, groupId, conversationType);
          return chatMessage;
        }
      } finally {
        cursor.close();
      }
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Orders all rows by STRINGS[34] and rebuilds only the first, with no filter. Returns null when
   * the table is missing or holds no rows.
   */
  public static ChatMessage getLatestMessage(final Object groupId,
      final ConversationType conversationType, final String mAppKey) {
    ChatMessage chatMessage;
    if (tableExists(mAppKey)) {
      Cursor
          cursor =
          DbExecutor.query(mAppKey, null, null, null,
              STRINGS[34],
              "");
      chatMessage = extractFirstMessage(cursor, mAppKey, groupId, conversationType);
      return chatMessage;
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[35]);
    }
    return null;
  }

  /**
   * 根据游标创建消息
   *
   * @param appKey 应用key
   * @param cursor 消息
   * @return 消息 {@link Message}
   */
  private static ChatMessage buildMessage(String appKey, Cursor cursor) {
    // Reads the row the cursor is already positioned on. It neither moves nor closes the cursor,
    // because the calling loader owns it.
    if (cursor == null) {
      return null;
    }

    String typeStr = cursor.getString(cursor.getColumnIndex(STRINGS[18]));
    long createTime = cursor.getLong(cursor.getColumnIndex(STRINGS[2]));
    long serverMessageId = cursor.getLong(cursor.getColumnIndex(STRINGS[16]));
    int id = cursor.getInt(cursor.getColumnIndex(STRINGS[23]));
    ContentType contentType = null;
    try {
      // Type text that names no ContentType constant becomes unknown instead of aborting the read.
      contentType = ContentType.valueOf(typeStr);
    } catch (IllegalArgumentException e) {
      contentType = ContentType.unknown;
    }
    ChatMessage chatMessage = null;
    if (ContentType.unknown == contentType) {
      Logger.info(STRINGS[4],
          STRINGS[24]);
      // Rows of unknown type are rebuilt from the raw JSON kept in STRINGS[20]. The converter may
      // produce a message of a type known now, which the check near the end of this method writes
      // back.
      chatMessage = MessageConverter.buildMessage(
          cursor.getString(cursor.getColumnIndex(STRINGS[20])),
          MessageDirect.valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[17]))),
          createTime, serverMessageId, 0, 0L, null, false);
    } else {
      // For a known type, the content is parsed from the STRINGS[0] JSON by that type, and the
      // unparsed type text is kept as the raw content type.
      chatMessage = new ChatMessage();
      MessageContent content =
          MessageContent.fromJson(
              cursor.getString(cursor.getColumnIndex(STRINGS[0])),
              contentType);
      chatMessage.setContent(content);
      chatMessage.setContentType(contentType);
      chatMessage.setRawContentType(typeStr); // 原始值
      chatMessage.setCreateTime(createTime);
      chatMessage.setServerMessageId(Long.valueOf(serverMessageId));
    }
    // MessageConverter can return null. In that case every step below is skipped and null is
    // returned.
    if (chatMessage != null) {
      // init runs before the column values are applied, so it cannot overwrite them.
      chatMessage.init();
      chatMessage.setId(id);//消息id
      chatMessage.setFromName(cursor.getString(cursor.getColumnIndex(STRINGS[14])));
      chatMessage.setFromID(cursor.getString(cursor.getColumnIndex(STRINGS[11])));//fromuid
      // Direction and status are parsed with valueOf, matching the toString values that
      // toContentValues stores.
      chatMessage.setDirect(MessageDirect
          .valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[17]))));
      chatMessage.setStatus(MessageStatus
          .valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[15]))));// 消息发送状态

      chatMessage.setExtraFlag(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(STRINGS[9]))));
      chatMessage.setHaveRead(cursor.getInt(cursor.getColumnIndex(STRINGS[13])));//是否已读
      chatMessage.setUnreceiptCnt(cursor.getInt(cursor.getColumnIndex(STRINGS[10])));
      chatMessage.setUnreceiptMtime(cursor.getLong(cursor.getColumnIndex(STRINGS[12])));

      // Reads back the remind-uid list that toContentValues stored as JSON, with a TypeToken so
      // Gson builds a List<Long>.
      List<Long>
          remindUids =
          JsonUtils.fromJson2(cursor.getString(cursor.getColumnIndex(STRINGS[21])),
              new TypeToken<List<Long>>() {
              });
      chatMessage.setRemindUids(remindUids);
      String fromAppKey =
          cursor.getString(cursor.getColumnIndex(STRINGS[19]));
      // With no stored source key, the current JCoreInterface app key is used and written to the
      // row asynchronously. The task is not awaited, so the returned message can carry the key
      // before the row does.
      if (TextUtils.isEmpty(fromAppKey)) {
        // 数据库中没有来源appKey时，使用当前应用的appKey，并写回数据库
        chatMessage.setFromAppKey(JCoreInterface.getAppKey());
        final int msgId = chatMessage.getId();
        // The write-back happens only when ConfigChecker.check passes for STRINGS[22]. Otherwise
        // the message still gets the key in memory.
        if (!ConfigChecker.check(STRINGS[22])) {
          Task.forResult(Boolean.FALSE);
        } else {
          final ContentValues contentValues = new ContentValues();
          contentValues.put(STRINGS[19], JCoreInterface.getAppKey());
          final String mAppKey1 = appKey;
          tableExistsAsync(appKey).continueWithTask(new Continuation() {

            @Override
            public Object then(Task task) throws Exception {
              if ((Boolean) task.getResult()) {
                return DbExecutor.updateAsync(mAppKey1, contentValues,
                    StringUtils.joinWithSeparator(new String[]{STRINGS[23]}),
                    new String[]{String.valueOf(msgId)});
              }
              return Task.forResult(Boolean.FALSE);
            }
          });
        }
      } else {
        chatMessage.setFromAppKey(fromAppKey);
      }

      // A row stored as unknown that the converter resolved to a known type gets both its type
      // column and content column rewritten, so the next read takes the known-type branch. The two
      // async updates are independent and not awaited.
      if (contentType == ContentType.unknown
          && chatMessage.getContentType() != ContentType.unknown) {
        //update message type and content if type is set back
        int msgId = chatMessage.getId();
        ContentType contentTypeContent = chatMessage.getContentType();
        ContentValues values = new ContentValues();
        values.put(STRINGS[18], contentTypeContent.toString());
        updateByIdAsync(appKey, msgId, values);
        updateContentAsync(appKey, chatMessage.getId(), chatMessage.getContent());
      }
    }
    return chatMessage;
  }

  /**
   * Create {@link ChatMessage} instance according conversation info and cursor
   *
   * @param cursor Cursor object
   * @param target target object of the conversation
   * @param cType Message's ConversationType
   * @return {@link ChatMessage} instance
   */
  private static ChatMessage createMessage(String appKey, Cursor cursor, Object target,
      ConversationType cType) {
    // A null from buildMessage is passed straight through. Otherwise the conversation target and
    // type, which are not stored in the row, are attached.
    ChatMessage ret = buildMessage(appKey, cursor);
    if (ret == null) {
      return null;
    }
    ret.setTarget(target);
    ret.setConversationType(cType);
    return ret;
  }

  public static Boolean clearMessages(final String mAppKey) {
    // The delete passes no where clause or arguments. The result of DbExecutor.delete is returned
    // as is.
    if (tableExists(mAppKey)) {
      return DbExecutor.delete(mAppKey, null, null);
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[41]);
      return false;
    }
  }

  /**
   * Returns the row id that was assigned or reused, or 0 when the table is missing. The same id is
   * set on the message.
   */
  public static Long saveMessage(final ChatMessage message, final String mAppKey) {
    ContentValues values = toContentValues(message);
    long rowId = 0;
    if (tableExists(mAppKey)) {
      int id;
      // A server id of 0 skips the lookup, so a new row is always inserted. A non-zero id whose
      // row exists reuses that id and leaves the stored columns unchanged.
      if (0 != message.getServerMessageId().longValue()
          && (id = getIdByServerMessageId(message.getServerMessageId().longValue(), mAppKey)) != 0) {
        rowId = id;
      } else {
        rowId = DbExecutor.insert(mAppKey, values);
      }
      message.setId((int) rowId);
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[28]);
      rowId = 0;
    }
    return rowId;
  }

  /**
   * Builds raw SQL by joining STRINGS[8], the key, STRINGS[7] and page, then collects the
   * STRINGS[2] column (written from getCreateTime) of every returned row. The list is empty when
   * the table is missing.
   */
  public static List<Long> getMessageCreateTimes(final int page, String mAppKey) {
    List<Long> clientCtimes = new ArrayList<Long>();
    if (tableExists(mAppKey)) {
      String
          sql =
          STRINGS[8] + mAppKey
              + STRINGS[7] + page;
      Cursor cursor =
          DbExecutor.rawQuery(sql, null);
      if (cursor != null && cursor.getCount() > 0) {
        try {
          while (cursor.moveToNext()) {
            clientCtimes.add(cursor.getLong(cursor.getColumnIndex(STRINGS[2])));
          }
        } finally {
          cursor.close();
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    Logger.debug(STRINGS[4],
        STRINGS[3]
            + page + STRINGS[5]
            + mAppKey + STRINGS[6]
            + clientCtimes);
    return clientCtimes;
  }

  /**
   * Appends every cursor row, in cursor order, to the caller's list and returns that same list.
   * The cast to T is unchecked, and a null from createMessage is added as a null element.
   */
  private static <T extends Message> List<T> fillMessages(Cursor cursor, List<T> mMsgList,
      String mAppKey,
      Object target, ConversationType conversationType) {
    if (cursor != null && cursor.getCount() > 0) {
      try {
        while (cursor.moveToNext()) {
          ChatMessage chatMessage = createMessage(mAppKey, cursor, target, conversationType);
          mMsgList.add((T) chatMessage);
        }
      } finally {
        cursor.close();
      }
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    return mMsgList;
  }

  /**
   * Appends all rows ordered by STRINGS[27] to mMsgList. The argument list itself is returned,
   * unchanged when the table is missing.
   */
  public static <T extends Message> List<T> loadMessages(ArrayList<T> mMsgList, Object target,
      ConversationType conversationType, String mAppKey) {
    if (tableExists(mAppKey)) {
      Cursor
          cursor =
          DbExecutor.query(mAppKey, null, null, null, STRINGS[27], null);
      return fillMessages(cursor, mMsgList, mAppKey, target, conversationType);
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[29]);
    }

    return mMsgList;
  }

  public static <T extends Message> List<T> loadMessagesPage(ArrayList<T> mMsgList,
      String sessionId, int page, int pageSize, Object sessionOwnerObject,
      ConversationType convType, String mAppKey) {
    if (tableExists(mAppKey)) {
      // The SQL is built by joining the key, sessionId, pageSize and page into the text, and no
      // bind arguments are passed.
      Cursor cursor = DbExecutor.rawQuery(
          STRINGS[36] + mAppKey
              + STRINGS[40] + sessionId + STRINGS[37]
              + pageSize + STRINGS[39] + page, null
      );
      return fillMessages(cursor, mMsgList, mAppKey, sessionOwnerObject, convType);
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[38]);
    }
    return mMsgList;
  }

  /**
   * Runs synchronously and returns DbExecutor.update's result, or false when the table is missing.
   */
  public static boolean updateCreateTime(final String mAppKey, final int msgId,
      final long clientCTime) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(STRINGS[2], Long.valueOf(clientCTime));
    return updateRowById(mAppKey, msgId, contentValues);
  }

  public static boolean updateServerMessageId(final String mAppKey, final int msgId,
      final Long serverMessageId) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(STRINGS[16], serverMessageId);
    return updateRowById(mAppKey, msgId, contentValues);
  }

  /**
   * Writes only when mtime is strictly newer than the stored one. Example: stored 100 and incoming
   * 100 returns false, while incoming 101 writes both columns. A missing row reads as 0, so any
   * positive mtime passes, but the update then matches no row.
   */
  public static boolean updateUnreceiptIfNewer(String mAppKey, long serverMessageId,
      int unreceiptCnt, long mtime) {
    if (mtime > getUnreceiptMtime(serverMessageId, mAppKey)) {
      ContentValues values = new ContentValues();
      values.put(STRINGS[10], Integer.valueOf(unreceiptCnt));
      values.put(STRINGS[12], Long.valueOf(mtime));
      return updateRowByServerId(mAppKey, serverMessageId, values);
    }
    return false;
  }

  /**
   * Returns the STRINGS[12] value of the first row with this server id, or 0 when the table, row
   * or cursor is missing.
   */
  private static long getUnreceiptMtime(long serverMsgId, String mAppKey) {
    long result = 0;
    if (tableExists(mAppKey)) {
      Cursor
          cursor =
          DbExecutor.query(mAppKey, new String[]{STRINGS[12]},
              StringUtils.joinWithSeparator(new String[]{STRINGS[16]}),
              new String[]{String.valueOf(serverMsgId)}, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        try {
          if (cursor.moveToNext()) {
            result =
                cursor.getLong(cursor.getColumnIndex(STRINGS[12]));
          }
        } finally {
          cursor.close();
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    Logger.debug(STRINGS[4],
        STRINGS[44] + serverMsgId + STRINGS[45] + result);
    return result;
  }

  /**
   * Convert a {@link Message} object to content values
   *
   * @return {@link ContentValues}
   */
  private static ContentValues toContentValues(ChatMessage message) {
    // Mirrors buildMessage: each column written here is read back there under the same STRINGS
    // index.
    final ContentValues contentValues = new ContentValues();
    contentValues.put(STRINGS[14], message.getFromName());
    contentValues.put(STRINGS[11], message.getFromID());
    contentValues.put(STRINGS[17], message.getDirect().toString());
    contentValues.put(STRINGS[21], JsonUtils.toJson(message.getRemindUids()));
    if (ContentType.custom == message.getContentType()) {
      CustomContent customContent =
          (CustomContent) message.getContent();
      contentValues.put(STRINGS[0], customContent.toJson());
    } else
      contentValues.put(STRINGS[0],
          message.getContent().toJson());
    contentValues.put(STRINGS[18], message.getContentType().toString());
    contentValues.put(STRINGS[15], message.getStatus().toString());
    contentValues.put(STRINGS[2], Long.valueOf(message.getCreateTime()));
    contentValues.put(STRINGS[19], message.getFromAppKey());
    contentValues.put(STRINGS[16], message.getServerMessageId());
    // The raw JSON is kept so buildMessage can rebuild a message whose stored type no longer
    // parses.
    contentValues.put(STRINGS[20], message.rawJson);
    contentValues.put(STRINGS[9], Integer.valueOf(message.getExtraFlag().intValue()));
    // Stored as 1 or 0. buildMessage passes the int back to setHaveRead.
    contentValues.put(STRINGS[13], Integer.valueOf(message.haveRead() ? 1 : 0));
    contentValues.put(STRINGS[10], Integer.valueOf(message.getUnreceiptCnt()));
    contentValues.put(STRINGS[12], Long.valueOf(message.getUnreceiptMtime()));
    return contentValues;
  }

  /**
   * Same flow as loadFirstMessage: it closes the cursor on every path and yields null for a null
   * or empty cursor.
   */
  private static ChatMessage extractFirstMessage(Cursor cursor, String mAppKey, Object groupId,
      ConversationType conversationType) {
    ChatMessage mChatMessage = null;
    if (cursor != null && cursor.getCount() > 0) {
      try {
        if (cursor.moveToFirst()) {
          mChatMessage = createMessage(mAppKey, cursor, groupId, conversationType);
        }
      } finally {
        cursor.close();
      }
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    return mChatMessage;
  }

  /**
   * True only when a row with this STRINGS[23] value exists. A null cursor or a missing table
   * gives false.
   */
  public static Boolean existsById(final int msgId, String mAppKey) {
    if (tableExists(mAppKey)) {
      Cursor cursor = DbExecutor.query(mAppKey, new String[]{STRINGS[23]},
          StringUtils.joinWithSeparator(new String[]{STRINGS[23]}),
          new String[]{String.valueOf(msgId)}, null, null);
      if (cursor == null) {
        return false;
      }
      boolean exists = cursor.getCount() > 0;
      cursor.close();
      return exists;
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[30]);
      return false;
    }
  }

  /**
   * Synchronous version of updateByIdAsync. It checks the table and then updates the row whose
   * STRINGS[23] column equals msgId.
   */
  private static Boolean updateRowById(final String mAppKey, final int msgId,
      final ContentValues contentValues) {
    if (tableExists(mAppKey)) {
      return DbExecutor.update(mAppKey, contentValues,
          StringUtils.joinWithSeparator(new String[]{STRINGS[23]}),
          new String[]{String.valueOf(msgId)});
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[25]);
      return false;
    }
  }

  /**
   * Matches on the STRINGS[16] column, so every row sharing that server id receives the values.
   */
  private static Boolean updateRowByServerId(final String mAppKey,
      final long serverMsgId,
      final ContentValues contentValues) {
    if (tableExists(mAppKey)) {
      return DbExecutor.update(mAppKey, contentValues,
          StringUtils.joinWithSeparator(new String[]{STRINGS[16]}),
          new String[]{String.valueOf(serverMsgId)});
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[25]);
      return false;
    }
  }

  /**
   * Writes content JSON and type together, keeping the two columns consistent for buildMessage's
   * type-dependent parse.
   */
  public static boolean setContentById(final String mAppKey, final int msgId,
      final MessageContent content) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(STRINGS[0], content.toJson());
    contentValues.put(STRINGS[18], String.valueOf(content.getContentType()));
    return updateRowById(mAppKey, msgId, contentValues);
  }

  public static boolean setStatusById(final String mAppKey, final int msgId,
      final MessageStatus status) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(STRINGS[15], status.toString());
    return updateRowById(mAppKey, msgId, contentValues);
  }

  /**
   * An empty or null key returns false without querying. Otherwise the table counts as present
   * only when the raw query built from STRINGS[1] and the key returns at least one row.
   */
  public static Boolean tableExists(String mAppKey) {
    if (TextUtils.isEmpty(mAppKey)) {
      return false;
    }
    Cursor cursor = DbExecutor.rawQuery(STRINGS[1] + mAppKey
        + "", null);
    return cursorHasRows(cursor);
  }

  /**
   * Same test as tableExists, delivered as a Task so update chains can continue from it.
   */
  private static Task<Boolean> tableExistsAsync(String mAppKey) {
    if (TextUtils.isEmpty(mAppKey)) {
      return Task.forResult(Boolean.FALSE);
    }
    Task<Cursor>
        c_task =
        DbExecutor.rawQueryAsync(STRINGS[1] + mAppKey
            + "", null);
    return c_task.continueWith(new Continuation() {
      @Override
      public Object then(Task mCTask) throws Exception {
        return cursorHasRows((Cursor) mCTask.getResult());
      }
    });
  }

  /** The SQL that sets up the message table the conversation's message key names (see MessageTable). */
  public static String buildInitSql(String messageKey) {
    // Delegates entirely to MessageTable.createSql with the given key.
    return cn.jpush.im.android.db.table.MessageTable.createSql(messageKey);
  }

  public static void deleteConversation(String mAppKey) {
    if (tableExists(mAppKey)) {
      // Executes STRINGS[43] joined with the key as one statement and ignores any result.
      DbExecutor.execSQL(STRINGS[43] + mAppKey);
    } else {
      Logger.warn(STRINGS[4],
          STRINGS[42]);
    }
  }

  /**
   * Returns true if cursor has any rows.
   */
  private static boolean cursorHasRows(Cursor cursor) {
    // Reads the row count before closing, and closes a non-null cursor in both branches. Callers
    // must not reuse the cursor afterwards.
    Boolean rst = false;
    if (cursor != null && cursor.getCount() > 0) {
      rst = true;
      cursor.close();
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    return rst;
  }
}
