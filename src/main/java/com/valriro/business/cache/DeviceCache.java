/*
 * Persists two kinds of cached data through the DAO session from DaoManager: local video records
 * keyed by user and device number, and JSON snapshots of device responses in a table keyed by
 * login token plus a path string ("device/index" or "index/index"). Readers and writers of
 * snapshots both go through queryDeviceTable, so a snapshot saved under one token is only found
 * again while the same token is current. Lists and objects are turned into JSON and back with
 * JsonHelper. When no row is stored, readers return an empty list or a fresh object rather than
 * null.
 */
package com.valriro.business.cache;

import android.text.TextUtils;

import com.valriro.business.greendao.DaoManager;
import com.valriro.business.greendao.DeviceTableDao;
import com.valriro.business.greendao.LocalVideoDao;
import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.model.DeviceTable;
import com.valriro.business.model.LocalVideo;
import com.valriro.library.json.JsonHelper;
import com.valriro.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceCache {

    /**
     * 清除已经保存的设备视频
     */
    public static void clearLocalVideos() {
        // Removes every LocalVideo row for all users and devices, not only those of the current
        // user.
        DaoManager.getDaoSession().getLocalVideoDao().deleteAll();
    }

    /**
     * 查询本地的视频文件
     */
    public static List<LocalVideo> queryLocalVideos(String userId, String deivceNo) {
        // The where clause joins both conditions with AND, so a video is returned only for the
        // exact user and device number pair.
        List<LocalVideo> list  = DaoManager.getDaoSession().getLocalVideoDao()
                .queryBuilder()
                .where(
                        LocalVideoDao.Properties.userIdProperty.eq(userId),
                        LocalVideoDao.Properties.deviceNoProperty.eq(deivceNo)
                )
                .list();
        // Guarantees a non-null list, so callers such as updateLocalVideoDeviceNo can iterate
        // without a check.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Looks up a cached response row by the current token and the given path, returning the first
     * match or null.
     */
    private static DeviceTable queryDeviceTable(String path) {
        String token = UserCache.getToken();
        // A missing or empty token is queried as "", so rows cached while logged out are looked up
        // under the empty token.
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        List<DeviceTable> tables = DaoManager.getDaoSession().getDeviceTableDao()
                .queryBuilder()
                .where(DeviceTableDao.Properties.tokenProperty.eq(token),
                        DeviceTableDao.Properties.urlProperty.eq(path)
                ).list();
        if (CollectionUtils.isEmpty(tables)) {
            return null;
        } else {
            // If several rows share the token and path, only the first one returned is used.
            return tables.get(0);
        }
    }

    public static List<Device> getDeviceList() {
        // The path must match the one saveDeviceList writes, or the cached list is never found.
        DeviceTable deviceTable = queryDeviceTable("device/index");
        if (deviceTable != null) {
            // The stored text is the JSON that saveDeviceList produced with JsonHelper.toJson.
            return JsonHelper.parseList(deviceTable.getGson(), Device.class);
        } else {
            return new ArrayList<>();
        }
    }

    public static DeviceList getDeviceInfoList() {
        DeviceTable deviceTable = queryDeviceTable("index/index");
        if (deviceTable != null) {
            return JsonHelper.parseObject(deviceTable.getGson(), DeviceList.class);
        } else {
            return new DeviceList();
        }
    }

    /**
     * 保存本地视频
     */
    public static void saveLocalVideo(LocalVideo localVideo) {
        if (localVideo != null) {
            DaoManager.getDaoSession().getLocalVideoDao().insertOrReplace(localVideo);
        }
    }

    /**
     * Moves a user's local videos from one device number to another; for example, user "u1" with
     * two videos under "A" and newDeviceNo "B" ends with both rows holding deviceNo "B".
     */
    public static void updateLocalVideoDeviceNo(String userId, String oldDivceNo, String newDeviceNo) {
        // Null or empty arguments are normalised to "", so the query compares against an empty
        // string rather than null.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (TextUtils.isEmpty(oldDivceNo)) {
            oldDivceNo = "";
        }
        if (TextUtils.isEmpty(newDeviceNo)) {
            newDeviceNo = "";
        }
        List<LocalVideo> localVideos = DeviceCache.queryLocalVideos(userId, oldDivceNo);
        for (LocalVideo localVideo : localVideos) {
            localVideo.setDeviceNo(newDeviceNo);
        }
        // All changed rows are written in one transaction; with no matches the list is empty and
        // nothing changes.
        DaoManager.getDaoSession().getLocalVideoDao().updateInTx(localVideos);
    }

    /**
     * Replaces the cached device list for the current token; null or empty input deletes the
     * cached row instead of storing an empty array.
     */
    public static void saveDeviceList(List<Device> deviceList) {
        DeviceTable deviceTable = queryDeviceTable("device/index");
        if (CollectionUtils.isEmpty(deviceList)) {
            if (deviceTable != null) {
                DaoManager.getDaoSession().getDeviceTableDao().delete(deviceTable);
            }
        } else {
            // An existing row is updated in place so its key is kept; only the JSON and the
            // timestamp change.
            if (deviceTable != null) {
                deviceTable.setGson(JsonHelper.toJson(deviceList));
                deviceTable.setTime(System.currentTimeMillis());
                DaoManager.getDaoSession().getDeviceTableDao().update(deviceTable);
            } else {
                // A new row takes the token from UserCache and the same path that getDeviceList
                // queries.
                deviceTable = new DeviceTable();
                deviceTable.setToken(UserCache.getToken());
                deviceTable.setUrl("device/index");
                deviceTable.setGson(JsonHelper.toJson(deviceList));
                deviceTable.setTime(System.currentTimeMillis());
                DaoManager.getDaoSession().getDeviceTableDao().insertOrReplace(deviceTable);
            }
        }
    }

    /**
     * Unlike saveDeviceList, any non-null DeviceList is stored even if it holds nothing; only null
     * deletes the row.
     */
    public static void saveDeviceInfoList(DeviceList deviceInfoList) {
        DeviceTable deviceTable = queryDeviceTable("index/index");
        if (deviceInfoList != null) {
            if (deviceTable != null) {
                deviceTable.setGson(JsonHelper.toJson(deviceInfoList));
                deviceTable.setTime(System.currentTimeMillis());
                DaoManager.getDaoSession().getDeviceTableDao().update(deviceTable);
            } else {
                deviceTable = new DeviceTable();
                deviceTable.setToken(UserCache.getToken());
                deviceTable.setUrl("index/index");
                deviceTable.setGson(JsonHelper.toJson(deviceInfoList));
                deviceTable.setTime(System.currentTimeMillis());
                DaoManager.getDaoSession().getDeviceTableDao().insertOrReplace(deviceTable);
            }
        } else {
            if (deviceTable != null) {
                DaoManager.getDaoSession().getDeviceTableDao().delete(deviceTable);
            }
        }
    }
}
