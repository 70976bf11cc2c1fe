/*
 * Provides static read, write and delete operations on one content-provider table of patient
 * records, where the age value is kept in the phone_number column. Each method gets a
 * ContentResolver and the current user id from the application singleton. It runs a query first
 * and uses the row count to decide whether to delete, update or insert, then closes the cursor.
 * Most lookups are limited to the current user's rows. The exception is
 * updateValue(PatientInfoEntity), which matches on _id alone. The list overload of insertValue
 * simply calls the single-entity overload once per item.
 */
package com.privanor.database.datahandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privanor.base.BaseApplication;
import com.privanor.database.TableWatchProvider;
import com.privanor.entity.PatientInfoEntity;
import com.privanor.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线医生问诊人信息 管理 . <BR>
 */
public class OnlineDoctorPatientInfoHandler
{
    /**
     * 删除某一个病人信息记录
     * 
     * @param id    id
     * @param name  名称
     * @param sex   性别
     * @param age   年龄(存于 phone_number 列)
     * @return 删除条数
     */
    public static final int remove(String id, String name, String sex, String age)
    {
        // The user id is read again on every call, so rows added under one user are not seen by
        // these methods after getUserId_2 starts returning another id.
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        Uri uri = TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI;
        int deleted = 0;
              
        // The query only checks that a row exists. All five values must match, with age compared
        // against phone_number. When no row matches, no delete is sent and 0 is returned.
        Cursor cursor = cr.query(uri, null, "user_id=? and name=? and sex=? and _id=? and phone_number=?", new String[] { BaseApplication.getInstances()
                .getUserId_2() ,name, sex, id, age }, "_id asc");
        if (cursor != null && cursor.getCount() > 0)
        {
            deleted = cr.delete(uri, "user_id=? and name=? and sex=? and _id=? and phone_number=?", new String[] { BaseApplication.getInstances()
                    .getUserId_2() ,name, sex, id, age });
        }
        // The query can return null, so the close is guarded, and it runs whether or not the
        // delete ran.
        if (cursor != null)
        {
            cursor.close();
        }
        return deleted;
    }

