/*
 * Builds the DeviceTable, LocalVideo and MediaImage DAOs from the configs DaoMaster registered,
 * each with the requested identity scope. It registers them by entity class, so the generic
 * session methods reach the right DAO. Callers get a session from DaoManager and take the DAOs
 * from its getters.
 */
package com.valriro.business.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the local database, holding one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DeviceTableDao deviceTableDao;
    private final LocalVideoDao localVideoDao;
    private final MediaImageDao mediaImageDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        deviceTableDao = new DeviceTableDao(config(daoConfigMap, DeviceTableDao.class, type), this);
        localVideoDao = new LocalVideoDao(config(daoConfigMap, LocalVideoDao.class, type), this);
        mediaImageDao = new MediaImageDao(config(daoConfigMap, MediaImageDao.class, type), this);
        // Maps each entity class to its DAO; AbstractDaoSession uses this for calls such as insert
        // or load that are given only an entity or its class.
        registerDao(com.valriro.business.model.DeviceTable.class, deviceTableDao);
        registerDao(com.valriro.business.model.LocalVideo.class, localVideoDao);
        registerDao(com.valriro.business.model.MediaImage.class, mediaImageDao);
    }

    /** A session-own copy of the master's config of one DAO, with its identity scope. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone keeps this session's identity cache apart from other sessions of the same
        // master. map.get finds an entry only because DaoMaster registered these same three
        // classes.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public DeviceTableDao getDeviceTableDao() {
        return deviceTableDao;
    }

    public LocalVideoDao getLocalVideoDao() {
        return localVideoDao;
    }

    public MediaImageDao getMediaImageDao() {
        return mediaImageDao;
    }
}
