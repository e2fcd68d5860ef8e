/*
 * Maps DeviceTable entities to DEVICE_TABLE rows of five columns: an autoincrement _id, then
 * TOKEN, URL, GSON and TIME. bindValues writes an entity into an insert or update statement and
 * readEntity reads a cursor row back. The key methods let greenDAO fill in the id after insert and
 * tell new entities from stored ones. Properties, the CREATE statement, the bind indexes and the
 * cursor offsets share one column order, and all four must change together.
 */
package com.valriro.business.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valriro.business.model.DeviceTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "DEVICE_TABLE": cached JSON of list requests, keyed by token and path.
 */
public class DeviceTableDao extends AbstractDao<DeviceTable, Long> {

    public static final String TABLENAME = "DEVICE_TABLE";

    /** Column properties, in column order (DaoConfig reads them by reflection). */
    public static class Properties {
        /**
         * The first argument is the column ordinal. The bind index is one higher, since SQLite
         * counts parameters from 1, and the cursor column is the read offset plus the ordinal;
         * token thus has ordinal 1, bind index 2 and cursor column offset + 1.
         */
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property tokenProperty = new Property(1, String.class, "token", false, "TOKEN");
        public static final Property urlProperty = new Property(2, String.class, "url", false, "URL");
        public static final Property gsonProperty = new Property(3, String.class, "gson", false, "GSON");
        public static final Property timeProperty = new Property(4, long.class, "time", false, "TIME");
    }

    public DeviceTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // TIME is NOT NULL to match the primitive long field, the only column readEntity reads
        // without a null check.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DEVICE_TABLE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TOKEN\" TEXT,\"URL\" TEXT,\"GSON\" TEXT,"
                + "\"TIME\" INTEGER NOT NULL );");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_TABLE\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DeviceTable entity) {
        // Statements are reused across rows; without the clear, a null field would keep the
        // previous row's bound value.
        stmt.clearBindings();
        DaoColumns.bindKey(stmt, entity.getId());
        DaoColumns.bindString(stmt, 2, entity.getToken());
        DaoColumns.bindString(stmt, 3, entity.getUrl());
        DaoColumns.bindString(stmt, 4, entity.getGson());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceTable entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return DaoColumns.getLong(cursor, offset);
    }

    @Override
    protected DeviceTable readEntity(Cursor cursor, int offset) {
        DeviceTable entity = new DeviceTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DeviceTable entity, int offset) {
        entity.setId(DaoColumns.getLong(cursor, offset));
        entity.setToken(DaoColumns.getString(cursor, offset + 1));
        entity.setUrl(DaoColumns.getString(cursor, offset + 2));
        entity.setGson(DaoColumns.getString(cursor, offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(DeviceTable entity, long rowId) {
        // Copying the generated row id into the entity lets a later update or delete of the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DeviceTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(DeviceTable entity) {
        // A null id means no row is linked to this entity yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
