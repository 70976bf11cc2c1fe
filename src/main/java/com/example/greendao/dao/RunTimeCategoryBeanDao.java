/*
 * Maps RunTimeCategoryBean to a six-column table with an autoincrement _id key and text columns
 * for imei and four settings. Writes go through bindValues in column order, and reads go through
 * readEntity at a cursor offset. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity, so later updates and deletes find the same row. An entity with a null id is inserted
 * with _id left NULL, which lets SQLite assign the next id.
 */
package com.example.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.privanor.entity.RunTimeCategoryBean;

// In the shape of greenDAO's generated code; keep in step with the entity.
/**
 * DAO for table "RUN_TIME_CATEGORY_BEAN".
 */
public class RunTimeCategoryBeanDao extends AbstractDao<RunTimeCategoryBean, Long> {

    public static final String TABLENAME = "RUN_TIME_CATEGORY_BEAN";

    /**
     * Properties of entity RunTimeCategoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID. Ordinals 0 to 5 match the CREATE TABLE order and
         * bind indexes 1 to 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Imei = new Property(1, String.class, "imei", false, "IMEI");
        public final static Property AutoConnection = new Property(2, String.class, "autoConnection", false, "AUTO_CONNECTION");
        public final static Property LightPanel = new Property(3, String.class, "lightPanel", false, "LIGHT_PANEL");
        public final static Property LossReport = new Property(4, String.class, "lossReport", false, "LOSS_REPORT");
        public final static Property PowerSaving = new Property(5, String.class, "powerSaving", false, "POWER_SAVING");
    }


    public RunTimeCategoryBeanDao(DaoConfig config) {
        super(config);
    }

    public RunTimeCategoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeated create on an existing table does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_TIME_CATEGORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMEI\" TEXT," + // 1: imei
                "\"AUTO_CONNECTION\" TEXT," + // 2: autoConnection
                "\"LIGHT_PANEL\" TEXT," + // 3: lightPanel
                "\"LOSS_REPORT\" TEXT," + // 4: lossReport
                "\"POWER_SAVING\" TEXT);"); // 5: powerSaving
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_TIME_CATEGORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunTimeCategoryBean entity) {
        // The statement is reused between entities. Without clearing, a null field would keep the
        // value bound for the entity before it.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the next id. A set id, for example 7, is
        // written as given and collides with an existing row 7.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }

        String autoConnection = entity.getAutoConnection();
        if (autoConnection != null) {
            stmt.bindString(3, autoConnection);
        }

        String lightPanel = entity.getLightPanel();
        if (lightPanel != null) {
            stmt.bindString(4, lightPanel);
        }

        String lossReport = entity.getLossReport();
        if (lossReport != null) {
            stmt.bindString(5, lossReport);
        }

        String powerSaving = entity.getPowerSaving();
        if (powerSaving != null) {
            stmt.bindString(6, powerSaving);
        }
    }

    /**
     * The same binding for the Android SQLiteStatement path; keep it identical to the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunTimeCategoryBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }

        String autoConnection = entity.getAutoConnection();
        if (autoConnection != null) {
            stmt.bindString(3, autoConnection);
        }

        String lightPanel = entity.getLightPanel();
        if (lightPanel != null) {
            stmt.bindString(4, lightPanel);
        }

        String lossReport = entity.getLossReport();
        if (lossReport != null) {
            stmt.bindString(5, lossReport);
        }

        String powerSaving = entity.getPowerSaving();
        if (powerSaving != null) {
            stmt.bindString(6, powerSaving);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read with getLong from the first column of this entity, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RunTimeCategoryBean readEntity(Cursor cursor, int offset) {
        // The n-th constructor argument comes from column offset+n. For example, at offset 0,
        // column 1 is imei and column 5 is powerSaving.
        RunTimeCategoryBean entity = new RunTimeCategoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imei
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // autoConnection
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lightPanel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lossReport
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // powerSaving
        );
        return entity;
    }

    /**
     * Refills an existing entity in place, in the same column order as the constructor above.
     */
    @Override
    public void readEntity(Cursor cursor, RunTimeCategoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImei(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAutoConnection(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLightPanel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLossReport(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPowerSaving(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(RunTimeCategoryBean entity, long rowId) {
        // Stores the SQLite row id in the entity. An entity inserted with a null id then holds,
        // for example, 12, and hasKey returns true for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RunTimeCategoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RunTimeCategoryBean entity) {
        // A null id marks an entity that has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
