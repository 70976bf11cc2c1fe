/*
 * Stores and reads user rows in one table, keyed either by user ID or by user name plus app key,
 * and turns rows into UserInfoEntity objects. Writers build ContentValues through
 * buildContentValues, run the insert or update through DbExecutor either synchronously or as a
 * Task chain, and on success call notifyUserChanged. That method pushes title, avatar and
 * no-disturb changes to the conversation code and then to UserChangeNotifier. Readers build a
 * selection, query through DbExecutor and hand the cursor to a small helper that closes it whether
 * reading succeeds or throws. Table names, column names, SQL fragments and log texts come from the
 * strings table filled once by the static initializer, and many entry points first ask
 * ConfigChecker.isReady and return 0, null or false when it refuses.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.NoDisturbCache;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.chatroom.UserInfoEntity;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;
import cn.jpush.im.android.util.UserChangeNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDao {
   /**
    * Filled once by the static initializer with 43 entries. Slot 0 is passed as the table name to
    * every DbExecutor query, insert and update here, and the other slots serve as column names,
    * SQL fragments and log texts, so their positions must not shift.
    */
   private static final String[] strings;

   /**
    * Reads one int column from the first row and closes the cursor, returning 0 when the cursor is
    * null or empty. On a read error the cursor is closed before the exception is rethrown, so it
    * is not left open.
    */
   private static int queryInt(Cursor cursor, String column) {
      int result = 0;
      if(cursor != null && cursor.getCount() > 0) {
         try {
            if(cursor.moveToNext()) {
               result = cursor.getInt(cursor.getColumnIndex(column));
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return result;
      }

      cursor.close();
      return result;
   }

   /**
    * The selection is whereColumn with strings[3] appended, and whereArgs are bound to it by
    * DbExecutor.query. The result comes from queryInt, so it is 0 when no row matches.
    */
   private static int queryIntWhere(String whereColumn, String[] whereArgs, String column) {
      String[] str = strings;
      return queryInt(DbExecutor.query(str[0], new String[]{column}, whereColumn + str[3], whereArgs, (String)null, (String)null), column);
   }

   /**
    * Looks the ID up by user name alone on the database passed in, not through DbExecutor. It
    * yields 0 when the readiness check fails, the cursor is null or no row matches, so callers
    * cannot tell these cases apart.
    */
   static long queryUserId(SQLiteDatabase database, String userName) {
      String[] str = strings;
      boolean ready = ConfigChecker.isReady(str[8]);
      long userId = 0L;
      if(!ready) {
         return 0L;
      }

      // Only the first row is read, so if several rows share this user name, the one the database
      // returns first wins.
      Cursor cursor = database.query(str[0], new String[]{str[1]}, StringUtils.joinWithSeparator(new String[]{str[5]}), new String[]{userName}, null, null, null);
      if(cursor != null && cursor.getCount() > 0) {
         try {
            if(cursor.moveToNext()) {
               userId = cursor.getLong(cursor.getColumnIndex(str[1]));
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return userId;
      }

      cursor.close();
      return userId;
   }

   /**
    * Same lookup as queryUserId, but it matches name and app key together and goes through
    * DbExecutor; readUserId turns a missing row into 0.
    */
   static long queryUserIdByNameAndKey(String userName, String appKey) {
      String[] str = strings;
      if(!ConfigChecker.isReady(str[7])) {
         return 0L;
      } else {
         return readUserId(DbExecutor.query(str[0], new String[]{str[1]}, StringUtils.joinWithSeparator(new String[]{str[5], str[6]}), new String[]{userName, appKey}, (String)null, (String)null));
      }
   }

   /**
    * Always writes the ID, name, nickname, signature, gender, birthday, region, avatar, app key,
    * star, address, mTime and extras; the three flags add the blacklist, no-disturb and
    * friend/note groups. A group left out is absent from values, so an update keeps what the row
    * already holds there: updateUserInfo(u, true, false, false, false) rewrites the profile but
    * leaves the stored blacklist, no-disturb and friend data untouched.
    */
   private static ContentValues buildContentValues(UserInfoEntity userInfo, boolean withBlacklist, boolean withNoDisturb, boolean withFriendInfo) {
      ContentValues values = new ContentValues();
      String[] str = strings;
      values.put(str[1], Long.valueOf(userInfo.getUserID()));
      values.put(str[5], userInfo.getUserName());
      values.put(str[22], userInfo.getNickname());
      values.put(str[20], userInfo.getSignature());
      values.put(str[14], userInfo.getGenderValue());
      values.put(str[25], userInfo.getBirthdayString());
      values.put(str[9], userInfo.getRegion());
      values.put(str[16], userInfo.getAvatar());
      values.put(str[6], userInfo.getAppKey());
      values.put(str[24], Integer.valueOf(userInfo.getStar()));
      values.put(str[11], userInfo.getAddress());
      values.put(str[15], Integer.valueOf(userInfo.getmTime()));
      values.put(str[12], userInfo.getExtrasString());
      if(withBlacklist) {
         values.put(str[18], Integer.valueOf(userInfo.getBlacklist()));
      }

      if(withNoDisturb) {
         values.put(str[23], Integer.valueOf(userInfo.getNoDisturb()));
      }

      if(withFriendInfo) {
         // The friend flag is stored as 1 or 0, and readUserFromCursor treats only 1 as a friend.
         values.put(str[4], Integer.valueOf(userInfo.isFriend()?1:0));
         values.put(str[21], userInfo.getNotename());
         values.put(str[17], userInfo.getNoteText());
      }

      return values;
   }

   /**
    * Updates the row whose strings[1] column, the one buildContentValues fills from the user ID,
    * equals userId. Listeners are told only on success, through notifyUserChangedById, which takes
    * the user from UserInfoManager; if that lookup gives null, notifyUserChanged does nothing.
    */
   static Task<Boolean> updateUserById(ContentValues values, long userId) {
      String[] str = strings;
      if(!ConfigChecker.isReady(str[2])) {
         return Task.forResult(Boolean.valueOf(false));
      }

      return DbExecutor.updateAsync(str[0], values, StringUtils.joinWithSeparator(new String[]{str[1]}), new String[]{String.valueOf(userId)}).continueWith(new Continuation() {
         @Override
         public final Object then(Task task) throws Exception {
            boolean updated = (Boolean) task.getResult();
            if(updated) {
               notifyUserChangedById(userId, values);
            }

            return updated;
         }
      });
   }

   /**
    * An upsert as a Task chain. An existence query by name and app key chooses between
    * updateUserInfo, with every optional group and notification on, and insertUser. When the
    * readiness check fails the existence step yields false, so the chain falls through to
    * insertUser, which has no readiness check of its own; a null entity only logs and resolves to
    * false.
    */
   public static Task<Boolean> saveUserInfo(UserInfoEntity userInfo) {
      if(userInfo == null) {
         String[] str = strings;
         Logger.error(str[10], str[42]);
         return Task.forResult(Boolean.valueOf(false));
      } else {
         // Derives the gender enum from the gender value before the entity is written and handed
         // to listeners.
         resolveGender(userInfo);
         String userName = userInfo.getUserName();
         String appKey = userInfo.getAppKey();
         String[] str = strings;
         // strings[38] is prefixed to the name-and-key selection and run as raw SQL; existsRecord
         // turns its cursor into true when the integer it reads is positive.
         return (ConfigChecker.isReady(str[37])?DbExecutor.rawQueryAsync(str[38] + StringUtils.joinWithSeparator(new String[]{str[5], str[6]}), new String[]{userName, appKey}).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
               return existsRecord((Cursor) task.getResult());
            }
         }):Task.forResult(Boolean.valueOf(false))).continueWithTask(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
               // Update an existing row, otherwise insert a new one.
               if((Boolean) task.getResult()) {
                  return updateUserInfo(userInfo, true, true, true, true);
               }

               // insertUser's Task carries the new row ID; any ID above 0 counts as success and
               // anything else as failure.
               return insertUser(userInfo).continueWith(new Continuation() {
                  @Override
                  public final Object then(Task insertTask) throws Exception {
                     return (Long) insertTask.getResult() > 0L;
                  }
               });
            }
         });
      }
   }

   /**
    * Applies the same values to every row whose ID is in userIds, using a selection built by
    * StringUtils.joinIds and no bound arguments. A null or empty collection, or a failed readiness
    * check, resolves to false without touching the database.
    */
   static Task<Boolean> updateUsers(Collection<Long> userIds, ContentValues values) {
      String[] str = strings;
      if(ConfigChecker.isReady(str[2]) && userIds != null && !userIds.isEmpty()) {
         String where = StringUtils.joinIds(str[1], userIds);
         return DbExecutor.updateAsync(str[0], values, where, (String[])null).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
               // The update result is checked before notifying, so a failed batch notifies no one,
               // and a successful one notifies each ID separately.
               if((Boolean) task.getResult()) {
                  for(Long userId : userIds) {
                     notifyUserChangedById(userId, values);
                  }
               }

               return (Boolean) task.getResult();
            }
         });
      }

      return Task.forResult(Boolean.valueOf(false));
   }

   /**
    * Returns null when not ready or when no row has this ID. The null projection asks for all
    * columns because readUserFromCursor reads every one of them.
    */
   protected static UserInfoEntity loadUser(long userId) {
      String[] whereColumns = new String[1];
      String[] str = strings;
      whereColumns[0] = str[1];
      String where = StringUtils.joinWithSeparator(whereColumns);
      String[] whereArgs = new String[]{String.valueOf(userId)};
      return !ConfigChecker.isReady(str[37])?null:readFirstUser(DbExecutor.query(str[0], (String[])null, where, whereArgs, (String)null, (String)null));
   }

   /**
    * Returns null when not ready, otherwise a list that is empty when nothing matches the
    * strings[41] selection, so callers must handle both.
    */
   static List<UserInfo> getAllUsers() {
      String[] str = strings;
      if(!ConfigChecker.isReady(str[40])) {
         return null;
      } else {
         Cursor cursor = DbExecutor.query(str[0], (String[])null, str[41], (String[])null, (String)null, (String)null);
         return readUserList(cursor);
      }
   }

   /**
    * The change is reported for the in-memory user from UserInfoManager, not for a row reloaded
    * from the database, so fields not in values come from that cached object.
    */
   static void notifyUserChangedById(long userId, ContentValues values) {
      notifyUserChanged(UserInfoManager.getInstance().getUserInfo(userId), values);
   }

   /**
    * Replaces each map entry keyed by a returned row's ID with a newly read entity; keys with no
    * row keep their old value. The cursor is closed on success, on error before rethrowing, and
    * when it is empty.
    */
   private static void fillUserMap(Cursor cursor, Map<Long, UserInfoEntity> users) {
      if(cursor != null && cursor.getCount() > 0) {
         try {
            while(cursor.moveToNext()) {
               UserInfoEntity user = readUserFromCursor(cursor);
               users.put(user.getUserID(), user);
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }

         cursor.close();
      } else if(cursor != null) {
         cursor.close();
      }

      users.values();
   }

   /**
    * Fills the caller's map in place: its key set supplies the IDs for the joinIds selection, and
    * fillUserMap overwrites the values of the rows found.
    */
   static void loadUsersById(Map<Long, UserInfoEntity> users) {
      String[] str = strings;
      if(!ConfigChecker.isReady(str[33])) {
         return;
      } else {
         Set<Long> userIds = users.keySet();
         String inClause = StringUtils.joinIds(str[1], userIds);
         String sql;
         // When joinIds yields an empty clause no query is run, only a log line is written, and
         // the map is left as it was.
         if(TextUtils.isEmpty(inClause)) {
            Logger.debug(str[10], str[32]);
            sql = null;
         } else {
            sql = str[34] + inClause;
         }

         if(sql == null) {
            Logger.info(str[10], str[35]);
         } else {
            Cursor cursor = DbExecutor.rawQuery(sql, (String[])null);
            fillUserMap(cursor, users);
         }
      }
   }

   /**
    * Synchronous counterpart of saveUserInfo. The update matches name and app key, writes the
    * caller's field groups and notifies only when notify is true; the insert writes every group
    * and notifies on any row ID above 0 whatever notify says. If the first readiness check fails
    * the row counts as absent and is inserted; if the second fails, an existing row yields false
    * with no write.
    */
   static boolean saveOrUpdateUser(UserInfoEntity userInfo, boolean notify, boolean withBlacklist, boolean withNoDisturb, boolean withFriendInfo) {
      if(userInfo == null) {
         String[] str = strings;
         Logger.error(str[10], str[36]);
         return false;
      } else {
         resolveGender(userInfo);
         String userName = userInfo.getUserName();
         String appKey = userInfo.getAppKey();
         String[] str = strings;
         boolean result = false;
         if(ConfigChecker.isReady(str[37])) {
            result = existsRecord(DbExecutor.rawQuery(str[38] + StringUtils.joinWithSeparator(new String[]{str[5], str[6]}), new String[]{userName, appKey}));
         }

         // result is reused: it first holds the existence answer, then is reset and means whether
         // the write succeeded.
         boolean exists = result;
         result = false;
         if(exists) {
            if(ConfigChecker.isReady(str[2])) {
               ContentValues values = buildContentValues(userInfo, withBlacklist, withNoDisturb, withFriendInfo);
               result = DbExecutor.update(str[0], values, StringUtils.joinWithSeparator(new String[]{str[5], str[6]}), new String[]{userInfo.getUserName(), userInfo.getAppKey()});
               if(result && notify) {
                  notifyUserChanged(userInfo, values);
               }
            }
         } else {
            // Inserts always include the blacklist, no-disturb and friend groups, whatever the
            // flags passed in say.
            ContentValues values = buildContentValues(userInfo, true, true, true);
            long rowId = DbExecutor.insert(str[0], values);
            if(rowId > 0L) {
               notifyUserChanged(userInfo, values);
            }

            if(rowId > 0L) {
               result = true;
            }
         }

         return result;
      }
   }

   /**
    * Writes all field groups and returns the insert task itself, so callers see the row ID;
    * listeners are told only when that ID is above 0. There is no readiness check here.
    */
   protected static Task<Long> insertUser(UserInfoEntity userInfo) {
      ContentValues values = buildContentValues(userInfo, true, true, true);
      return DbExecutor.insertAsync(strings[0], values).continueWithTask(new Continuation() {
         @Override
         public final Object then(Task task) throws Exception {
            if((Long) task.getResult() > 0L) {
               notifyUserChanged(userInfo, values);
            }

            return task;
         }
      });
   }

   /**
    * Updates by user name and app key rather than by ID, so the entity's name and app key must
    * match the stored row. Resolves to false with no write when the entity is null or the
    * readiness check fails; notify controls only the callback, not the write.
    */
   protected static Task<Boolean> updateUserInfo(UserInfoEntity userInfo, boolean notify, boolean withBlacklist, boolean withNoDisturb, boolean withFriendInfo) {
      String[] str = strings;
      if(ConfigChecker.isReady(str[2]) && userInfo != null) {
         ContentValues values = buildContentValues(userInfo, withBlacklist, withNoDisturb, withFriendInfo);
         return DbExecutor.updateAsync(str[0], values, StringUtils.joinWithSeparator(new String[]{str[5], str[6]}), new String[]{userInfo.getUserName(), userInfo.getAppKey()}).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
               boolean updated = (Boolean) task.getResult();
               if(updated && notify) {
                  notifyUserChanged(userInfo, values);
               }

               return updated;
            }
         });
      } else {
         return Task.forResult(Boolean.valueOf(false));
      }
   }

   /**
    * Maps the current cursor row into a new UserInfoEntity without moving the cursor, so callers
    * position it first; a null cursor gives null.
    */
   private static UserInfoEntity readUserFromCursor(Cursor cursor) {
      UserInfoEntity user;
      if(cursor == null) {
         user = null;
      } else {
         user = new UserInfoEntity();
         String[] str = strings;
         user.setUserID(cursor.getLong(cursor.getColumnIndex(str[1])));
         user.setUserName(cursor.getString(cursor.getColumnIndex(str[5])));
         user.setNickname(cursor.getString(cursor.getColumnIndex(str[22])));
         user.setNotename(cursor.getString(cursor.getColumnIndex(str[21])));
         user.setNoteText(cursor.getString(cursor.getColumnIndex(str[17])));
         user.setSignature(cursor.getString(cursor.getColumnIndex(str[20])));
         user.setBirthdayString(cursor.getString(cursor.getColumnIndex(str[25])));
         user.setRegion(cursor.getString(cursor.getColumnIndex(str[9])));
         user.setAddress(cursor.getString(cursor.getColumnIndex(str[11])));
         user.setStar(cursor.getInt(cursor.getColumnIndex(str[24])));
         user.setBlacklist(cursor.getInt(cursor.getColumnIndex(str[18])));
         user.setNoDisturb(cursor.getInt(cursor.getColumnIndex(str[23])));
         // The gender value is read here but applied after the other fields, and then
         // resolveGender turns it into the enum.
         String genderValue = cursor.getString(cursor.getColumnIndex(str[14]));
         boolean friend;
         // Any stored value other than 1, including 0, means not a friend.
         if(cursor.getInt(cursor.getColumnIndex(str[4])) == 1) {
            friend = true;
         } else {
            friend = false;
         }

         user.setFriend(friend);
         user.setExtrasString(cursor.getString(cursor.getColumnIndex(str[12])));
         user.setGenderValue(genderValue);
         resolveGender(user);
         user.setAvatar(cursor.getString(cursor.getColumnIndex(str[16])));
         user.setmTime(cursor.getInt(cursor.getColumnIndex(str[15])));
         String appKey = cursor.getString(cursor.getColumnIndex(str[6]));
         if(TextUtils.isEmpty(appKey)) {
            // Rows without an app key get the current one, written back to the table.
            user.setAppKey(JCoreInterface.getAppKey());
            String userName = user.getUserName();
            // When the readiness check fails or the name is null, the entity still carries the
            // current app key but the row is left unchanged.
            if(ConfigChecker.isReady(str[13])) {
               if(userName != null) {
                  ContentValues values = new ContentValues();
                  values.put(str[6], JCoreInterface.getAppKey());
                  // The write-back runs asynchronously and selects on user name alone, so every
                  // row with this name gets the current app key, and the entity is returned
                  // without waiting for it.
                  DbExecutor.updateAsync(str[0], values, StringUtils.joinWithSeparator(new String[]{str[5]}), new String[]{userName});
                  return user;
               }

               Logger.warn(str[10], str[19]);
            }

            Task.forResult(Boolean.valueOf(false));
         } else {
            user.setAppKey(appKey);
         }
      }

      return user;
   }

   /**
    * String twin of queryIntWhere; it yields an empty string when no row matches.
    */
   private static String queryStringWhere(String whereColumn, String[] whereArgs, String column) {
      String[] str = strings;
      return queryStringColumn(DbExecutor.query(str[0], new String[]{column}, whereColumn + str[3], whereArgs, (String)null, (String)null), column);
   }

   // Propagates a changed user row to the conversation store and listeners.
   private static void notifyUserChanged(UserInfoEntity userInfo, ContentValues values) {
      // A null entity, which notifyUserChangedById passes on when the cache has no such user, ends
      // the call with no notification.
      if(userInfo == null) {
         return;
      }

      String userName = userInfo.getUserName();
      String appKey = userInfo.getAppKey();
      long userId = userInfo.getUserID();
      String[] str = strings;
      // Title rule: a non-empty note name in values wins. Otherwise a non-empty nickname is used
      // only if the stored note name for this ID is empty; otherwise, if values hold the note name
      // as an empty string, the stored nickname is used. Example: nickname "N" with no note name
      // in values and an empty stored note name gives title "N", while a stored note name "M"
      // leaves the title untouched.
      String nickname = values.getAsString(str[22]);
      String title = values.getAsString(str[21]);
      boolean titleChanged = false;
      if(TextUtils.isEmpty(title)) {
         if(!TextUtils.isEmpty(nickname)) {
            // This reads the row as it stands after the write, so a note name stored earlier keeps
            // priority over a new nickname.
            if(TextUtils.isEmpty(queryStringWhere(str[1], new String[]{String.valueOf(userId)}, str[21]))) {
               Logger.debug(str[10], str[28]);
               titleChanged = true;
            } else {
               nickname = null;
            }

            title = nickname;
         } else if(title != null) {
            title = queryStringWhere(str[1], new String[]{String.valueOf(userId)}, str[22]);
            if(!TextUtils.isEmpty(title)) {
               Logger.debug(str[10], str[27]);
               titleChanged = true;
            } else {
               title = null;
            }
         } else {
            // There is neither a note name nor a nickname to apply, so the title stays as it is.
            title = null;
         }
      } else {
         Logger.debug(str[10], str[26]);
         titleChanged = true;
      }

      if(titleChanged) {
         Logger.debug(str[10], str[30] + title);
         ConversationManager.getInstance().updateConversationTitle(ConversationType.single, userName, appKey, title);
      }

      // The avatar path is pushed to the conversation store only when the entity has a local
      // avatar file.
      if(userInfo.getAvatarFile() != null) {
         Logger.debug(str[10], str[29] + userInfo.getAvatarFile());
         ConversationStore.updateAvatar(ConversationType.single, userName, appKey, userInfo.getAvatarFile().getAbsolutePath());
      }

      ConversationManager.getInstance().onUserInfoChanged(userName, appKey, values);
      // The no-disturb key appears in values when the write included the no-disturb group or a
      // caller set it directly, and only then is the cache refreshed.
      if(values.containsKey(str[23])) {
         NoDisturbCache.refresh();
      }

      // This runs last, after the conversation title, avatar and no-disturb cache have been
      // updated.
      UserChangeNotifier.notifyChanged(userName, appKey, userId);
   }

   /**
    * Returns null when not ready, otherwise a two-element array of name and app key whose elements
    * stay null if no row has this ID.
    */
   static String[] getUserNameAndKey(long userId) {
      String[] str = strings;
      if(!ConfigChecker.isReady(str[39])) {
         return null;
      } else {
         Cursor cursor = DbExecutor.query(str[0], new String[]{str[5], str[6]}, StringUtils.joinWithSeparator(new String[]{str[1]}), new String[]{String.valueOf(userId)}, (String)null, (String)null);
         return readUserNameAndKey(cursor);
      }
   }

   /**
    * Returns 0 when no row has this ID, so a missing user reads the same as one with a stored 0.
    */
   static int getBlacklist(long userId) {
      String[] str = strings;
      return queryIntWhere(str[1], new String[]{String.valueOf(userId)}, str[18]);
   }

   /**
    * Iterates every row and keeps the last one read, so with several matches the result is the
    * final row; it is null when the cursor is null or empty, and the cursor is closed on all
    * paths.
    */
   private static UserInfoEntity readFirstUser(Cursor cursor) {
      UserInfoEntity user = null;
      if(cursor != null && cursor.getCount() > 0) {
         try {
            while(cursor.moveToNext()) {
               user = readUserFromCursor(cursor);
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return user;
      }

      cursor.close();
      return user;
   }

   /**
    * Sets the gender enum from getGenderValue(), which is dereferenced without a null check, so
    * the value must be non-null. It runs on each entity before saving and after reading.
    */
   private static void resolveGender(UserInfoEntity userInfo) {
      String genderValue = userInfo.getGenderValue();
      UserInfo.Gender gender;
      if(genderValue.equals("")) {
         gender = UserInfo.Gender.unknown;
      } else {
         if(!genderValue.equals("")) {
            if(genderValue.equals("")) {
               userInfo.setGender(UserInfo.Gender.female);
            }

            return;
         }

         gender = UserInfo.Gender.male;
      }

      userInfo.setGender(gender);
   }

   /**
    * Reads the strings[23] column, the same key whose presence in written values makes
    * notifyUserChanged refresh NoDisturbCache; it is 0 when no row matches.
    */
   static int getNoDisturb(long userId) {
      String[] str = strings;
      return queryIntWhere(str[1], new String[]{String.valueOf(userId)}, str[23]);
   }

   /**
    * Reads the integer in strings[31] from each row and keeps the last one, returning true only
    * when it is above 0. The finally block closes the cursor even when reading throws, and a null
    * or empty cursor gives false.
    */
   private static boolean existsRecord(Cursor cursor) {
      int count;
      if(cursor != null && cursor.getCount() > 0) {
         count = 0;

         try {
            while(cursor.moveToNext()) {
               count = cursor.getInt(cursor.getColumnIndex(strings[31]));
            }
         } finally {
            cursor.close();
         }
      } else {
         if(cursor != null) {
            cursor.close();
         }

         count = 0;
      }

      return count > 0;
   }

   /**
    * Returns 1 for a friend, as buildContentValues stores it, and 0 otherwise or when no row
    * matches.
    */
   static int getFriend(long userId) {
      String[] str = strings;
      return queryIntWhere(str[1], new String[]{String.valueOf(userId)}, str[4]);
   }

   /**
    * Returns an empty string for a null or empty cursor, otherwise the column value of the first
    * row, and closes the cursor on every non-null path.
    */
   private static String queryStringColumn(Cursor cursor, String column) {
      String result = "";
      if(cursor != null && cursor.getCount() > 0) {
         try {
            if(cursor.moveToNext()) {
               result = cursor.getString(cursor.getColumnIndex(column));
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return result;
      }

      cursor.close();
      return result;
   }

   /**
    * The array is allocated before reading, so callers get two slots even when no row is found.
    */
   private static String[] readUserNameAndKey(Cursor cursor) {
      String[] result = new String[2];
      if(cursor != null && cursor.getCount() > 0) {
         try {
            if(cursor.moveToNext()) {
               String[] str = strings;
               result[0] = cursor.getString(cursor.getColumnIndex(str[5]));
               result[1] = cursor.getString(cursor.getColumnIndex(str[6]));
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return result;
      }

      cursor.close();
      return result;
   }

   /**
    * Same pattern as queryInt for the long ID column, so 0 means not found.
    */
   private static long readUserId(Cursor cursor) {
      long userId = 0L;
      if(cursor != null && cursor.getCount() > 0) {
         try {
            if(cursor.moveToNext()) {
               userId = cursor.getLong(cursor.getColumnIndex(strings[1]));
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return userId;
      }

      cursor.close();
      return userId;
   }

   /**
    * notifyUserChanged reads this same column to decide whether a nickname may become the
    * conversation title.
    */
   static String getNotename(long userId) {
      String[] str = strings;
      return queryStringWhere(str[1], new String[]{String.valueOf(userId)}, str[21]);
   }

   /**
    * This column is written by buildContentValues only with withFriendInfo; the result is an empty
    * string when no row matches.
    */
   static String getNoteText(long userId) {
      String[] str = strings;
      return queryStringWhere(str[1], new String[]{String.valueOf(userId)}, str[17]);
   }

   /**
    * Returns a new list that is never null, empty when the cursor is null or empty. Each row goes
    * through readUserFromCursor, so rows without an app key are repaired as they are read.
    */
   static List<UserInfo> readUserList(Cursor cursor) {
      List<UserInfo> users = new ArrayList<>();
      if(cursor != null && cursor.getCount() > 0) {
         try {
            while(cursor.moveToNext()) {
               UserInfoEntity user = readUserFromCursor(cursor);
               users.add(user);
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return users;
      }

      cursor.close();
      return users;
   }

   // Builds the string table by XOR-decoding each entry.
   static {
      // The 43 slots match every index the methods use, 0 to 42. Each pass of the outer loop
      // produces one entry, and the state switch stores it at index and picks the next slot.
      String[] decoded = new String[43];
      String encoded = "";
      int state = -1;
      int index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int pending;
         if(length <= 1) {
            pending = 1;
         } else {
            pending = 0;
         }

         while(true) {
            if(pending != 0) {
               int keyIndex = pos;

               while(true) {
                  char ch = chars[pos];
                  int key;
                  // The XOR key depends only on the character's position modulo 5, cycling through
                  // five fixed values.
                  switch(keyIndex % 5) {
                  case 0:
                     key = 79;
                     break;
                  case 1:
                     key = 11;
                     break;
                  case 2:
                     key = 12;
                     break;
                  case 3:
                     key = 4;
                     break;
                  default:
                     key = 11;
                  }

                  chars[pos] = (char)(ch ^ key);
                  ++keyIndex;
                  if(length != 0) {
                     break;
                  }

                  pos = length;
               }

               pos = keyIndex;
               pending = 0;
               continue;
            }

            if(length <= pos) {
               // intern() lets equal strings share one instance.
               String value = (new String(chars)).intern();
               switch(state) {
               // States 0 to 40 each fill the slot in index and advance both counters by one.
               case 0:
                  decoded[index] = value;
                  encoded = "";
                  state = 1;
                  index = 2;
                  continue decode;
               case 1:
                  decoded[index] = value;
                  encoded = "";
                  state = 2;
                  index = 3;
                  continue decode;
               case 2:
                  decoded[index] = value;
                  encoded = "";
                  state = 3;
                  index = 4;
                  continue decode;
               case 3:
                  decoded[index] = value;
                  encoded = "";
                  state = 4;
                  index = 5;
                  continue decode;
               case 4:
                  decoded[index] = value;
                  encoded = "";
                  state = 5;
                  index = 6;
                  continue decode;
               case 5:
                  decoded[index] = value;
                  encoded = "";
                  state = 6;
                  index = 7;
                  continue decode;
               case 6:
                  decoded[index] = value;
                  encoded = "";
                  state = 7;
                  index = 8;
                  continue decode;
               case 7:
                  decoded[index] = value;
                  encoded = "";
                  state = 8;
                  index = 9;
                  continue decode;
               case 8:
                  decoded[index] = value;
                  encoded = "";
                  state = 9;
                  index = 10;
                  continue decode;
               case 9:
                  decoded[index] = value;
                  encoded = "";
                  state = 10;
                  index = 11;
                  continue decode;
               case 10:
                  decoded[index] = value;
                  encoded = "";
                  state = 11;
                  index = 12;
                  continue decode;
               case 11:
                  decoded[index] = value;
                  encoded = "";
                  state = 12;
                  index = 13;
                  continue decode;
               case 12:
                  decoded[index] = value;
                  encoded = "";
                  state = 13;
                  index = 14;
                  continue decode;
               case 13:
                  decoded[index] = value;
                  encoded = "";
                  state = 14;
                  index = 15;
                  continue decode;
               case 14:
                  decoded[index] = value;
                  encoded = "";
                  state = 15;
                  index = 16;
                  continue decode;
               case 15:
                  decoded[index] = value;
                  encoded = "";
                  state = 16;
                  index = 17;
                  continue decode;
               case 16:
                  decoded[index] = value;
                  encoded = "";
                  state = 17;
                  index = 18;
                  continue decode;
               case 17:
                  decoded[index] = value;
                  encoded = "";
                  state = 18;
                  index = 19;
                  continue decode;
               case 18:
                  decoded[index] = value;
                  encoded = "";
                  state = 19;
                  index = 20;
                  continue decode;
               case 19:
                  decoded[index] = value;
                  encoded = "";
                  state = 20;
                  index = 21;
                  continue decode;
               case 20:
                  decoded[index] = value;
                  encoded = "";
                  index = 22;
                  state = 21;
                  continue decode;
               case 21:
                  decoded[index] = value;
                  encoded = "";
                  index = 23;
                  state = 22;
                  continue decode;
               case 22:
                  decoded[index] = value;
                  encoded = "";
                  index = 24;
                  state = 23;
                  continue decode;
               case 23:
                  decoded[index] = value;
                  encoded = "";
                  index = 25;
                  state = 24;
                  continue decode;
               case 24:
                  decoded[index] = value;
                  encoded = "";
                  index = 26;
                  state = 25;
                  continue decode;
               case 25:
                  decoded[index] = value;
                  encoded = "";
                  index = 27;
                  state = 26;
                  continue decode;
               case 26:
                  decoded[index] = value;
                  encoded = "";
                  index = 28;
                  state = 27;
                  continue decode;
               case 27:
                  decoded[index] = value;
                  encoded = "";
                  index = 29;
                  state = 28;
                  continue decode;
               case 28:
                  decoded[index] = value;
                  encoded = "";
                  index = 30;
                  state = 29;
                  continue decode;
               case 29:
                  decoded[index] = value;
                  encoded = "";
                  index = 31;
                  state = 30;
                  continue decode;
               case 30:
                  decoded[index] = value;
                  encoded = "";
                  index = 32;
                  state = 31;
                  continue decode;
               case 31:
                  decoded[index] = value;
                  encoded = "";
                  index = 33;
                  state = 32;
                  continue decode;
               case 32:
                  decoded[index] = value;
                  encoded = "";
                  index = 34;
                  state = 33;
                  continue decode;
               case 33:
                  decoded[index] = value;
                  encoded = "";
                  index = 35;
                  state = 34;
                  continue decode;
               case 34:
                  decoded[index] = value;
                  encoded = "";
                  index = 36;
                  state = 35;
                  continue decode;
               case 35:
                  decoded[index] = value;
                  encoded = "";
                  index = 37;
                  state = 36;
                  continue decode;
               case 36:
                  decoded[index] = value;
                  encoded = "";
                  index = 38;
                  state = 37;
                  continue decode;
               case 37:
                  decoded[index] = value;
                  encoded = "";
                  index = 39;
                  state = 38;
                  continue decode;
               case 38:
                  decoded[index] = value;
                  encoded = "";
                  index = 40;
                  state = 39;
                  continue decode;
               case 39:
                  decoded[index] = value;
                  encoded = "";
                  index = 41;
                  state = 40;
                  continue decode;
               case 40:
                  decoded[index] = value;
                  encoded = "";
                  index = 42;
                  state = 41;
                  continue decode;
               // This is the last entry, slot 42, and break decode ends the initializer's loop.
               case 41:
                  decoded[index] = value;
                  break decode;
               // Runs first because state starts at -1: it stores slot 0 and moves to state 0 for
               // slot 1.
               default:
                  decoded[index] = value;
                  encoded = "";
                  state = 0;
                  index = 1;
                  continue decode;
               }
            }

            pending = 1;
         }
      }

      // The table is published only after all 43 slots are set, and as a static initializer this
      // runs before any method of the class can read it.
      strings = decoded;
   }
}
