/*
 * Gives one shared access point to the contact table through the greenDAO session held by
 * BaseApplication, fetching the DAO again on every call. Write and lookup methods catch any
 * exception and report failure as false or null. getAll lets exceptions reach the caller.
 */
package com.privanor.util;

import android.util.Log;

import com.privanor.base.BaseApplication;
import com.privanor.entity.ContactsEntity;
import com.example.greendao.dao.ContactsEntityDao;

import java.util.List;

//首页联系人数据库操作类
public class ContactsDbUtil {

    /**
     * The holder class is loaded only on the first call here, so the instance is created lazily,
     * and the JVM's class initialisation makes that creation thread-safe.
     */
    public static ContactsDbUtil getInstance(){
        return ContactsDbUtilHolder.instance;
    }

    private ContactsDbUtil(){

    }
    private static class ContactsDbUtilHolder{
        private static ContactsDbUtil instance = new ContactsDbUtil();
    }

    //获取首页联系人数据Dao
    private ContactsEntityDao getContactsEntityDao(){
        return BaseApplication.getInstances().getDaoInstant().getContactsEntityDao();
    }

    //插入联系人数据库
    public boolean insert(ContactsEntity con) {
        boolean flag = false;
        try {
            // insertOrReplace overwrites a row with the same key instead of failing, so a
            // duplicate still returns true.
            getContactsEntityDao().insertOrReplace(con);
            flag = true;
        } catch (Exception e) {
            Log.e("kk", "insert: -----------"+e.getMessage() );
        }
        return flag;
    }

    public Boolean insertMulty(final List<ContactsEntity> cons) {
        boolean isSuccess = false;
        try {
            // runInTx commits only if every row in the loop is written, so one throwing row leaves
            // none saved and returns false.
            BaseApplication.getInstances().getDaoInstant().runInTx(new Runnable() {

                @Override
                public void run() {
                    for (ContactsEntity con : cons) {
                        getContactsEntityDao().insertOrReplace(con);
                    }

                }
            });
            isSuccess = true;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return isSuccess;
    }


    //删除联系人
    public boolean delete(ContactsEntity con) {
        boolean flag = false;
        try {
            getContactsEntityDao().delete(con);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean update(ContactsEntity con){
        boolean flag=false;
        try {
            getContactsEntityDao().update(con);
            flag=true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    // 查询所有联系人
    public List<ContactsEntity> getAll() {
        // Not wrapped in try, so a database error propagates here instead of turning into an empty
        // result.
        return getContactsEntityDao().loadAll();
    }

    // 根据用户id查询联系人
    public ContactsEntity selectByUserId(String userId) {
        ContactsEntity entity = null;
        try {
            // unique() throws when several rows match; the catch then returns null, the same as no
            // match.
            entity = getContactsEntityDao()
                    .queryBuilder()
                    .where(ContactsEntityDao.Properties.Userid.eq(userId))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

}
