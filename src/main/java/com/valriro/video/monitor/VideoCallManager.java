/*
 * Wraps a set of com.zenrimex.cloud objects behind one process-wide instance. init builds the
 * client, media device, call, storage, message channel, account and config objects, and the public
 * methods forward to them, returning false, null or 0 until init has run. SDK callbacks are turned
 * into event objects and posted on the default EventBus, so screens subscribe to events instead of
 * registering with the SDK. Video sizes live in static fields shared by onLogin, the resolution
 * setters and recordVideo, so the chosen resolution is reapplied after every successful login and
 * used for recordings. init must run before the other instance methods do anything.
 */
package com.valriro.video.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.zenrimex.cloud.JCAccount;
import com.zenrimex.cloud.JCAccountCallback;
import com.zenrimex.cloud.JCAccountItem;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallCallback;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCClientCallback;
import com.zenrimex.cloud.JCConfig;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceCallback;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.JCMessageChannel;
import com.zenrimex.cloud.JCMessageChannelCallback;
import com.zenrimex.cloud.JCMessageChannelItem;
import com.zenrimex.cloud.JCStorage;
import com.zenrimex.cloud.JCStorageCallback;
import com.zenrimex.cloud.JCStorageItem;
import com.justalk.cloud.lemon.MtcCallDb;
import com.justalk.cloud.lemon.MtcMedia;
import com.justalk.cloud.zmf.ZmfVideo;
import com.valriro.library.utils.MediaStorageUtils;
import com.valriro.video.monitor.events.BaseEvent;
import com.valriro.video.monitor.events.CallItemEvent;
import com.valriro.video.monitor.events.CallMessageEvent;
import com.valriro.video.monitor.events.EventType;
import com.valriro.video.monitor.events.LoginEvent;
import com.valriro.video.monitor.events.LogoutEvent;
import com.valriro.video.monitor.events.MessageEvent;
import com.valriro.video.monitor.events.StorageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class VideoCallManager {
    /**
     * All SDK handles stay null until init; every wrapper except startVideo checks its handle
     * before use.
     */
    private JCClient client;
    private JCCall call;
    private JCMediaDevice mediaDevice;
    private JCStorage storage;
    private JCMessageChannel messageChannel;
    private JCAccount account;
    private JCConfig config;
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Receive resolution pushed to MtcCallDb on login and by the resolution setters: 720x720 by
     * default, 1280x720 after setHighResolution.
     */
    private static int recvWidth = 720;
    private static int recvHeight = 720;

    /**
     * Size passed to videoRecord. It is public and can be changed directly, but the two setters
     * keep it in step with recvWidth and recvHeight.
     */
    public static int videoWidth = 720;
    public static int videoHeight = 720;

    /**
     * Copied into VideoRecordExtra on every recordVideo call, so a change takes effect on the next
     * recording.
     */
    public static int recordBitrate = 5000;
    public static int recordFramerate = 30;

    private JCClientCallback clientCallback = new JCClientCallback() {
        @Override
        public void onClientStateChange(int oldState, int newState) {
            EventBus.getDefault().post(new BaseEvent(EventType.CLIENT_STATE_CHANGE));
        }

        @Override
        public void onLogin(boolean result, int cause) {
            // The LoginEvent is posted before the media setup below, whether or not login
            // succeeded; on failure nothing else happens.
            EventBus.getDefault().post(new LoginEvent(result, cause));
            if (result) {
                // mediaDevice is non-null here: onLogin can only follow client.login, and init
                // creates mediaDevice right after client.
                mediaDevice.setVideoMode(3, null);
                MtcMedia.Mtc_MediaSetMicMute(true);

                MtcCallDb.Mtc_CallDbSetAnUsePresetVideoParams(false);
                // The two limits are passed as 200000 and 500000.
                MtcCallDb.Mtc_CallDbSetVideoArsParm(200 * 1000, 500 * 1000, 0, 0);
                MtcCallDb.Mtc_CallDbSetVideoRedFec(true);
                // Reapplies the current static receive size, so a setHighResolution call made
                // before login still holds after each new login.
                MtcCallDb.Mtc_CallDbSetAnVideoRecvResolution(recvWidth, recvHeight);
                MtcCallDb.Mtc_CallDbSetResolutionControl(false);
                MtcCallDb.Mtc_CallDbSetFullScreen(false);
            }
        }

        @Override
        public void onLogout(int cause) {
            EventBus.getDefault().post(new LogoutEvent(cause));
        }
    };
    private JCMediaDeviceCallback mediaDeviceCallback = new JCMediaDeviceCallback() {
        @Override
        public void onAudioOutputTypeChange(boolean speaker) {

        }

        @Override
        public void onCameraUpdate() {

        }

        @Override
        public void onRenderStart(JCMediaDeviceVideoCanvas canvas) {

        }

        @Override
        public void onRenderReceived(JCMediaDeviceVideoCanvas canvas) {

        }
    };

    private JCCallCallback callCallback = new JCCallCallback() {
        @Override
        public void onCallItemAdd(JCCallItem callItem) {
            // Each call change posts two events, the specific one first and then CALL_UI. A
            // subscriber that only refreshes the screen can listen for CALL_UI alone and gets one
            // event per add, remove or update.
            EventBus.getDefault().post(new CallItemEvent(callItem, EventType.CALL_ADD));
            EventBus.getDefault().post(new CallItemEvent(callItem, EventType.CALL_UI));
        }

        @Override
        public void onCallItemRemove(JCCallItem callItem, int cause, String cookie) {
            EventBus.getDefault().post(new CallItemEvent(callItem, EventType.CALL_REMOVE));
            EventBus.getDefault().post(new CallItemEvent(callItem, EventType.CALL_UI));
        }

        @Override
        public void onCallItemUpdate(JCCallItem callItem) {
            EventBus.getDefault().post(new CallItemEvent(callItem, EventType.CALL_UPDATE));
            EventBus.getDefault().post(new CallItemEvent(callItem, EventType.CALL_UI));
        }

        @Override
        public void onMessageReceive(String to, String content, JCCallItem callItem) {
            // The to argument is stored in the event's sender field.
            EventBus.getDefault().post(new CallMessageEvent(to, content, callItem));
        }
    };
    private JCStorageCallback storageCallback = new JCStorageCallback() {
        @Override
        public void onFileUpdate(JCStorageItem storageItem) {
            EventBus.getDefault().post(new StorageEvent(storageItem));
        }
    };
    private JCMessageChannelCallback messageChannelCallback = new JCMessageChannelCallback() {
        @Override
        public void onMessageRecv(JCMessageChannelItem item) {
            // false marks an incoming message; onMessageSendUpdate posts the same event type with
            // true.
            EventBus.getDefault().post(new MessageEvent(false, item));
        }

        @Override
        public void onMessageSendUpdate(JCMessageChannelItem item) {
            EventBus.getDefault().post(new MessageEvent(true, item));
        }
    };
    private JCAccountCallback accountCallback = new JCAccountCallback() {
        @Override
        public void onQueryUserStatusResult(int cookie, boolean result, List<JCAccountItem> list) {
        }
    };

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private VideoCallManager() {
    }

    public static VideoCallManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static pass-throughs to ZmfVideo; they depend neither on init nor on the singleton's fields.
     */
    public static int addRenderCallback(ZmfVideo.RenderCallback callback) {
        return ZmfVideo.renderAddCallback(callback);
    }

    public static int removeRenderCallback(int cookie) {
        return ZmfVideo.renderRemoveCallback(cookie);
    }

    public void stopVideo(JCMediaDeviceVideoCanvas canvas) {
        if (mediaDevice != null) mediaDevice.stopVideo(canvas);
    }

    public boolean hangUp(JCCallItem callItem) {
        if (call != null) return call.term(callItem, 0, null);
        return false;
    }

    public boolean answerCall(JCCallItem callItem, boolean video) {
        if (call != null) return call.answer(callItem, video);
        return false;
    }

    public boolean makeCall(String phone, boolean video, String cookie) {
        if (call != null) {
            return call.call(phone, video, cookie);
        }
        return false;
    }

    public boolean enableVideoUpload(JCCallItem callItem) {
        if (call != null) return call.enableUploadVideoStream(callItem);
        return false;

    }

    /**
     * Returns the first call item reporting active, in getCallItems order; null when none is
     * active or before init.
     */
    public JCCallItem getActiveCallItem() {
        if (call != null) {
            for (JCCallItem callItem : call.getCallItems()) {
                if (callItem.getActive()) {
                    return callItem;
                }
            }
        }
        return null;
    }

    public JCCall getCall() {
        return call;
    }

    /**
     * Returns 0 before init.
     */
    public int getClientState() {
        if (client != null) {
            return client.getState();
        }
        return 0;
    }

    /**
     * A null context leaves every handle null. The application context is used because the
     * singleton outlives any Activity. Order matters: mediaDevice needs client, and call needs
     * both. Calling init again replaces every handle with a new one, and nothing here releases the
     * old ones.
     */
    public void init(Context context) {
        if (context == null) return;
        client = JCClient.create(context.getApplicationContext(), APP_KEY, clientCallback, null);
        mediaDevice = JCMediaDevice.create(client, mediaDeviceCallback);
        call = JCCall.create(client, mediaDevice, callCallback);
        storage = JCStorage.create(client, storageCallback);
        messageChannel = JCMessageChannel.create(client, messageChannelCallback);
        account = JCAccount.create(accountCallback);
        config = JCConfig.create();
    }

    /**
     * Updates the shared statics and pushes the new receive size at once. Recordings started after
     * this use 1280x720, and onLogin reapplies the size on later logins.
     */
    public void setHighResolution() {
        recvWidth = 1280;
        recvHeight = 720;

        videoWidth = 1280;
        videoHeight = 720;

        MtcCallDb.Mtc_CallDbSetAnVideoRecvResolution(recvWidth, recvHeight);
    }

    /**
     * Logs in with the given id, using its last six characters as the password.
     */
    public boolean loginByAccount(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Example: id "user123456" gives password "123456". An id shorter than six characters
            // makes substring throw StringIndexOutOfBoundsException. A null or empty id returns
            // false without calling login.
            return login(id, id.substring(id.length() - 6));
        }
        return false;
    }

    public boolean login(String account, String password) {
        if (client != null) return client.login(account, password);
        return false;
    }

    public boolean logout() {
        if (client != null) return client.logout();
        return false;
    }

    public boolean muteCallItem(JCCallItem callItem) {
        if (call != null) return call.mute(callItem);
        return false;
    }

    /**
     * Returns receiving and recording to 720x720, undoing setHighResolution.
     */
    public void setDefaultResolution() {
        recvWidth = 720;
        recvHeight = 720;

        videoWidth = 720;
        videoHeight = 720;

        MtcCallDb.Mtc_CallDbSetAnVideoRecvResolution(recvWidth, recvHeight);
    }

    /**
     * Sends with type "text". It does nothing before init and ignores the send result, so delivery
     * is reported only through a MessageEvent with sent set to true.
     */
    public void sendTextMessage(String dest, String content) {
        if (messageChannel != null)
            messageChannel.sendMessage(0, dest, "text", content, null);
    }

    public void setForeground(boolean foreground) {
        if (client != null) client.setForeground(foreground);
    }

    /**
     * Creates the video directory if it is missing, then starts recording at videoWidth by
     * videoHeight with the current bitrate and framerate. Returns the file's absolute path on
     * success, and null if videoRecord fails or init has not run.
     */
    public String recordVideo(JCCallItem callItem) {
        if (call != null) {
            final File dir = new File(MediaStorageUtils.getVideoDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            JCCall.VideoRecordExtra extra = new JCCall.VideoRecordExtra();
            extra.framerate = recordFramerate;
            extra.bitrate = recordBitrate;
            extra.maxQp = 2;
            extra.minQp = 1;

            final File file = new File(dir, MediaStorageUtils.getVideoFileName());
            boolean result = call.videoRecord(callItem, true, true, videoWidth, videoHeight, file.toString(), extra);
            if (result) return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Requires init: mediaDevice is dereferenced without a null check, so calling this earlier
     * throws NullPointerException.
     */
    public JCMediaDeviceVideoCanvas startVideo(String cookie, int screenMode) {
        return mediaDevice.startVideo(cookie, screenMode);
    }

    public boolean stopAudio() {
        if (mediaDevice != null) return mediaDevice.stopAudio();
        return false;
    }

    public boolean stopCamera() {
        if (mediaDevice != null) return mediaDevice.stopCamera();
        return false;
    }

    public boolean stopVideoRecord(JCCallItem callItem) {
        // Uses the same videoRecord call as recordVideo, but with the first flag false, zero size,
        // an empty path and no extra.
        if (call != null) return call.videoRecord(callItem, false, true, 0, 0, "", null);
        return false;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily and only once.
     */
    private static final class SingletonHolder {
        private static final VideoCallManager instance = new VideoCallManager();
    }
}
