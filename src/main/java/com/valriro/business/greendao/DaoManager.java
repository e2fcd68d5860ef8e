/*
 * Holds one static DaoSession over the file car_guard.db. init opens it, and getDaoSession opens
 * it on demand from the application instance, so every caller shares one session and its entity
 * cache.
 */
package com.valriro.business.greendao;

import android.content.Context;

import com.valriro.library.base.BaseApplication;

/**
 * Opens the app's local database once and hands out its session.
 */
public class DaoManager {

    private static final String DB_NAME = "car_guard.db";

    private static DaoSession daoSession;

    private DaoManager() {
    }

    /** Opens the database of the given context; later calls keep the first session. */
    public static synchronized void init(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
            // getWritableDb creates or upgrades the file and runs OpenHelper's onCreate or
            // onUpgrade before the session exists.
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    /** The session, opened on the application's database at first use. */
    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            init(BaseApplication.getInstance());
        }
        return daoSession;
    }
}
