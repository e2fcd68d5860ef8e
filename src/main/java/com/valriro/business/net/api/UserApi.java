/*
 * Account requests on the track API from ApiProvider: sign-up, password and code login,
 * third-party binding, password changes and resets, profile updates and lookups. Most methods hand
 * the built request with the caller's ModelCallback to RequestHelper.subscribe.
 * buildUserInfoRequest, checkAccount and searchUsers return the Observable for the caller to
 * subscribe instead. registerUser, resetPassword, loginWithCode, bindAccount and verifyAccount run
 * a password or code through AesEncryptor.encrypt before building the request; the other methods
 * pass their values unchanged.
 */
package com.valriro.business.net.api;

import com.valriro.business.api.AesEncryptor;
import com.valriro.business.api2.ApiProvider;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.CountryCode;
import com.valriro.business.model.User;
import com.valriro.business.request.RequestHelper;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

public class UserApi {

    public static void registerUser(String username, int to, String id, String password,
                                    String verifyCode, String autoLogin, String province,
                                    ModelCallback<BaseModel<User>> callback) {
        // The encrypted value replaces the parameter before the call, so bindThirdPartyAccount
        // receives ciphertext while username, to, id, verifyCode, autoLogin and province go as
        // given.
        password = AesEncryptor.encrypt(password);
        Observable<BaseModel<User>> signUp =
                ApiProvider.getTrackApi().bindThirdPartyAccount(username, to, id, password, verifyCode, autoLogin, province);
        RequestHelper.subscribe(signUp, callback);
    }

    public static void login(String username, String password, String autoLogin,
                             ModelCallback<BaseModel<User>> callback) {
        // password goes to loginByMobile exactly as the caller supplied it, with no AesEncryptor
        // step in this method.
        Observable<BaseModel<User>> login = ApiProvider.getTrackApi().loginByMobile(username, password, autoLogin);
        RequestHelper.subscribe(login, callback);
    }

    public static void changePassword(String oldPassword, String newPassword,
                                      ModelCallback<BaseModel> callback) {
        // oldPassword and newPassword go unchanged to unbindThirdParty in that order.
        Observable<BaseModel> changePassword = ApiProvider.getTrackApi().unbindThirdParty(oldPassword, newPassword);
        RequestHelper.subscribe(changePassword, callback);
    }

    public static void checkVerifyCode(String phone, String verifyCode, String role,
                                       String condition, ModelCallback<BaseModel> callback) {
        // phone, verifyCode, role and condition are forwarded to bindMobileToThird unchanged.
        Observable<BaseModel> modelObservable =
                ApiProvider.getTrackApi().bindMobileToThird(phone, verifyCode, role, condition);
        RequestHelper.subscribe(modelObservable, callback);
    }

    public static void getCountryCodes(ModelCallback<BaseModel<List<CountryCode>>> callback) {
        Observable<BaseModel<List<CountryCode>>> observable = ApiProvider.getTrackApi().getCountryCodes();
        RequestHelper.subscribe(observable, callback);
    }

    public static void getUserInfo(ModelCallback<BaseModel<User>> callback) {
        Observable<BaseModel<User>> userInfo = ApiProvider.getTrackApi().getUserInfo();
        RequestHelper.subscribe(userInfo, callback);
    }

    public static void logout(ModelCallback<BaseModel> callback) {
        Observable<BaseModel> logout = ApiProvider.getTrackApi().logout();
        RequestHelper.subscribe(logout, callback);
    }

    public static void modifyUser(int kind, String new_kind, String condition,
                                  ModelCallback<BaseModel> callback) {
        // The argument order differs from this method's signature: new_kind is passed first and
        // kind second to changeMobile.
        Observable<BaseModel> modifyUser = ApiProvider.getTrackApi().changeMobile(new_kind, kind, condition);
        RequestHelper.subscribe(modifyUser, callback);
    }

    public static void resetPassword(String phone, String password,
                                     String confirmPassword, String verifyCode,
                                     ModelCallback<BaseModel> callback) {
        // The password and its confirmation are encrypted separately before changePassword
        // receives them with phone and verifyCode.
        password = AesEncryptor.encrypt(password);
        confirmPassword = AesEncryptor.encrypt(confirmPassword);
        Observable<BaseModel> resetPassword = ApiProvider.getTrackApi().changePassword(phone, password, confirmPassword, verifyCode);
        RequestHelper.subscribe(resetPassword, callback);
    }

    /**
     * Returns the updateProfile request unsubscribed; submitUserInfo subscribes this same request,
     * so the profile field order is defined in one place.
     */
    public static Observable<BaseModel> buildUserInfoRequest(String qq, String realName,
                                                             String wechatNo, String phone, String land) {
        Observable<BaseModel> userInfo = ApiProvider.getTrackApi().updateProfile(qq, realName,
                wechatNo, phone, land);
        return userInfo;
    }

    public static void submitUserInfo(String qq, String realName, String wechatNo, String phone,
                                      String land, ModelCallback<BaseModel> callback) {
        Observable<BaseModel> userInfo = buildUserInfoRequest(qq, realName, wechatNo, phone, land);
        RequestHelper.subscribe(userInfo, callback);
    }

    public static void loginWithCode(String phone, String verifyCode, String autoLogin,
                                     ModelCallback<BaseModel<User>> callback) {
        // The verification code, not a password, is encrypted here before the call to
        // loginByPassword.
        verifyCode = AesEncryptor.encrypt(verifyCode);
        Observable<BaseModel<User>> loginWithCode =
                ApiProvider.getTrackApi().loginByPassword(phone, verifyCode, autoLogin);
        RequestHelper.subscribe(loginWithCode, callback);
    }

    public static void authenticate(String frontCard, String verifyCode, String province,
                                    String reverseCard, String idcardNo, ModelCallback<BaseModel<User>> callback) {
        // frontCard, verifyCode, province, reverseCard and idcardNo reach loginThirdParty in that
        // order without encryption.
        Observable<BaseModel<User>> authenticate = ApiProvider.getTrackApi().loginThirdParty(frontCard, verifyCode,
                province, reverseCard, idcardNo);
        RequestHelper.subscribe(authenticate, callback);
    }

    public static void bindAccount(int to, String username, String password, String autoLogin,
                                   ModelCallback<BaseModel<User>> callback) {
        // Only the password is encrypted; to, username and autoLogin pass to register unchanged.
        password = AesEncryptor.encrypt(password);
        Observable<BaseModel<User>> bind = ApiProvider.getTrackApi().register(to, username, password, autoLogin);
        RequestHelper.subscribe(bind, callback);
    }

    public static void verifyAccount(String username, String password, String autoLogin,
                                     ModelCallback<BaseModel> callback) {
        // The encrypted password goes with username and autoLogin to resetPassword, and the
        // callback receives a bare BaseModel.
        password = AesEncryptor.encrypt(password);
        Observable<BaseModel> verify = ApiProvider.getTrackApi().resetPassword(username, password, autoLogin);
        RequestHelper.subscribe(verify, callback);
    }

    public static void sendSmsCode(String username, String value, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getTrackApi().sendSms(username, value), callback);
    }

    /**
     * checkAccount and searchUsers return their Observable instead of subscribing, so the caller
     * subscribes and handles the result.
     */
    public static Observable<BaseModel> checkAccount(String table, String value) {
        return ApiProvider.getTrackApi().submitFeedback(table, value);
    }

    public static Observable<BaseModel> searchUsers(String kindClass, String usernames, int pages) {
        return ApiProvider.getTrackApi().submitFeedbackWithPid(kindClass, usernames, pages);
    }

}
