/*
 * Declares each navigation target as a method whose Route annotation holds the uri that Router
 * opens; calling a method on the proxy from RouterHolder launches that uri. QueryParam arguments
 * become the uri's query string and MapParam arguments become intent extras, so one uri can be
 * reached both bare and with data. Many methods are aliases sharing a uri and parameters with
 * another, so changing a route means updating each method that names it.
 */
package com.valriro.business.router.api;

import com.valriro.business.model.Device;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.MediaImage;
import com.valriro.business.model.MediaVideo;
import com.valriro.business.router.annotation.MapParam;
import com.valriro.business.router.annotation.QueryParam;
import com.valriro.business.router.annotation.Route;

/***
 * Route api
 */
public interface NavigationApi {

    /**
     * Opens the main page with no query; openMainPageAt and the tab methods below reach the same
     * uri with a position pair added, e.g. position 2 gives ?position=2.
     */
    @Route("sjzx://car.guard.cn/main/page")
    void openMainPage();

    @Route("sjzx://car.guard.cn/user/login")
    void openLogin();

    @Route("sjzx://car.guard.cn/device/monitor")
    void openMonitorPage();

    /**
     * Same uri as openMonitorPage, plus the device stored as an extra under the key device; a null
     * device adds no extra, so the target gets the same intent as openMonitorPage.
     */
    @Route("sjzx://car.guard.cn/device/monitor")
    void openMonitor(@MapParam("device") Device device);

    @Route("sjzx://car.guard.cn/c09/monitor")
    void openC09Monitor(@MapParam("device") Device device);

    @Route("sjzx://car.guard.cn/device/lastLocationActivity")
    void openLastLocation();

    /**
     * deviceNo joins the uri as text, e.g. deviceNo A1 gives lastLocationActivity?deviceNo=A1; a
     * null deviceNo yields deviceNo=null.
     */
    @Route("sjzx://car.guard.cn/device/lastLocationActivity")
    void openLastLocationByNo(@QueryParam("deviceNo") String deviceNo);

    @Route("sjzx://car.guard.cn/plaza/myplazalist")
    void openMyPlazaList();

    @Route("sjzx://car.guard.cn/plaza/collectlist")
    void openCollectList();

    @Route("sjzx://car.guard.cn/plaza/mypraiselist")
    void openPraiseList();

    @Route("sjzx://car.guard.cn/plaza/commentlist")
    void openCommentList();

    @Route("sjzx://car.guard.cn/plaza/historylist")
    void openHistoryList();

    @Route("sjzx://car.guard.cn/plaza/attenlist")
    void openAttentionList(@QueryParam("followNumber") String followNumber);

    @Route("sjzx://car.guard.cn/plaza/fanslist")
    void openFansList(@QueryParam("fansNumber") String fansNumber);

    /**
     * Query keys go into the uri exactly as written, including postion, and the three arguments
     * are appended in parameter order.
     */
    @Route("sjzx://car.guard.cn/plaza/contentDetails")
    void openContentDetails(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId, @QueryParam("type") int type);

    @Route("sjzx://car.guard.cn/plaza/selectedTopicsDetails")
    void openSelectedTopicsDetails(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId);

    /**
     * The device extra goes through openUri's type checks, so a Device that is neither Parcelable
     * nor Serializable makes this call throw IllegalArgumentException.
     */
    @Route("sjzx://car.guard.cn/person/inviteFriendsActivity")
    void openInviteFriends(@MapParam("device") Device device);

    @Route("sjzx://car.guard.cn/device/updateDevicePwdActivity")
    void openUpdateDevicePwd(@MapParam("device") Device device);

    @Route("sjzx://car.guard.cn/device/addCarNumActivity")
    void openAddCarNum(@MapParam("device") Device device);

    @Route("sjzx://car.guard.cn/device/untyingDeviceActivity")
    void openUntyingDevice(@MapParam("device") Device device);

    @Route("sjzx://car.guard.cn/order/list")
    void openOrderList();

    @Route("sjzx://car.guard.cn/order/myCouponActivity")
    void openMyCoupons();

    /**
     * An int argument is boxed and appended in decimal, e.g. deviceId 7 gives
     * preccancyQueryA?deviceId=7.
     */
    @Route("sjzx://car.guard.cn/ui/preccancyQueryA")
    void openPreccancyQuery(@QueryParam("deviceId") int deviceId);

    /**
     * With deviceId 7, carNum null and id "9" the uri ends ?deviceId=7&carNum=null&id=9.
     */
    @Route("sjzx://car.guard.cn/ui/preccancyCarAddA")
    void openPreccancyCarAdd(@QueryParam("deviceId") int deviceId, @QueryParam("carNum") String carNum, @QueryParam("id") String id);

    @Route("sjzx://car.guard.cn/flow/select")
    void openFlowSelect(@QueryParam("deviceId") int deviceId);

    @Route("sjzx://car.guard.cn/flow/topup")
    void openFlowTopUp(@QueryParam("deviceId") int deviceId, @QueryParam("deviceTypeId") int deviceTypeId);

    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void openPublish();

