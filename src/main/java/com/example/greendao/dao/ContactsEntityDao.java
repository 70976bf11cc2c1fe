/*
 * Maps ContactsEntity objects to the CONTACTS_ENTITY table through the hooks AbstractDao calls.
 * Rows are keyed by the text USERID chosen by the caller, not by a generated row id. bindValues
 * fills statements in column order from userid to pnum, and readEntity reads cursor columns back
 * in that same order starting at the offset. Property ordinal n is bind index n + 1 and cursor
 * column offset + n, so the four places must change together.
 */
package com.example.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.privanor.entity.ContactsEntity;

// In the shape of greenDAO's generated code; keep in step with the entity.
/**
 * DAO for table "CONTACTS_ENTITY".
 */
public class ContactsEntityDao extends AbstractDao<ContactsEntity, String> {

    public static final String TABLENAME = "CONTACTS_ENTITY";

    /**
     * Properties of entity ContactsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Pnum = new Property(3, String.class, "pnum", false, "PNUM");
    }


    public ContactsEntityDao(DaoConfig config) {
        super(config);
    }

    public ContactsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_ENTITY\" (" + //
                "\"USERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE\" TEXT," + // 2: image
                "\"PNUM\" TEXT);"); // 3: pnum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsEntity entity) {
        // Clears earlier values first, because a null field is skipped and would otherwise keep
        // the value from the previous row.
        stmt.clearBindings();

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(1, userid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String pnum = entity.getPnum();
        if (pnum != null) {
            stmt.bindString(4, pnum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsEntity entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement, so edits must go
        // to both.
        stmt.clearBindings();

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(1, userid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String pnum = entity.getPnum();
        if (pnum != null) {
            stmt.bindString(4, pnum);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is a string read from the first of this entity's columns at the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ContactsEntity readEntity(Cursor cursor, int offset) {
        ContactsEntity entity = new ContactsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // pnum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactsEntity entity, int offset) {
        entity.setUserid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPnum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(ContactsEntity entity, long rowId) {
        // The key is the userid the caller set, so rowId is ignored. An insert that gets row 7 for
        // userid "u1" still reports key "u1".
        return entity.getUserid();
    }

    @Override
    public String getKey(ContactsEntity entity) {
        if(entity != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactsEntity entity) {
        // An entity with a null userid counts as having no key, and getKey returns null for it.
        return entity.getUserid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update rows in place by userid.
        return true;
    }

}
