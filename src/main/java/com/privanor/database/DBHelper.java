/*
 * Creates and upgrades the app's local SQLite database through SQLiteOpenHelper. The helper calls
 * onCreate when the database file does not exist yet, and onUpgrade when the stored schema version
 * is below DATABASE_VERSION. onCreate builds nine tables, and onUpgrade drops and rebuilds the
 * same nine tables, discarding every stored row. Every table has an autoincrement _id, a user_id
 * column for scoping rows per user, domain columns and spare backupN columns, all of type text.
 * The CREATE statements appear twice, so any schema change has to be made identically in both
 * methods.
 */
package com.privanor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * The file lives in the app's database directory, and a different name would open a new empty
     * database while the old file stays behind.
     */
    private static final String DATABASE_FILE_NAME = "quanjiakan.db";
    /**
     * Raising this on an installed app makes the helper call onUpgrade, which here rebuilds every
     * table and loses existing rows. Lowering it below the stored version triggers onDowngrade,
     * whose default SQLiteOpenHelper implementation throws.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Passes a null CursorFactory, so the default cursors are used. The database is not opened
     * until getReadableDatabase or getWritableDatabase is first called.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database is first opened and the file is absent, inside a transaction
     * managed by SQLiteOpenHelper. If any statement throws, all tables created so far roll back.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Key/value store scoped by user_id, with no unique constraint on user_id and info_key.
        // Inserting the same key twice keeps both rows, so writers have to update or delete
        // existing rows before inserting.
        db.execSQL("CREATE TABLE temp ("// 临时配置
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "info_key text,"// key
                + "info_value text,"// value
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");

        // Unlike the other tables, this one has eleven spare columns. device_id is not unique, so
        // one device can appear in several rows.
        db.execSQL("CREATE TABLE bind_device_info ("// 绑定设备
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "device_id text,"// 家人手表唯一标识
                + "device_user_name text,"// 手表名称
                + "device_user_headimg text,"// 手表头像
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text,"//
                + "backup6 text,"//
                + "backup7 text,"//
                + "backup8 text,"//
                + "backup9 text,"//
                + "backup10 text,"//
                + "backup11 text" +
                " );");

        // scene_model is text, so queries must compare against the string form, for example '1'
        // and not the integer 1.
        db.execSQL("CREATE TABLE device_scene ("// 手表场景模式
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "device_id text,"// 家人手表唯一标识
                + "scene_model text,"// 场景模式。1为学习模式，2为普通模式，3为静音模式
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");

        // The add/delete flag is stored as a string, so a query only matches the exact text that
        // was written.
        db.execSQL("CREATE TABLE family_phone_number ("// 家庭号码
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "phone_name text,"// 家庭号码名称
                + "phone_number text,"// 家庭号码号码
                + "phone_number_add_state text,"// 家庭号码增加状态 (false删除 true 增加)
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");

        // Nothing limits a user to a single row, even though the table holds a default address.
        db.execSQL("CREATE TABLE default_receive_address ("// 收货地址
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "address_id text,"// 地址id
                + "name text,"// 名字
                + "phone_number text,"// 电话号码
                + "address text,"// 地址
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");

        // Holds patient contact details per user, with sex kept as text.
        db.execSQL("CREATE TABLE online_doctor_patient_info_address ("// 在线问诊
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "sex text,"// 性别
                + "name text,"// 名字
                + "phone_number text,"// 电话号码
                + "address text,"// 地址
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");

        // age and date are text, so ORDER BY sorts them by characters. For example, age "9" sorts
        // after "10", and dates sort in time order only if they are written in a fixed-width
        // format.
        db.execSQL("CREATE TABLE patient_problem_info ("// 在线问诊
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "sex text,"// 性别
                + "name text,"// 名字
                + "age text,"// 年龄
                + "problem_id text,"// id
                + "target_doctor_id text,"// 目标医生id
                + "title text,"//
                + "date text,"// 日期
                + "clinic text,"// 内容
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");

        // Fence points are stored one row per point. Because point_number is text, sorting on it
        // puts "10" before "2", so point order needs a numeric cast or sorting in code.
        db.execSQL("CREATE TABLE device_rail_info ("// 设备围栏信息
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "device_id text,"// 设备Id
                + "point_number text,"// 点序号
                + "point_data text,"// 点数据
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");

        // Stores only the path string of each voice clip, so deleting a row leaves the file itself
        // untouched.
        db.execSQL("CREATE TABLE device_voice_info ("// 设备语音信息介绍
                + "_id integer primary key autoincrement,"//
                + "user_id text,"// 用户ID
                + "device_id text,"// 设备Id
                + "direction text,"// 消息方向
                + "voice_path text,"// 语音路径
                + "backup1 text,"//
                + "backup2 text,"//
                + "backup3 text,"//
                + "backup4 text,"//
                + "backup5 text" +
                " );");
    }

    /**
     * Runs only when the stored version is lower than DATABASE_VERSION. The guard also needs
     * oldVersion >= 1 and the target to equal the current constant, so upgrades from 1 or 2 to 3
     * take the full rebuild path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除原始表：直接删除之前的重新生成
        if (newVersion > oldVersion && oldVersion >= 1 && newVersion == DATABASE_VERSION) {
            // The drop must come before the create, because CREATE TABLE has no IF NOT EXISTS and
            // would fail on an existing table. IF EXISTS lets the step succeed when an older
            // schema lacks the table.
            db.execSQL("DROP TABLE IF EXISTS temp");
            db.execSQL("CREATE TABLE temp ("// 临时配置
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "info_key text,"// key
                    + "info_value text,"// value
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");

            // The column list must stay identical to the one in onCreate, or fresh and upgraded
            // installs end up with different schemas.
            db.execSQL("DROP TABLE IF EXISTS bind_device_info");
            db.execSQL("CREATE TABLE bind_device_info ("// 绑定设备
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "device_id text,"// 家人手表唯一标识
                    + "device_user_name text,"// 手表名称
                    + "device_user_headimg text,"// 手表头像
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text,"//
                    + "backup6 text,"//
                    + "backup7 text,"//
                    + "backup8 text,"//
                    + "backup9 text,"//
                    + "backup10 text,"//
                    + "backup11 text" +
                    " );");

            // Same rebuild as in onCreate; any saved scene modes are lost.
            db.execSQL("DROP TABLE IF EXISTS device_scene");
            db.execSQL("CREATE TABLE device_scene ("// 手表场景模式
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "device_id text,"// 家人手表唯一标识
                    + "scene_model text,"// 场景模式。1为学习模式，2为普通模式，3为静音模式
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");


            // The SQL is the same as in onCreate; only the inline annotation on the flag column
            // differs.
            db.execSQL("DROP TABLE IF EXISTS family_phone_number");
            db.execSQL("CREATE TABLE family_phone_number ("// 家庭号码
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "phone_name text,"// 家庭号码名称
                    + "phone_number text,"// 家庭号码号码
                    + "phone_number_add_state text,"// 家庭号码增加状态
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");

            // Rebuilt empty, so saved default addresses have to be fetched or entered again.
            db.execSQL("DROP TABLE IF EXISTS default_receive_address");
            db.execSQL("CREATE TABLE default_receive_address ("// 收货地址
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "address_id text,"// 地址id
                    + "name text,"// 名字
                    + "phone_number text,"// 电话号码
                    + "address text,"// 地址
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");


            // Recreated with the same seven domain columns as in onCreate.
            db.execSQL("DROP TABLE IF EXISTS online_doctor_patient_info_address");
            db.execSQL("CREATE TABLE online_doctor_patient_info_address ("// 在线问诊
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "sex text,"// 性别
                    + "name text,"// 名字
                    + "phone_number text,"// 电话号码
                    + "address text,"// 地址
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");

            // Recreated empty, so cached problem records are lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS patient_problem_info");
            db.execSQL("CREATE TABLE patient_problem_info ("// 在线问诊
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "sex text,"// 性别
                    + "name text,"// 名字
                    + "age text,"// 年龄
                    + "problem_id text,"// id
                    + "target_doctor_id text,"// 目标医生id
                    + "title text,"//
                    + "date text,"// 日期
                    + "clinic text,"// 内容
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");

            // Rebuilt here before device_rail_info, the reverse of the onCreate order. The order
            // does not matter because no table references another.
            db.execSQL("DROP TABLE IF EXISTS device_voice_info");
            db.execSQL("CREATE TABLE device_voice_info ("// 设备语音信息介绍
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "device_id text,"// 设备Id
                    + "direction text,"// 消息方向
                    + "voice_path text,"// 语音路径
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");

            // This is the last of the nine rebuilds, so every table created in onCreate is also
            // recreated here.
            db.execSQL("DROP TABLE IF EXISTS device_rail_info");
            db.execSQL("CREATE TABLE device_rail_info ("// 设备围栏信息
                    + "_id integer primary key autoincrement,"//
                    + "user_id text,"// 用户ID
                    + "device_id text,"// 设备Id
                    + "point_number text,"// 点序号
                    + "point_data text,"// 点数据
                    + "backup1 text,"//
                    + "backup2 text,"//
                    + "backup3 text,"//
                    + "backup4 text,"//
                    + "backup5 text" +
                    " );");
        }
    }
}
