/*
 * Wraps main-API calls in static methods. Each one builds an Observable from
 * ApiProvider.getMainApi() and passes it, with the caller's ModelCallback, to
 * RequestHelper.subscribe2, which runs the request on the io scheduler and delivers results on the
 * main thread. Several wrappers call an endpoint whose name differs from their own, so the called
 * method, not the wrapper name, shows which request is made. A few wrappers encrypt arguments with
 * AesEncryptor first. The upload helpers build a part map and return the Observable without
 * subscribing it.
 */
package com.valriro.business.net.api;

import com.valriro.business.api.AesEncryptor;
import com.valriro.business.api2.ApiProvider;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.ActivateInfo;
import com.valriro.business.model.ActivateSuccessInfo;
import com.valriro.business.model.Banner;
import com.valriro.business.model.CountryCode;
import com.valriro.business.model.DataPlanInfo;
import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.model.DeviceUnBindContent;
import com.valriro.business.model.FeedbackDetailList;
import com.valriro.business.model.FlowInfo;
import com.valriro.business.model.InviteBindIndex;
import com.valriro.business.model.LastLocation;
import com.valriro.business.model.MediaResult;
import com.valriro.business.model.NotifyList;
import com.valriro.business.model.Prohibit;
import com.valriro.business.model.Read;
import com.valriro.business.model.RemindPopup;
import com.valriro.business.model.Track;
import com.valriro.business.model.TrackDayList;
import com.valriro.business.model.TrackList;
import com.valriro.business.request.RequestHelper;
import com.valriro.business.update.Version;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * API请求都放到这里
 *
 */

public class ApiRequests {

