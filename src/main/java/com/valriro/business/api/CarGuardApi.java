/*
 * Retrofit interface of the app's server API: each method maps to one HTTP call relative to
 * BASE_URL and returns an RxJava Observable that runs the call when subscribed. Replies come
 * wrapped in BaseModel. It is typed with the payload class where a body is read, and raw where
 * only the envelope matters. GET methods send their arguments as query parameters in the URL, the
 * form-encoded POST methods send fields in the body, and uploadMedia sends a multipart body.
 * Parameter names follow the server exactly and vary in style, such as deviceId, device_id and
 * deviceTypeId.
 */
package com.valriro.business.api;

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
import com.valriro.business.update.Version;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface CarGuardApi {

    /**
     * The relative paths below resolve against this root. Retrofit rejects a base URL that does
     * not end with a slash, and the slash makes "ad/index" append after the v1 segment.
     */
    String BASE_URL = "https://test.api.vendor.example/api/v1/";

    /**
     * Root for cgi-bin requests, kept apart from BASE_URL.
     */
    String CGI_BASE_URL = "http://192.168.1.1/cgi-bin/";

    /**
     * Equal to the paths of getHomeIndex and getDeviceList; a change to either annotation must be
     * copied here to keep them matching.
     */
    String INDEX_PATH = "index/index";
    String DEVICE_INDEX_PATH = "device/index";

    @GET("ad/index")
    Observable<BaseModel<List<Banner>>> getBanners();

    @GET("common/unbindContent")
    Observable<BaseModel<DeviceUnBindContent>> getUnbindContent();

    @GET("notify/index")
    Observable<BaseModel<NotifyList>> getNotifyList(@Query("page") int page);

    /**
     * Registers the push registration id with the server under the field registration_id; the
     * reply has no payload type.
     */
    @POST("user/upJpushRegistrationId")
    @FormUrlEncoded
    Observable<BaseModel> uploadJpushRegistrationId(@Field("registration_id") String registrationId);

    @GET("track/lastPosition")
    Observable<BaseModel<LastLocation>> getLastPosition(@Query("device_no") String deviceNo);

    @GET("track/touchLastPosition")
    Observable<BaseModel<LastLocation>> getTouchLastPosition();

    @GET("notify/getStatus")
    Observable<BaseModel<Read>> getStatus();

    /**
     * The id goes in the form body, and the reply carries a String payload rather than a model.
     */
    @POST("notify/del")
    @FormUrlEncoded
    Observable<BaseModel<String>> deleteNotify(@Field("id") int id);

    @GET("notify/getFeedback")
    Observable<BaseModel<FeedbackDetailList>> getFeedback(@Query("feedback_id") int id);

    @GET("sms/send")
    Observable<BaseModel> sendSms(@Query("mobile") String mobile, @Query("event") String event);

    @GET("device/info")
    Observable<BaseModel<Device>> getDeviceInfo(@Query("deviceId") int deviceId);

    /**
     * Each map key names one multipart part, and its RequestBody supplies the content and media
     * type; the keys must be the names the server's upload reads.
     */
    @Multipart
    @POST("common/upload")
    Observable<BaseModel<MediaResult>> uploadMedia(@PartMap Map<String, RequestBody> params);

    @GET("index/checkVersion")
    Observable<BaseModel<Version>> checkVersion();


    /**
     * date travels as a plain string, so its format is whatever the server parses; nothing here
     * checks it.
     */
    @GET("track/getTrackList")
    Observable<BaseModel<TrackList>> getTrackList(@Query("device_no") String deviceNo, @Query("date") String date);

    @GET("track/getOneTrack")
    Observable<BaseModel<Track>> getOneTrack(@Query("device_no") String deviceNo, @Query("track_sn") String trackSn, @Query("date") String date);

    @GET("track/getDays")
    Observable<BaseModel<TrackDayList>> getTrackDays(@Query("device_no") String deviceNo, @Query("month") String month);

    @GET("index/index")
    Observable<BaseModel<DeviceList>> getHomeIndex();

    /**
     * Returns the same DeviceList model as getHomeIndex, one page at a time chosen by pageNum.
     */
    @GET("device/index")
    Observable<BaseModel<DeviceList>> getDeviceList(@Query("pageNum") int pageNum);

    @POST("user/saveGuideStatus")
    @FormUrlEncoded
    Observable<BaseModel> saveGuideStatus(@Field("guide_status") int guideStatus);

    @GET("common/getCountryCodeList")
    Observable<BaseModel<List<CountryCode>>> getCountryCodes();

    @GET("plan/getActivatePlanList")
    Observable<BaseModel<ActivateInfo>> getActivatePlanList(@Query("deviceTypeId") int deviceTypeId);

    /**
     * The path starts with a capital F, as does Flow/index; URL paths are case-sensitive, so both
     * must stay as written.
     */
    @GET("Flow/getActivateFlowInfo")
    Observable<BaseModel<ActivateSuccessInfo>> getActivateFlowInfo(@Query("device_id") int deviceId);

    @GET("invite_bind/index")
    Observable<BaseModel<InviteBindIndex>> getInviteBindIndex(@Query("deviceNo") String deviceNo);

    @GET("notify/getProhibit")
    Observable<BaseModel<Prohibit>> getProhibit(@Query("relation_id") int relation_id);

    @GET("plan/index")
    Observable<BaseModel<DataPlanInfo>> getDataPlan(@Query("device_id") int deviceId);

    @GET("Flow/index")
    Observable<BaseModel<FlowInfo>> getFlowInfo(@Query("deviceId") int deviceId);

    @GET("index/popup")
    Observable<BaseModel<RemindPopup>> getPopup();

    @GET("index/getMoreMenu")
    Observable<BaseModel<List<Device.Menu>>> getMoreMenu(@Query("deviceTypeId") int deviceTypeId);

    // 绑定设备
    @POST("device/bind")
    @FormUrlEncoded
    Observable<BaseModel> bindDevice(@Field("device_num") String deviceNo, @Field("hphm") String hphm, @Field("password") String password, @Field("province_id") String province);

    // 解绑设备
    @POST("device/unbind")
    @FormUrlEncoded
    Observable<BaseModel> unbindDevice(@Field("device_id") int deviceId, @Field("synchronous_clean") int synchronous_clean);

    /**
     * Both newPassword and secNewPassword are sent, so checking that they match is left to the
     * caller or the server; deviceId goes as a String here, though other calls send it as an int.
     */
    @POST("device/updatePassword")
    @FormUrlEncoded
    Observable<BaseModel> updateDevicePassword(@Field("deviceId") String deviceId, @Field("mobile") String mobile, @Field("captcha") String captcha, @Field("newPassword") String newPassword, @Field("secNewPassword") String secNewPassword);


    /**
     * Plate number and province go as separate fields, hphm and province_id, the same names the
     * bind request uses.
     */
    @POST("device/saveCarNum")
    @FormUrlEncoded
    Observable<BaseModel> saveCarNumber(@Field("device_id") int deviceId, @Field("hphm") String hphm, @Field("province_id") String provinceId);


    /**
     * 清除设备相关空间数据
     */
    @POST("device/clean")
    @FormUrlEncoded
    Observable<BaseModel> cleanDevice(@Field("deviceId")int deviceId);

    /**
     * 删除行车足迹
     */
    @POST("track/delete")
    @FormUrlEncoded
    Observable<BaseModel> deleteTrack(@Field("device_no")String device_no,@Field("date")String date);
}
