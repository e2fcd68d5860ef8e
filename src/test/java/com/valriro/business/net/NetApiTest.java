/*
 * Drives the net.api wrappers end to end against a CloudApiServer that TestSupport starts for each
 * test; UserCache is cleared first so no earlier token carries over. register chains the SMS-code
 * request and the registration, using the code the server stored for that number. The tests build
 * on it: reading user info with the saved token, a non-ASCII Build.MODEL, a failed login surfacing
 * as failureCode and failureMessage, an invalid token becoming a PushMessage on the default
 * EventBus, and a two-file multipart upload. Each Result is awaited before its fields are read.
 */
package com.valriro.business.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.MediaResult;
import com.valriro.business.model.User;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.net.api.UserApi;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;
import com.valriro.push.c.PushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import car.guard.cn.TestSupport;
import car.guard.cn.TestSupport.Result;

import standin.cloud.CloudApiServer;

/** Requests made through the net.api wrappers reach the cloud stand-in and come back as models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetApiTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private CloudApiServer server;

    /** Catches the forced-logout event. */
    public static class Kicked {
        /**
         * Set by the subscriber when a PushMessage is posted; it stays null if none arrives.
         */
        PushMessage message;

        @Subscribe
        public void onPush(PushMessage message) {
            this.message = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startCloud();
        // Each test starts without a saved user; tests that need a token save one themselves.
        UserCache.clearUser();
    }

    /** Registers through sms/send and user/register, as the register screen does, and returns the user. */
    private User register(String mobile, String password) throws Exception {
        Result<BaseModel> sms = new Result<>();
        // bindDevice with the "register" purpose asks the server to issue a code; a null
        // failureMessage means the server accepted the request.
        ApiRequests.bindDevice(mobile, "register", sms);
        assertNull(sms.await().failureMessage);
        Result<BaseModel<User>> reg = new Result<>();
        // The code is read from server.accounts.lastCode for the same mobile and purpose, so
        // registration succeeds without a real message being delivered.
        UserApi.bindAccount(86, mobile, password, server.accounts.lastCode(mobile, "register"), reg);
        assertNull(reg.await().failureMessage);
        // Returns the registered user, whose token callers may save into UserCache.
        return reg.model.data;
    }

    @Test
    public void registerThenReadUserInfoWithTheToken() throws Exception {
        User registered = register("13800000001", "secret1");
        // The token header comes from UserCache, so the saved user is who getUserInfo answers for.
        UserCache.saveUser(registered);
        Result<BaseModel<User>> info = new Result<>();
        UserApi.getUserInfo(info);
        assertEquals(registered.user_id, info.await().model.data.user_id);
    }

    /** On a phone whose model name is in Chinese, requests still go through. */
    @Test
    public void aChineseModelNameDoesNotBreakRequests() throws Exception {
        // Build.MODEL is a static field shared by the whole run, so the old value is kept and
        // restored in finally.
        String model = Build.MODEL;
        // ReflectionHelpers overwrites the static field with a model name containing non-ASCII
        // characters, which the request path must carry without failing.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "小米 10");
        try {
            // register asserts that both of its requests succeeded, so reaching the end of this
            // call is the whole check.
            register("13800000005", "secret5");
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        }
    }

    @Test
    public void failuresReachOnFailureWithTheServerMessage() throws Exception {
        register("13800000002", "secret2");
        Result<BaseModel<User>> wrongPassword = new Result<>();
        // A wrong password leaves model null, gives failureCode 0, and passes the server's message
        // text through unchanged.
        UserApi.loginWithCode("13800000002", "nope", "jpush", wrongPassword);
        wrongPassword.await();
        assertNull(wrongPassword.model);
        assertEquals(Integer.valueOf(0), wrongPassword.failureCode);
        assertEquals("手机号或密码错误", wrongPassword.failureMessage);
    }

    @Test
    public void anInvalidTokenPostsPushMessageInsteadOfFailing() throws Exception {
        User user = register("13800000004", "secret4");
        UserCache.saveUser(user);
        // Logging in again gives a new token, so the saved one is no longer valid.
        Result<BaseModel<User>> login = new Result<>();
        UserApi.loginWithCode("13800000004", "secret4", "jpush", login);
        login.await().ok();

        Kicked kicked = new Kicked();
        // The subscriber is registered only around this request and unregistered in finally, so
        // the default bus holds no test object afterwards.
        EventBus.getDefault().register(kicked);
        try {
            Result<BaseModel<User>> info = new Result<>();
            UserApi.getUserInfo(info);
            info.await();
            // Neither a failure code nor a model arrives: the invalid token is reported only
            // through the PushMessage event, with the server's logout message.
            assertNull(info.failureCode);
            assertNull(info.model);
            assertNotNull(kicked.message);
            assertEquals("登录已失效，请重新登录", kicked.message.getMessage());
        } finally {
            EventBus.getDefault().unregister(kicked);
        }
    }

    @Test
    public void uploadSendsFilesAsMultipartAndReturnsTheirUrls() throws Exception {
        File dir = Files.createTempDirectory("upload").toFile();
        File image = new File(dir, "a.jpg");
        File video = new File(dir, "b.mp4");
        // The contents are arbitrary; the assertions look only at the returned file names.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Files.write(video.toPath(), new byte[]{4, 5});
        Result<BaseModel<MediaResult>> upload = new Result<>();
        ApiRequests.uploadFilesAsync(Arrays.asList(image, video), upload);
        MediaResult result = upload.await().model.data;
        // The result separates the files by type: one image URL ending in /a.jpg, and a video URL
        // ending in /b.mp4.
        assertEquals(1, result.images.size());
        assertTrue(result.images.get(0).endsWith("/a.jpg"));
        assertTrue(result.videos.get(0).endsWith("/b.mp4"));
    }
}
