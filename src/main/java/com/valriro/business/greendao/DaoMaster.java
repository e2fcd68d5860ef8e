/*
 * Defines the three-table schema and builds sessions over it. The constructor registers each DAO
 * class, so the base class keeps one DaoConfig per table, and every DaoSession clones those
 * configs. OpenHelper creates all tables on a new file, and when SCHEMA_VERSION grows it drops and
 * recreates them.
 */
package com.valriro.business.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The schema of the local database (version 1) and the entry to its DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes every existing install run onUpgrade at the next open, which empties all
     * three tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates every table of the schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DeviceTableDao.createTable(db, ifNotExists);
        LocalVideoDao.createTable(db, ifNotExists);
        MediaImageDao.createTable(db, ifNotExists);
    }

    /** Drops every table of the schema. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceTableDao.dropTable(db, ifExists);
        LocalVideoDao.dropTable(db, ifExists);
        MediaImageDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceTableDao.class);
        registerDaoClass(LocalVideoDao.class);
        registerDaoClass(MediaImageDao.class);
    }

    /**
     * Session scope caches entities by key, so two loads of one row in the same session return the
     * same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database file, creating the tables on first use and recreating them on upgrade. */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // The version passed here is compared with the version stored in the file, to choose
            // between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The tables hold caches and local copies only, so an upgrade starts them anew.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