    /**
     * Sends the device id, car number and device name through saveCarNumber.
     */
    public static void updateDeviceName(int deviceId, String carNumber,
                                        String deviceName, ModelCallback<BaseModel> callback) {
        Observable<BaseModel> observable =
                ApiProvider.getMainApi().saveCarNumber(deviceId, carNumber, deviceName);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void bindDevice(String mobile, String codeId, ModelCallback<BaseModel> callback) {
        // Issues the sendSms request with mobile and codeId.
        Observable<BaseModel> observable = ApiProvider.getMainApi().sendSms(mobile, codeId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getUnbindInfo(ModelCallback<BaseModel<DeviceUnBindContent>> callback) {
        // Reads the unbind content, typed as DeviceUnBindContent.
        Observable<BaseModel<DeviceUnBindContent>> observable = ApiProvider.getMainApi().getUnbindContent();
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getPage(int pageId, int type, ModelCallback<BaseModel> callback) {
        // Issues unbindDevice with pageId and type in that order.
        Observable<BaseModel> observable = ApiProvider.getMainApi().unbindDevice(pageId, type);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getDeviceSettings(String mobile, ModelCallback<BaseModel> callback) {
        // The mobile argument is the value passed to uploadJpushRegistrationId.
        Observable<BaseModel> observable = ApiProvider.getMainApi().uploadJpushRegistrationId(mobile);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void submitFeedback(String problemContent, String contact, String phoneModel, String id,
                                      String context, ModelCallback<BaseModel> callback) {
        // Only id and context are AES-encrypted. The five values go to updateDevicePassword in the
        // order problemContent, contact, phoneModel, encrypted id, encrypted context.
        String encrypt = AesEncryptor.encrypt(id);
        String encrypt1 = AesEncryptor.encrypt(context);
        Observable<BaseModel> observable = ApiProvider.getMainApi().updateDevicePassword(problemContent, contact, phoneModel, encrypt, encrypt1);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getAgreement(ModelCallback<BaseModel> callback) {
        // Always sends the constant 1 to saveGuideStatus.
        Observable<BaseModel> observable = ApiProvider.getMainApi().saveGuideStatus(1);
        RequestHelper.subscribe2(observable, callback);
    }

    public static Observable<BaseModel<MediaResult>> uploadFiles(List<File> files) {
        // Uses event 0; the Observable comes back unsubscribed, so nothing is uploaded until the
        // caller subscribes.
        return uploadFilesWithEvent(files, 0);
    }

    public static Observable<BaseModel<MediaResult>> uploadFilesWithEvent(List<File> files, int event) {
        Map<String, RequestBody> params = new HashMap<>();
        File file;
        for (int i = 0; i < files.size(); i++) {
            file = files.get(i);
            // For the second file named a.jpg, the key is file1"; filename="a.jpg, so the part
            // name carries the file name. Indices start at 0, and the HashMap keeps no order among
            // parts.
            params.put("file" + i + "\"; filename=\"" + file.getName(), RequestHelper.createFileBody(file));
        }
        // The event travels as its decimal text in its own part, and this part is present even
        // when files is empty.
        params.put("event", RequestHelper.createTextBody(String.valueOf(event)));
        return ApiProvider.getMainApi().uploadMedia(params);
    }

    public static void uploadFilesAsync(List<File> files, ModelCallback<BaseModel<MediaResult>> callback) {
        // Goes through uploadFiles, so the event is always 0 here.
        RequestHelper.subscribe2(uploadFiles(files), callback);
    }

    public static void updateProfile(String id, String context, String contact, String phoneModel, ModelCallback<BaseModel> callback) {
        // Only contact is encrypted. bindDevice receives id, context, the encrypted contact and
        // phoneModel in that order.
        String encrypt = AesEncryptor.encrypt(contact);
        Observable<BaseModel> observable = ApiProvider.getMainApi().bindDevice(id, context, encrypt, phoneModel);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void checkVersion(ModelCallback<BaseModel<Version>> callback) {
        // The payload is typed as the update Version model.
        Observable<BaseModel<Version>> observable = ApiProvider.getMainApi().checkVersion();
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getDeviceStatus(int deviceId, ModelCallback<BaseModel> callback) {
        // Issues cleanDevice for the given device id.
        Observable<BaseModel> observable = ApiProvider.getMainApi().cleanDevice(deviceId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getVerifyCode(int id, ModelCallback<BaseModel<String>> callback) {
        // Issues deleteNotify with the id; the payload is a plain String.
        Observable<BaseModel<String>> observable = ApiProvider.getMainApi().deleteNotify(id);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void login(String mobile, String code, ModelCallback<BaseModel> callback) {
        // Sends mobile and code through deleteTrack.
        Observable<BaseModel> observable = ApiProvider.getMainApi().deleteTrack(mobile, code);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getActivateInfo(final int deviceId, ModelCallback<BaseModel<ActivateInfo>> callback) {
        // Reads getActivatePlanList for the device as ActivateInfo.
        Observable<BaseModel<ActivateInfo>> observable = ApiProvider.getMainApi().getActivatePlanList(deviceId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getActivateResult(final int deviceId, ModelCallback<BaseModel<ActivateSuccessInfo>> callback) {
        // Reads getActivateFlowInfo for the device as ActivateSuccessInfo.
        Observable<BaseModel<ActivateSuccessInfo>> observable = ApiProvider.getMainApi().getActivateFlowInfo(deviceId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getBanners(ModelCallback<BaseModel<List<Banner>>> callback) {
        Observable<BaseModel<List<Banner>>> observable = ApiProvider.getMainApi().getBanners();
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getCountryCodes(ModelCallback<BaseModel<List<CountryCode>>> callback) {
        Observable<BaseModel<List<CountryCode>>> observable = ApiProvider.getMainApi().getCountryCodes();
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getDataPlan(int deviceId, ModelCallback<BaseModel<DataPlanInfo>> callback) {
        Observable<BaseModel<DataPlanInfo>> observable = ApiProvider.getMainApi().getDataPlan(deviceId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getFlowInfo(int deviceId, ModelCallback<BaseModel<FlowInfo>> callback) {
        // Reads FlowInfo for one device, while getDataPlan above reads DataPlanInfo for the same
        // id.
        Observable<BaseModel<FlowInfo>> observable = ApiProvider.getMainApi().getFlowInfo(deviceId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getDevice(int deviceId, ModelCallback<BaseModel<Device>> callback) {
        // Reads getDeviceInfo as a single Device.
        Observable<BaseModel<Device>> observable = ApiProvider.getMainApi().getDeviceInfo(deviceId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getDeviceList(int page, ModelCallback<BaseModel<DeviceList>> callback) {
        // One page of devices, numbered by the page argument.
        Observable<BaseModel<DeviceList>> observable = ApiProvider.getMainApi().getDeviceList(page);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getFeedbackDetails(int feedbackId, ModelCallback<BaseModel<FeedbackDetailList>> callback) {
        // The feedback id is passed to getFeedback and returns a FeedbackDetailList.
        Observable<BaseModel<FeedbackDetailList>> observable = ApiProvider.getMainApi().getFeedback(feedbackId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getAllDevices(ModelCallback<BaseModel<DeviceList>> callback) {
        // Issues getHomeIndex, which takes no page but yields the same DeviceList type as
        // getDeviceList.
        Observable<BaseModel<DeviceList>> observable = ApiProvider.getMainApi().getHomeIndex();
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getDeviceMenus(int device_sn, ModelCallback<BaseModel<List<Device.Menu>>> callback) {
        // Passes the int device_sn to getMoreMenu and returns a list of Device.Menu.
        Observable<BaseModel<List<Device.Menu>>> observable = ApiProvider.getMainApi().getMoreMenu(device_sn);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getInviteBindIndex(String id, ModelCallback<BaseModel<InviteBindIndex>> callback) {
        // The id string goes to getInviteBindIndex unchanged.
        Observable<BaseModel<InviteBindIndex>> observable = ApiProvider.getMainApi().getInviteBindIndex(id);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getLastLocation(String imei, ModelCallback<BaseModel<LastLocation>> callback) {
        // Looks up getLastPosition by IMEI; getCurrentLocation below takes no argument and calls
        // getTouchLastPosition, and both yield LastLocation.
        Observable<BaseModel<LastLocation>> observable = ApiProvider.getMainApi().getLastPosition(imei);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getNotifications(int page, ModelCallback<BaseModel<NotifyList>> callback) {
        Observable<BaseModel<NotifyList>> observable = ApiProvider.getMainApi().getNotifyList(page);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getProhibit(int deviceId, ModelCallback<BaseModel<Prohibit>> callback) {
        // Reads the Prohibit model for the device id.
        Observable<BaseModel<Prohibit>> observable = ApiProvider.getMainApi().getProhibit(deviceId);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getReadStatus(ModelCallback<BaseModel<Read>> callback) {
        // Issues getStatus, typed as Read.
        Observable<BaseModel<Read>> observable = ApiProvider.getMainApi().getStatus();
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getCurrentLocation(ModelCallback<BaseModel<LastLocation>> callback) {
        Observable<BaseModel<LastLocation>> observable = ApiProvider.getMainApi().getTouchLastPosition();
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getTrackDays(String imei, String device_id, ModelCallback<BaseModel<TrackDayList>> callback) {
        // Lists the days that have tracks for an IMEI and device id. getTrackList narrows this to
        // one date, and getTrack to one track id on that date.
        Observable<BaseModel<TrackDayList>> observable = ApiProvider.getMainApi().getTrackDays(imei, device_id);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getTrackList(String imei, String date, ModelCallback<BaseModel<TrackList>> callback) {
        Observable<BaseModel<TrackList>> observable = ApiProvider.getMainApi().getTrackList(imei, date);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getTrack(String imei, String date, String track_id, ModelCallback<BaseModel<Track>> callback) {
        Observable<BaseModel<Track>> observable = ApiProvider.getMainApi().getOneTrack(imei, date, track_id);
        RequestHelper.subscribe2(observable, callback);
    }

    public static void getRemindPopup(ModelCallback<BaseModel<RemindPopup>> callback) {
        // Issues getPopup, typed as RemindPopup.
        Observable<BaseModel<RemindPopup>> observable = ApiProvider.getMainApi().getPopup();
        RequestHelper.subscribe2(observable, callback);
    }

}