    /**
     * All release methods open plazarelease; the extra key LocalVideo, MediaImage or MediaVideo is
     * the only difference between them, and openPublish sends no extra.
     */
    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void publishLocalVideo(@MapParam("LocalVideo") LocalVideo localVideo);

    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void publishMediaImage(@MapParam("MediaImage") MediaImage mediaImage);

    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void publishMediaVideo(@MapParam("MediaVideo") MediaVideo mediaVideo);

    @Route("sjzx://car.guard.cn/play/wideangle")
    void openWideAngle(@MapParam("LocalVideo") LocalVideo localVideo);

    @Route("sjzx://car.guard.cn/device/active")
    void activateDevice(@QueryParam("deviceId") int deviceId, @QueryParam("deviceTypeId") int deviceTypeId);

    @Route("sjzx://car.guard.cn/main/page")
    void openMainPageAt(@QueryParam("position") int position);

    /**
     * Names the callers use, each joined to the route it means.
     */
    @Route("sjzx://car.guard.cn/main/page")
    void onLoginSuccess();

    @Route("sjzx://car.guard.cn/main/page")
    void openHome();

    @Route("sjzx://car.guard.cn/main/page")
    void toMain();

    @Route("sjzx://car.guard.cn/main/page")
    void backToHome();

    /**
     * The four tab methods and openMainPageAt build identical uris; a position of 0 still appends
     * ?position=0, unlike the bare main page methods.
     */
    @Route("sjzx://car.guard.cn/main/page")
    void openTab(@QueryParam("position") int position);

    @Route("sjzx://car.guard.cn/main/page")
    void openMainTab(@QueryParam("position") int position);

    @Route("sjzx://car.guard.cn/main/page")
    void goHome(@QueryParam("position") int position);

    @Route("sjzx://car.guard.cn/main/page")
    void switchMainTab(@QueryParam("position") int position);

    @Route("sjzx://car.guard.cn/user/login")
    void toLogin();

    /**
     * Overloads openMonitor(Device); a call with no argument picks this one, and both reach the
     * same uri.
     */
    @Route("sjzx://car.guard.cn/device/monitor")
    void openMonitor();

    @Route("sjzx://car.guard.cn/device/lastLocationActivity")
    void openLocation();

    @Route("sjzx://car.guard.cn/plaza/myplazalist")
    void openMyPlaza();

    @Route("sjzx://car.guard.cn/plaza/collectlist")
    void openPlazaCollect();

    @Route("sjzx://car.guard.cn/plaza/mypraiselist")
    void openPlazaLike();

    @Route("sjzx://car.guard.cn/plaza/commentlist")
    void openPlazaComment();

    @Route("sjzx://car.guard.cn/plaza/historylist")
    void openPlazaHistory();

    @Route("sjzx://car.guard.cn/plaza/attenlist")
    void openFollowList(@QueryParam("followNumber") String followNumber);

    /**
     * openPlazaDetails, openPlazaDetail and openTopicSquareDetails build the same uri and query as
     * openContentDetails.
     */
    @Route("sjzx://car.guard.cn/plaza/contentDetails")
    void openPlazaDetails(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId, @QueryParam("type") int type);

    @Route("sjzx://car.guard.cn/plaza/contentDetails")
    void openPlazaDetail(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId, @QueryParam("type") int type);

    @Route("sjzx://car.guard.cn/plaza/contentDetails")
    void openTopicSquareDetails(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId, @QueryParam("type") int type);

    @Route("sjzx://car.guard.cn/plaza/selectedTopicsDetails")
    void openTopicDetail(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId);

    @Route("sjzx://car.guard.cn/plaza/selectedTopicsDetails")
    void openTopicDetails(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId);

    /**
     * openTopicDetail, openTopicDetails and openMention match openSelectedTopicsDetails exactly.
     */
    @Route("sjzx://car.guard.cn/plaza/selectedTopicsDetails")
    void openMention(@QueryParam("postion") int postion, @QueryParam("plaza_id") int plazaId);

    @Route("sjzx://car.guard.cn/order/list")
    void openMyOrder();

    @Route("sjzx://car.guard.cn/order/myCouponActivity")
    void openMyCoupon();

    @Route("sjzx://car.guard.cn/ui/preccancyQueryA")
    void openPeccancyQuery(@QueryParam("deviceId") int deviceId);

    @Route("sjzx://car.guard.cn/flow/topup")
    void openRecharge(@QueryParam("deviceId") int deviceId, @QueryParam("deviceTypeId") int deviceTypeId);

    @Route("sjzx://car.guard.cn/device/addCarNumActivity")
    void openCarNumSetting(@MapParam("device") Device device);

    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void openReleasePage();

    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void shareLocalVideoToCircle(@MapParam("LocalVideo") LocalVideo localVideo);

    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void shareImageToCircle(@MapParam("MediaImage") MediaImage mediaImage);

    @Route("sjzx://car.guard.cn/plaza/plazarelease")
    void shareVideoToCircle(@MapParam("MediaVideo") MediaVideo mediaVideo);

    /**
     * Both video methods here and openWideAngle store the video under the key LocalVideo on the
     * wideangle route.
     */
    @Route("sjzx://car.guard.cn/play/wideangle")
    void openVideo(@MapParam("LocalVideo") LocalVideo localVideo);

    @Route("sjzx://car.guard.cn/play/wideangle")
    void playLocalVideo(@MapParam("LocalVideo") LocalVideo localVideo);
}
