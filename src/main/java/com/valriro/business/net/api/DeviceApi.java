/*
 * Wraps device, monitor, media-list and upload calls on the common API from ApiProvider. Most
 * methods build one request and pass it with the caller's callback to RequestHelper.subscribe.
 * requestMonitor and uploadFilesObservable return the Observable instead, leaving subscription to
 * the caller, and uploadFiles subscribes to what uploadFilesObservable builds. Opening and closing
 * the monitor share setMonitorState and differ only in the operate string sent to sendOrder.
 */
package com.valriro.business.net.api;

import com.valriro.business.api2.ApiProvider;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.model.MediaImageList;
import com.valriro.business.model.MediaVideoList;
import com.valriro.business.model.Operate;
import com.valriro.business.request.RequestHelper;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceApi {

    public static void closeMonitor(String deviceCode, ModelCallback<BaseModel<Operate>> callback) {
        setMonitorState(deviceCode, "close_monitor", callback);
    }

    public static void removeDevice(int id, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().deleteImage(id), callback);
    }

    public static void resetDevice(int id, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().deleteVideo(id), callback);
    }

    public static void bindDevice(String deviceId, String remark,
                                  ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().migrateDevice(deviceId, remark), callback);
    }

    public static void getDevice(int devId, ModelCallback<BaseModel<Device>> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().getDeviceDetail(devId), callback);
    }

    public static void getDeviceList(int id, ModelCallback<BaseModel<DeviceList>> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().getDeviceListPaged(id), callback);
    }

    /**
     * Nothing is subscribed here: deviceId and status go to checkOrderStatus, and the caller
     * receives the Observable and handles subscription and results itself.
     */
    public static Observable<BaseModel<Operate>> requestMonitor(String deviceId, String status) {
        return ApiProvider.getCommonApi().checkOrderStatus(deviceId, status);
    }

    public static void getDevices(ModelCallback<BaseModel<List<Device>>> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().getHomeDevices(), callback);
    }

    /**
     * page and size pass through unchanged to getUserImageList; getVideoList does the same with
     * getUserVideoList, and neither checks their range.
     */
    public static void getImageList(int page, int size,ModelCallback<BaseModel<MediaImageList>> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().getUserImageList(page, size), callback);
    }

    public static void getVideoList(int page, int size,ModelCallback<BaseModel<MediaVideoList>> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().getUserVideoList(page, size), callback);
    }

    public static void renameDevice(int id, String alias, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().updateImageTitle(id, alias), callback);
    }

    public static void setDeviceRemark(int id, String remark, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().updateVideoTitle(id, remark), callback);
    }

    public static void openMonitor(String deviceCode, ModelCallback<BaseModel<Operate>> callback) {
        setMonitorState(deviceCode, "open_monitor", callback);
    }

    /**
     * Single path for monitor commands: openMonitor fixes operate as open_monitor and closeMonitor
     * as close_monitor, and that value goes with deviceCode to sendOrder.
     */
    private static void setMonitorState(String deviceCode, String operate, ModelCallback<BaseModel<Operate>> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().sendOrder(deviceCode, operate), callback);
    }

    public static void getMonitorStatus(ModelCallback<BaseModel<Operate>> callback) {
        RequestHelper.subscribe(ApiProvider.getCommonApi().sendTouchOrder(), callback);
    }

    // The part name carries the file name into the multipart Content-Disposition header
    public static Observable<BaseModel<List<String>>> uploadFilesObservable(List<File> files) {
        // The map is raw-typed, holding String keys and the bodies produced by
        // RequestHelper.createFileBody.
        Map params = new HashMap<>();
        // An empty list leaves the map empty, and the upload request is still built with no parts.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // The index makes each key distinct, so two files with the same name do not overwrite
            // each other's entry. For files a.jpg and b.png the keys are file0"; filename="a.jpg
            // and file1"; filename="b.png. Each key closes the part name early and appends a
            // filename attribute.
            params.put("file" + i + "\"; filename=\"" + file.getName(), RequestHelper.createFileBody(file));
        }
        return ApiProvider.getCommonApi().uploadMediaFiles(params);
    }

    /**
     * Callback form of the upload: it subscribes the same Observable that uploadFilesObservable
     * returns.
     */
    public static void uploadFiles(List<File> files, ModelCallback<BaseModel<List<String>>> callback) {
        RequestHelper.subscribe(uploadFilesObservable(files), callback);
    }
}
