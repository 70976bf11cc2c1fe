/*
 * Maps NetCacheBean to a two-column SQLite table keyed by its operate string, with json stored as
 * free text. The static createTable and dropTable methods build and remove the table. bindValues
 * writes an entity into an insert or update statement by column position, and readKey and
 * readEntity read a cursor row back, starting at a given column offset. Because the key is a
 * string the caller sets, not a row id, nothing is written back after an insert.
 */
package com.example.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.privanor.entity.NetCacheBean;

// In the shape of greenDAO's generated code; keep in step with the entity.
/**
 * DAO for table "NET_CACHE_BEAN".
 */
public class NetCacheBeanDao extends AbstractDao<NetCacheBean, String> {

    public static final String TABLENAME = "NET_CACHE_BEAN";

    /**
     * Properties of entity NetCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the CREATE TABLE column order and the bind indexes 1 and 2,
         * which are the ordinal plus one.
         */
        public final static Property Operate = new Property(0, String.class, "operate", true, "OPERATE");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }


    public NetCacheBeanDao(DaoConfig config) {
        super(config);
    }

    public NetCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NET_CACHE_BEAN\" (" + //
                "\"OPERATE\" TEXT PRIMARY KEY NOT NULL ," + // 0: operate
                "\"JSON\" TEXT);"); // 1: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetCacheBean entity) {
        // The same statement is reused across entities. Clearing first means a null field goes in
        // as NULL rather than as the previous entity's value still bound.
        stmt.clearBindings();

        String operate = entity.getOperate();
        if (operate != null) {
            stmt.bindString(1, operate);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    /**
     * The same binding for the Android SQLiteStatement path; the two overloads must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NetCacheBean entity) {
        stmt.clearBindings();

        String operate = entity.getOperate();
        if (operate != null) {
            stmt.bindString(1, operate);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the row, 0 for a plain select; the key
        // is its first column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NetCacheBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: column offset+0 feeds operate and offset+1
        // feeds json.
        NetCacheBean entity = new NetCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // operate
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetCacheBean entity, int offset) {
        entity.setOperate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * rowId is ignored and the entity's own operate is returned, since the text primary key is not
     * taken from the row id.
     */
    @Override
    protected final String updateKeyAfterInsert(NetCacheBean entity, long rowId) {
        return entity.getOperate();
    }

    @Override
    public String getKey(NetCacheBean entity) {
        if(entity != null) {
            return entity.getOperate();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetCacheBean entity) {
        // An entity whose operate is null counts as having no key.
        return entity.getOperate() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
