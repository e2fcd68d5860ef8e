/*
 * Maps LocalVideo entities to LOCAL_VIDEO rows of eight columns: an autoincrement _id, then
 * USER_ID, DEVICE_NO, PATH, THUMBNAIL, DURATION, ADDRESS and DATE. bindValues copies the entity's
 * getters into statement parameters 1 to 8, and readEntity copies cursor columns offset to offset
 * + 7 back through the setters. updateKeyAfterInsert stores the generated id. Only these eight
 * fields make the round trip through the table.
 */
package com.valriro.business.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valriro.business.model.LocalVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "LOCAL_VIDEO": videos saved from the dash-cam to the phone. sharp is not stored.
 */
public class LocalVideoDao extends AbstractDao<LocalVideo, Long> {

    public static final String TABLENAME = "LOCAL_VIDEO";

    /** Column properties, in column order (DaoConfig reads them by reflection). */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId and duration are primitives, so their columns are NOT NULL and they are always
         * bound, zero included.
         */
        public static final Property userIdProperty = new Property(1, int.class, "userId", false, "USER_ID");
        public static final Property deviceNoProperty = new Property(2, String.class, "deviceNo", false, "DEVICE_NO");
        public static final Property pathProperty = new Property(3, String.class, "path", false, "PATH");
        public static final Property thumbnailProperty = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public static final Property durationProperty = new Property(5, long.class, "duration", false, "DURATION");
        public static final Property addressProperty = new Property(6, String.class, "address", false, "ADDRESS");
        public static final Property dateProperty = new Property(7, String.class, "date", false, "DATE");
    }

    public LocalVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Column order must match the Property ordinals: DURATION is the sixth column, ordinal 5,
        // bind index 6, read at offset + 5.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LOCAL_VIDEO\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" INTEGER NOT NULL ,\"DEVICE_NO\" TEXT,"
                + "\"PATH\" TEXT,\"THUMBNAIL\" TEXT,\"DURATION\" INTEGER NOT NULL ,\"ADDRESS\" TEXT,\"DATE\" TEXT);");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_VIDEO\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LocalVideo entity) {
        stmt.clearBindings();
        DaoColumns.bindKey(stmt, entity.getId());
        // bindLong widens the int user id; readEntity reads it back with getInt, which loses
        // nothing since the value started as an int.
        stmt.bindLong(2, entity.getUserId());
        DaoColumns.bindString(stmt, 3, entity.getDeviceNo());
        DaoColumns.bindString(stmt, 4, entity.getPath());
        DaoColumns.bindString(stmt, 5, entity.getThumbnail());
        stmt.bindLong(6, entity.getDuration());
        DaoColumns.bindString(stmt, 7, entity.getAddress());
        DaoColumns.bindString(stmt, 8, entity.getDate());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalVideo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return DaoColumns.getLong(cursor, offset);
    }

    @Override
    protected LocalVideo readEntity(Cursor cursor, int offset) {
        LocalVideo entity = new LocalVideo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, LocalVideo entity, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code reads a
        // plain query at offset 0 or a row whose entity columns start later.
        entity.setId(DaoColumns.getLong(cursor, offset));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setDeviceNo(DaoColumns.getString(cursor, offset + 2));
        entity.setPath(DaoColumns.getString(cursor, offset + 3));
        entity.setThumbnail(DaoColumns.getString(cursor, offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setAddress(DaoColumns.getString(cursor, offset + 6));
        entity.setDate(DaoColumns.getString(cursor, offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(LocalVideo entity, long rowId) {
        // Copying rowId into the entity lets the same object be updated or deleted later without
        // reloading it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LocalVideo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(LocalVideo entity) {
        // A null id means no row is linked to this entity yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true marks the entity as one greenDAO may change in place, as updateKeyAfterInsert and
        // the three-argument readEntity do.
        return true;
    }
}
