/*
 * Declares the Retrofit calls for accounts: registering, logging in by password, SMS code or a
 * third-party platform, binding and unbinding those platforms, changing or resetting the password
 * and mobile number, reading and updating the profile, country codes, SMS sending and feedback.
 * Login replies carry a User inside BaseModel, while most updates return an untyped BaseModel.
 */
package com.valriro.business.api;

import com.valriro.business.model.CountryCode;
import com.valriro.business.model.User;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface UserApi {


    @POST("user/register")
    @FormUrlEncoded
    Observable<BaseModel<User>> register(@Field("area_code") int areaCode, @Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha);

    /**
     * All three login calls, and bindThirdPartyAccount, send jpushRegistrationId with the
     * credentials; a null value is omitted from the form.
     */
    @POST("user/login")
    @FormUrlEncoded
    Observable<BaseModel<User>> loginByPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("jpushRegistrationId") String jpushRegistrationId);

    @POST("user/mobilelogin")
    @FormUrlEncoded
    Observable<BaseModel<User>> loginByMobile(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("jpushRegistrationId") String jpushRegistrationId);

    @GET("user/logout")
    Observable<BaseModel> logout();

    /**
     * Sends the new password twice, as newpassword and newpassword_confirm, while resetPassword
     * sends it once; both also take the mobile number and a captcha.
     */
    @POST("user/changepwd")
    @FormUrlEncoded
    Observable<BaseModel> changePassword(@Field("mobile") String mobile, @Field("newpassword") String newpassword, @Field("newpassword_confirm") String newpassword_confirm, @Field("captcha") String captcha);


    @POST("user/thirdLogin")
    @FormUrlEncoded
    Observable<BaseModel<User>> loginThirdParty(@Field("openid") String openId, @Field("platform") String platform, @Field("nick") String nick, @Field("avatar") String avatar, @Field("jpushRegistrationId") String jpushRegistrationId);

    /**
     * bindMobileToThird returns no User, whereas bindThirdPartyAccount, which also takes a mobile
     * number, password and captcha, returns one as the logins do.
     */
    @POST("user/mobileBindThird")
    @FormUrlEncoded
    Observable<BaseModel> bindMobileToThird(@Field("nick") String nick, @Field("avatar") String avatar, @Field("openid") String openid, @Field("platform") String platform);

    @POST("user/thirdBind")
    @FormUrlEncoded
    Observable<BaseModel<User>> bindThirdPartyAccount(@Field("openid") String openid, @Field("area_code") int areaCode, @Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha, @Field("platform") String platform, @Field("jpushRegistrationId") String jpushRegistrationId);

    @POST("user/thirdUnbind")
    @FormUrlEncoded
    Observable<BaseModel> unbindThirdParty(@Field("openid") String openid, @Field("platform") String platform);


    /**
     * Shares the PUT user/profile path with PlazaApi's updateProfileWithConvention, which adds
     * convention_status to the same five fields.
     */
    @PUT("user/profile")
    @FormUrlEncoded
    Observable<BaseModel> updateProfile(@Field("avatar") String avatar, @Field("username") String name, @Field("description") String description, @Field("gender") String gender, @Field("birthday") String birthday);

    @PUT("user/changemobile")
    @FormUrlEncoded
    Observable<BaseModel> changeMobile(@Field("mobile") String mobile, @Field("area_code") int areaCode, @Field("captcha") String captcha);


    @GET("user/getUserInfo")
    Observable<BaseModel<User>> getUserInfo();


    @PUT("user/resetpwd")
    @FormUrlEncoded
    Observable<BaseModel> resetPassword(@Field("mobile") String mobile, @Field("newpassword") String newpassword, @Field("captcha") String captcha);


    @GET("common/getCountryCodeList")
    Observable<BaseModel<List<CountryCode>>> getCountryCodes();

    /**
     * Unlike the other calls that take a mobile number, this one sends it in the URL query rather
     * than in a form body.
     */
    @GET("sms/send")
    Observable<BaseModel> sendSms(@Query("mobile") String mobile, @Query("event") String event);

    @POST("user/generateUserFeedback")
    @FormUrlEncoded
    Observable<BaseModel> submitFeedback(@Field("content") String content, @Field("images") String images);

    /**
     * Uses the same endpoint as submitFeedback, but pid is an int and is always sent, so
     * submitFeedback is the way to post feedback without one.
     */
    @POST("user/generateUserFeedback")
    @FormUrlEncoded
    Observable<BaseModel> submitFeedbackWithPid(@Field("content") String content, @Field("images") String images, @Field("pid") int pid);

}
