/*
 * Declares the Retrofit calls for a user's devices and their stored photos and videos: listing and
 * paging, renaming, deleting, uploading files, migrating a device and sending it commands.
 * sendOrder and checkOrderStatus both key on device_number, and the status check also needs a
 * msg_id, so it follows a command that has already been sent.
 */
package com.valriro.business.api;

import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.model.MediaImageList;
import com.valriro.business.model.MediaVideoList;
import com.valriro.business.model.Operate;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface DeviceMediaApi {

    @GET("image/getUserImageList")
    Observable<BaseModel<MediaImageList>> getUserImageList(@Query("deviceId") int deviceId, @Query("pageNum") int pageNum);

    @GET("index/index")
    Observable<BaseModel<List<Device>>> getHomeDevices();

    @GET("video/getUserVideoList")
    Observable<BaseModel<MediaVideoList>> getUserVideoList(@Query("deviceId") int deviceId, @Query("pageNum") int pageNum);

    @GET("device/info")
    Observable<BaseModel<Device>> getDeviceDetail(@Query("deviceId") int deviceId);

    /**
     * Both rename calls use PUT with a form body, while the deletes POST the same id field.
     */
    @PUT("video/save")
    @FormUrlEncoded
    Observable<BaseModel> updateVideoTitle(@Field("videoId") int videoId, @Field("title") String title);

    @PUT("image/save")
    @FormUrlEncoded
    Observable<BaseModel> updateImageTitle(@Field("imageId") int imageId, @Field("title") String title);

    @POST("video/del")
    @FormUrlEncoded
    Observable<BaseModel> deleteVideo(@Field("videoId") int videoId);

    @POST("image/del")
    @FormUrlEncoded
    Observable<BaseModel> deleteImage(@Field("imageId")int imageId);

    @POST("device/sendOrder")
    @FormUrlEncoded
    Observable<BaseModel<Operate>> sendOrder(@Field("device_number") String deviceNo, @Field("order") String order);

    @GET("device/checkOrderStatus")
    Observable<BaseModel<Operate>> checkOrderStatus(@Query("device_number") String deviceNo, @Query("msg_id") String msgId);

    /**
     * A request max-age of 0 tells OkHttp's cache not to serve a stored copy without checking with
     * the server, so the paged device list is always revalidated.
     */
    @GET("device/index")
    @Headers({"Cache-Control: public, max-age=0"})
    Observable<BaseModel<DeviceList>> getDeviceListPaged(@Query("pageNum") int pageNum);

    @POST("device/touchSendOrder")
    Observable<BaseModel<Operate>> sendTouchOrder();

    /**
     * Each map key becomes a part name and each RequestBody becomes that part's content; the reply
     * carries a list of strings.
     */
    @Multipart
    @POST("common/upload")
    Observable<BaseModel<List<String>>> uploadMediaFiles(@PartMap Map<String, RequestBody> params);

    //迁移设备
    @POST("device/migrate")
    @FormUrlEncoded
    Observable<BaseModel> migrateDevice(@Field("old_device_num") String oldDeviceNum, @Field("new_device_num") String newDeviceNum);
}
