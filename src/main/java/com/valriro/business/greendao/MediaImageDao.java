/*
 * Maps MediaImage entities to MEDIA_IMAGE rows of eight columns: an autoincrement _id, then
 * IMAGE_ID, URL, DEVICE_ID, ADDRESS, TITLE, ADD_TIME_DATE and SHARE_URL. bindValues writes the
 * getters into parameters 1 to 8 through DaoColumns, and readEntity reads columns offset to offset
 * + 7 back. The key methods tie the generated _id to the entity. imageId and deviceId are the only
 * NOT NULL data columns.
 */
package com.valriro.business.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valriro.business.model.MediaImage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "MEDIA_IMAGE": device images saved to the phone.
 */
public class MediaImageDao extends AbstractDao<MediaImage, Long> {

    public static final String TABLENAME = "MEDIA_IMAGE";

    /** Column properties, in column order (DaoConfig reads them by reflection). */
    public static class Properties {
        /**
         * Unlike the other DAOs, these constants carry the field names in capitals; queries refer
         * to them as Properties.Id, Properties.Url and so on.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * imageId is a plain int column, distinct from the _id key; the table does not make it
         * unique, so one imageId may appear in several rows.
         */
        public static final Property ImageId = new Property(1, int.class, "imageId", false, "IMAGE_ID");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property DeviceId = new Property(3, int.class, "deviceId", false, "DEVICE_ID");
        public static final Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public static final Property Title = new Property(5, String.class, "title", false, "TITLE");
        /**
         * addTimeDate is stored as TEXT, so ordering by it compares strings, not times.
         */
        public static final Property AddTimeDate = new Property(6, String.class, "addTimeDate", false, "ADD_TIME_DATE");
        public static final Property Share_url = new Property(7, String.class, "share_url", false, "SHARE_URL");
    }

    public MediaImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"MEDIA_IMAGE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"IMAGE_ID\" INTEGER NOT NULL ,\"URL\" TEXT,"
                + "\"DEVICE_ID\" INTEGER NOT NULL ,\"ADDRESS\" TEXT,\"TITLE\" TEXT,\"ADD_TIME_DATE\" TEXT,"
                + "\"SHARE_URL\" TEXT);");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_IMAGE\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MediaImage entity) {
        stmt.clearBindings();
        // _id goes to parameter 1 only when set. A new entity leaves it unbound, and AUTOINCREMENT
        // then assigns a value larger than any id the table has used before.
        DaoColumns.bindKey(stmt, entity.getId());
        stmt.bindLong(2, entity.getImageId());
        DaoColumns.bindString(stmt, 3, entity.getUrl());
        // deviceId is bound even when zero, since the column is NOT NULL and the field is a
        // primitive int.
        stmt.bindLong(4, entity.getDeviceId());
        DaoColumns.bindString(stmt, 5, entity.getAddress());
        DaoColumns.bindString(stmt, 6, entity.getTitle());
        DaoColumns.bindString(stmt, 7, entity.getAddTimeDate());
        DaoColumns.bindString(stmt, 8, entity.getShare_url());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MediaImage entity) {
        // Wraps the platform statement so both bindValues overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return DaoColumns.getLong(cursor, offset);
    }

    @Override
    protected MediaImage readEntity(Cursor cursor, int offset) {
        MediaImage entity = new MediaImage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MediaImage entity, int offset) {
        entity.setId(DaoColumns.getLong(cursor, offset));
        entity.setImageId(cursor.getInt(offset + 1));
        entity.setUrl(DaoColumns.getString(cursor, offset + 2));
        entity.setDeviceId(cursor.getInt(offset + 3));
        entity.setAddress(DaoColumns.getString(cursor, offset + 4));
        entity.setTitle(DaoColumns.getString(cursor, offset + 5));
        entity.setAddTimeDate(DaoColumns.getString(cursor, offset + 6));
        entity.setShare_url(DaoColumns.getString(cursor, offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(MediaImage entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so getKey and hasKey treat
        // the entity as stored from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MediaImage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(MediaImage entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