    /**
    * 删除某一个病人信息记录 <BR>
    * 
    * @param id
    * @return 删除条数
    */
    public static final int remove(String id)
    {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        Uri uri = TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI;
        int deleted = 0;
        
        // A row with this _id that belongs to a different user is not matched, so it is left in
        // place and 0 is returned.
        Cursor cursor = cr.query(uri, null, "user_id=? and _id=?", new String[] { BaseApplication.getInstances()
                .getUserId_2(), id }, "_id asc");
        if (cursor != null && cursor.getCount() > 0)
        {
            deleted = cr.delete(uri, "user_id=? and _id=?", new String[] { BaseApplication.getInstances()
                    .getUserId_2(), id });
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return deleted;
    }
    
    /**
     * 删除当前用户的全部病人信息记录  <BR>
     * @return 删除条数
     */
    public static final int removeAll()
    {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        Uri uri = TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI;
        int deleted = 0;
        
        // Removes only the current user's rows; rows stored under other user ids are kept.
        Cursor cursor = cr.query(uri, null, "user_id=? ", new String[] { BaseApplication.getInstances()
                .getUserId_2() }, "_id asc");
        if (cursor != null && cursor.getCount() > 0)
        {
        // The returned count comes from the provider's delete result, not from the cursor count.
        deleted = cr.delete(uri, "user_id=? ",new String[] { BaseApplication.getInstances()
                .getUserId_2() });
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return deleted;
    }

    /**
     * 向数据库插入 接口
     * 
     * @param  name 名称
     * @param  sex  性别
     * @param  age  电话
     */
    public static final void insertValue(String name, String sex, String age)
    {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        String localName = name;
        String localSex = sex;
        String localAge = age;
        // Empty inputs are normalized before the lookup, so the same values are used for matching
        // and for storing. For example, a null sex becomes "男", while a null name or age becomes
        // "".
        if (CheckUtil.isEmpty(localName))
        {
            localName = "";
        }
        if (CheckUtil.isEmpty(localSex))
        {
            localSex = "男";
        }
        if (CheckUtil.isEmpty(localAge))
        {
            localAge = "";
        }
        Uri uri = TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI;
        // All four columns are matched. A hit therefore rewrites the row with the same values it
        // matched on, so its content stays the same. Only a miss adds a row, which means repeated
        // calls with identical values never create a duplicate.
        Cursor cursor = cr.query(uri, null, "user_id=? and name=? and sex=? and phone_number=?", new String[] { BaseApplication.getInstances()
                .getUserId_2() ,localName, localSex, localAge }, "_id asc");
        if (cursor != null && cursor.getCount() > 0)
        {
            // 说明记录存在,修改记录
            ContentValues values = new ContentValues();
            values.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            values.put("name", localName);
            values.put("sex", localSex);
            values.put("phone_number", localAge);
            cr.update(uri, values, "user_id=? and name=? and sex=? and phone_number=?", new String[] { BaseApplication.getInstances()
                    .getUserId_2() ,localName, localSex, localAge });
        }
        else
        {
            // 说明记录不存在 ,向数据库插入记录
            ContentValues valuesUpdate = new ContentValues();
            valuesUpdate.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            valuesUpdate.put("name", localName);
            valuesUpdate.put("sex", localSex);
            valuesUpdate.put("phone_number", localAge);
            // The inserted values carry no _id, so the new row's id comes from the provider.
            cr.insert(uri, valuesUpdate);
        }
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
    * 向数据库插入 一组数据 <BR>
    * 
    * @param info
    */
    public static final void insertValue(PatientInfoEntity info)
    {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        // info must be non-null, because its getters are called directly.
        String name = info.getName();
        String sex = info.getSex();
        String age = info.getAge();
        if (CheckUtil.isEmpty(name))
        {
            name = "";
        }
        if (CheckUtil.isEmpty(sex))
        {
            sex = "男";
        }
        else
        {
            // Unlike the string overload, sex is restricted here. "男".endsWith(sex) is true only
            // for "男" or an empty string, and empty was already replaced above. So any other
            // non-empty value, such as "M", is stored as "女".
            if (!"男".endsWith(sex) && !"女".endsWith(sex))
            {
                sex = "女";
            }
        }
        if (CheckUtil.isEmpty(age))
        {
            age = "";
        }
        Uri uri = TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI;
        Cursor cursor = cr.query(uri, null, "user_id=? and name=? and sex=? and phone_number=?", new String[] { BaseApplication.getInstances()
                .getUserId_2() ,name, sex, age }, "_id asc");
        if (cursor != null && cursor.getCount() > 0)
        {
            // 说明记录存在,修改记录
            ContentValues values = new ContentValues();
            values.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            values.put("name", name);
            values.put("sex", sex);
            values.put("phone_number", age);
            cr.update(uri, values, "user_id=? and name=? and sex=? and phone_number=?", new String[] { BaseApplication.getInstances()
                    .getUserId_2() ,name, sex, age });
        }
        else
        {
            // 说明记录不存在 ,向数据库插入记录
            ContentValues valuesUpdate = new ContentValues();
            valuesUpdate.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            valuesUpdate.put("name", name);
            valuesUpdate.put("sex", sex);
            valuesUpdate.put("phone_number", age);
            cr.insert(uri, valuesUpdate);
        }
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * 向数据库插入 多组数据 <BR>
     * 
     * @param patientInfoList 
     */
    public static final void insertValue(List<PatientInfoEntity> patientInfoList)
    {
        // Each entity does its own query and write, so n entities cost n queries and n writes. If
        // the list holds the same entity twice, only one row results, because the second pass
        // finds the row the first one inserted.
        for (PatientInfoEntity info : patientInfoList)
        {
            insertValue(info);
        }
    }

    /**
     * 修改数据库表里的数据接口
     * 
     * @param name 名称
     * @param sex  性别
     * @param age  电话
     */
    public static final void updateValue(String name, String sex, String age)
    {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        String localName = name;
        String localSex = sex;
        String localAge = age;
        if (CheckUtil.isEmpty(localName))
        {
            localName = "";
        }
        if (CheckUtil.isEmpty(localSex))
        {
            localSex = "男";
        }
        if (CheckUtil.isEmpty(localAge))
        {
            localAge = "";
        }        
        Uri uri = TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI;
        // The lookup key is only the user and the name. Sex and age are overwritten on a hit, and
        // every one of this user's rows with that name is changed.
        Cursor cursor = cr.query(uri, null, "user_id=? and name=?", new String[] { BaseApplication.getInstances()
                .getUserId_2() ,localName }, "_id asc");
        if (cursor != null && cursor.getCount() > 0)
        {
            // 说明记录存在,修改记录
            ContentValues values = new ContentValues();
            values.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            values.put("name", localName);
            values.put("sex", localSex);
            values.put("phone_number", localAge);
            // The where clause matches the lookup, so the rows updated are exactly the ones the
            // query counted.
            cr.update(uri, values, "user_id=? and name=?", new String[] { BaseApplication.getInstances()
                    .getUserId_2() ,localName });
        }
        else
        {
            // 说明记录不存在 ,向数据库插入记录
            ContentValues valuesUpdate = new ContentValues();
            valuesUpdate.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            valuesUpdate.put("name", localName);
            valuesUpdate.put("sex", localSex);
            valuesUpdate.put("phone_number", localAge);
            cr.insert(uri, valuesUpdate);
        }
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
    * 修改数据库表里的数据接口
    * 
    * @param info 病人信息
    */
    public static final void updateValue(PatientInfoEntity info)
    {
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        Uri uri = TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI;
        // The lookup uses _id without a user filter. On a hit, user_id is set to the current user,
        // so the found row is moved to that user. The entity's values are written without the
        // empty-value defaults the other overloads apply.
        Cursor cursor = cr.query(uri, null, "_id=?",
                new String[] {info.getId()}, "_id asc");
        if (cursor != null && cursor.getCount() > 0)
        {
            // 说明记录存在,修改记录
            ContentValues values = new ContentValues();
            values.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            values.put("name", info.getName());
            values.put("sex", info.getSex());
            values.put("phone_number", info.getAge());
            cr.update(uri, values, "_id=?", new String[] {info.getId()});
        }
        else
        {
            // 说明记录不存在 ,向数据库插入记录
            ContentValues valuesUpdate = new ContentValues();
            valuesUpdate.put("user_id", BaseApplication.getInstances()
                    .getUserId_2());
            valuesUpdate.put("name", info.getName());
            valuesUpdate.put("sex", info.getSex());
            valuesUpdate.put("phone_number", info.getAge());
            cr.insert(uri, valuesUpdate);
        }
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * 通过名称获取病人设置记录 <BR>
     * 
     * @param name
     * @return PatientInfoEntity 某一病人信息记录对象
     */
    public static final PatientInfoEntity getValue(String name)
    {

        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        String localName = name;
        // Normalizing to "" lets a null or empty name find rows that insertValue stored with an
        // empty name.
        if (CheckUtil.isEmpty(localName))
        {
            localName = "";
        }
        Cursor cursor = cr.query(TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI, null, "user_id=? and name=?",
                new String[] { BaseApplication.getInstances()
                        .getUserId_2(), localName }, "_id asc");
        if (null != cursor && cursor.getCount() > 0)
        {
            // The loop returns on the first row. Because rows are ordered by _id ascending, the
            // lowest id wins when several rows share a name.
            while (cursor.moveToNext())
            {
                PatientInfoEntity info = new PatientInfoEntity();
                String id = cursor.getString(cursor
                        .getColumnIndex("_id"));
                String sex = cursor.getString(cursor
                        .getColumnIndex("sex"));
                String age = cursor.getString(cursor
                        .getColumnIndex("phone_number"));
                info.setId(id);
                info.setSex(sex);
                // The name comes from the normalized argument rather than the cursor, so it is
                // always equal to what was matched.
                info.setName(localName);
                info.setAge(age);
                // The cursor is closed here because the return exits the method before the closing
                // code below is reached.
                cursor.close();
                return info;
            }
        }
        else
        {
            // A null cursor or zero rows both lead to a null result, so callers must check for
            // null.
            if (cursor != null)
            {
                cursor.close();
            }
            return null;
        }
        // Reached only if moveToNext fails even though the count was positive. It still closes the
        // cursor and returns null.
        if (cursor != null)
        {
            cursor.close();
        }
        return null;
    }

    /**
     * 获取全部病人设置记录 <BR>
     * 
     * @return List<PatientInfoEntity> 设置信息集合
     */
    public static final List<PatientInfoEntity> getAllValue()
    {
        // The list is created up front, so callers get an empty list instead of null when the
        // query finds nothing or returns null.
        List<PatientInfoEntity> patientInfoList = new ArrayList<PatientInfoEntity>();
        ContentResolver cr = BaseApplication.getInstances()
                .getContentResolver();
        Cursor cursor = cr.query(TableWatchProvider.ONLINE_DOCTOR_PATIENT_INFO_URI, null, "user_id=? ",
                new String[] { BaseApplication.getInstances()
                        .getUserId_2() }, "_id asc");
        if (null != cursor && cursor.getCount() > 0)
        {
            // Rows are added in ascending _id order. Each field is read as a string by column
            // name, with age taken from phone_number.
            while (cursor.moveToNext())
            {
                PatientInfoEntity info = new PatientInfoEntity();
                String id = cursor.getString(cursor
                        .getColumnIndex("_id"));
                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                String sex = cursor.getString(cursor
                        .getColumnIndex("sex"));
                String age = cursor.getString(cursor
                        .getColumnIndex("phone_number"));
                info.setId(id);
                info.setName(name);                
                info.setSex(sex);
                info.setAge(age);
                patientInfoList.add(info);
            }
            // The cursor is closed only after every row has been copied into entities, so the
            // returned list does not depend on the cursor.
            cursor.close();
            return patientInfoList;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return patientInfoList;
        }
    }
}
