/*
 * Runs one live video-monitoring session with a device: after storage permission is granted, it
 * waits for the video client login if needed, then asks the server to open monitoring through
 * DeviceApi. After a successful reply it polls the command status once per second until the device
 * reports an outcome. It then answers the device's incoming call, starts recording, and draws
 * frames into a canvas. One main-thread Handler carries a timeout for every phase, and each new
 * phase clears it before arming the next. Closing stops the recording and stores its metadata
 * through DeviceCache; every exit path goes through stopMonitor before the screen finishes.
 */
package com.valriro.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.justalk.cloud.zmf.ZmfVideo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valriro.business.cache.DeviceCache;
import com.valriro.business.cache.UserCache;
import com.valriro.business.dialog.LoadingDialog;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.model.Address;
import com.valriro.business.model.Device;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.Operate;
import com.valriro.business.net.api.DeviceApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.utils.DateUtils;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.AppSettingsUtils;
import com.valriro.library.utils.LogUtils;
import com.valriro.media.widget.BezierWaveView;
import com.valriro.video.monitor.VideoCallManager;
import com.valriro.video.monitor.events.CallItemEvent;
import com.valriro.video.monitor.events.LoginEvent;
import com.valriro.video.monitor.events.MessageEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The state constants are compared as numbers elsewhere, such as state > STATE_IDLE and state <
 * STATE_FIRST_FRAME_WAIT, so their numeric order matters and renumbering them changes which
 * branches run.
 */
public class C09DeviceMonitorActivity extends BaseVideoPlayActivity implements View.OnClickListener {

    //状态:空闲
    private static final int STATE_IDLE = 0;
    //状态:正在发送指令
    private static final int STATE_SENDING_COMMAND = 1;
    //状态:指令成功
    private static final int STATE_COMMAND_SUCCESS = 2;
    //状态:指令失败
    private static final int STATE_COMMAND_FAILED = 3;
    //状态:指令轮询
    private static final int STATE_POLLING = 4;
    //状态:指令状态轮训超时，未查询到超时或接收
    private static final int STATE_POLL_TIMEOUT = 5;
    //状态:设备端接收指令超时
    private static final int STATE_DEVICE_TIMEOUT = 6;
    //状态:设备端已接收到指令
    private static final int STATE_DEVICE_RECEIVED = 7;
    //状态:设备端拒绝执行指令
    private static final int STATE_DEVICE_REJECTED = 8;
    //状态:设备端准备执行指令
    private static final int STATE_DEVICE_PREPARING = 9;
    //状态:开启接收第一帧画面延时任务
    private static final int STATE_FIRST_FRAME_WAIT = 10;
    //状态:设备接收指令后到收到第一帧画面超时
    private static final int STATE_FRAME_WAIT_TIMEOUT = 12;
    //状态:接收到设备端发起的视频通话请求
    private static final int STATE_CALL_REQUEST = 15;
    //状态:接收到设备端准备开启视频画面消息
    private static final int STATE_DEVICE_READY = 16;
    //状态:接收到设备端开启视频画面失败消息
    private static final int STATE_DEVICE_FAILURE = 17;
    //状态:读取视频帧超时
    private static final int STATE_FRAME_READ_TIMEOUT = 18;

    //收到设备端准备开启视频画面消息
    private static final String MSG_START_TEXT = "DEVICE_VIDEO_MONITOR_START";
    //收到设备端开启视频画面失败消息
    private static final String MSG_FAILURE_TEXT = "DEVICE_VIDEO_MONITOR_FAILURE";

    /**
     * what codes handled by mainHandler; each one marks a phase timeout, and MSG_TIMER_TICK is
     * sent only to timerHandler.
     */
    private static final int MSG_POLL_TIMEOUT = 1000;
    private static final int MSG_FIRST_FRAME_TIMEOUT = 1001;
    private static final int MSG_FRAME_TIMEOUT = 1002;
    private static final int MSG_TIMER_TICK = 2000;
    private static final int MSG_CONNECT_TIMEOUT = 3000;

    //网络状况等级:差
    private static final int NET_LEVEL_BAD = 1;
    //网络状况等级:一般
    private static final int NET_LEVEL_NORMAL = 2;
    //网络状况等级:良
    private static final int NET_LEVEL_GOOD = 3;
    private static final int NET_LEVEL_EXCELLENT = 4;

    //连接超时时长
    private static final int CONNECT_TIMEOUT_MS = 20 * 1000;
    //关闭界面延时时长
    private static final int CLOSE_DELAY_MS = 2 * 1000;

    /**
     * Tag for every LogUtils call here, and EXTRA_DEVICE is the intent key for the Serializable
     * Device read in onCreate.
     */
    private static final String TAG = "C09DeviceMonitorActivity";
    private static final String EXTRA_DEVICE = "device";

    /**
     * Starts as the intent device's number, or null when it is missing or empty, and is then
     * replaced by the device_number from the server's command reply. When it is empty,
     * startConnect calls getMonitorStatus instead of openMonitor.
     */
    private String deviceNo;
    /**
     * 连接状态
     */
    private int state = STATE_IDLE;
    /**
     * 是否已发送关闭指令
     */
    private boolean stopRequested = false;
    /**
     * 是否用户主动关闭
     */
    private boolean closingByUser = false;
    /**
     * 视频开始时间
     */
    private long startTimeMillis;

    private TextView statusText;
    private FrameLayout videoRenderView;
    private BezierWaveView bezierView;
    private ViewGroup connectLayout;
    private TextView addressView;
    private TextView timerView;
    private ImageView carNetView;
    private ImageView phoneNetView;
    private RadioGroup modeGroup;
    private ViewGroup videoInfoLayout;
    private Button frontButton;
    private Button backButton;
    private TextView networkStatusBad;

    private Disposable pollSubscription;
    /**
     * Holds every phase timeout and also the delayed finish runnables. Most phase changes call
     * removeCallbacksAndMessages(null), so normally only the latest timeout is still armed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Armed for CONNECT_TIMEOUT_MS by startMonitor and removed once the command reply
                // arrives, so it fires only when neither the server nor the login answered within
                // 20 seconds.
                case MSG_CONNECT_TIMEOUT:
                    showFailureMessage(R.string.monitor_connect_failure);
                    break;
                // Fires connectTimeoutMs after polling starts, unless a device outcome, call or
                // start message has cleared the handler first.
                case MSG_POLL_TIMEOUT:
                    setState(STATE_POLL_TIMEOUT);
                    finishAfterDelay();
                    break;
                // Armed by scheduleFirstFrameTimeout with displayTimeoutMs; the first frame clears
                // it in onFrame.
                case MSG_FIRST_FRAME_TIMEOUT:
                    setState(STATE_FRAME_WAIT_TIMEOUT);
                    showTimeoutToastAndFinish();
                    break;
                // Re-armed on every frame, so it fires only after a gap of videoTimeoutMs with no
                // frames.
                case MSG_FRAME_TIMEOUT:
                    setState(STATE_FRAME_READ_TIMEOUT);
                    showFrameErrorAndFinish();
                    break;
            }
        }
    };

    /**
     * Builds a control command from the selected mode and the pressed direction button. For
     * example, single mode with the right button gives type 1001 and value 4 + 4 = 8, whole mode
     * with back gives 1001 and 2, and 3D with left gives 1003 and 3. With no mode checked, type
     * stays 0 and value is just the direction.
     */
    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int type = 0;
            int value = 0;
            int selectedId = modeGroup.getCheckedRadioButtonId();
            if (selectedId == R.id.rb_whole) {
                type = 1000 + 1;
            } else if (selectedId == R.id.rb_single) {
                type = 1000 + 1;
                //单画面模式方向值偏移4
                value = 4;
            } else if (selectedId == R.id.rb_3d) {
                type = 1000 + 3;
            }

            int viewId = view.getId();
            if (viewId == R.id.btn_front) {
                value += 1;
            } else if (viewId == R.id.btn_back) {
                value += 2;
            } else if (viewId == R.id.btn_left) {
                value += 3;
            } else if (viewId == R.id.btn_right) {
                value += 4;
            }
            // Dropped silently unless a call is active; see sendControlCommand.
            sendControlCommand(type, value);
        }
    };

    /**
     * Shared by openMonitor and getMonitorStatus, so both ways of starting lead into the same
     * polling path.
     */
    private ModelCallback<BaseModel<Operate>> commandCallback = new ModelCallback<BaseModel<Operate>>() {
        @Override
        public void onSuccess(BaseModel<Operate> model) {
            // Either reply, success or failure, ends the connect-timeout phase.
            mainHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            final Operate data = model.data;
            // A reply whose data is missing or reports failure is treated like a failed request,
            // and the server's msg is shown before finishing.
            if (data == null || !data.isSuccess()) {
                setState(STATE_COMMAND_FAILED);
                showMessageAndFinish(model.msg);
                return;
            }
            setState(STATE_COMMAND_SUCCESS);
            // The server sends these timeouts in seconds, and they are stored in milliseconds; for
            // example, 15 becomes 15000. They must be set before pollCommandStatus, which arms the
            // poll timeout with connectTimeoutMs.
            connectTimeoutMs = data.connect_time_out * 1000;
            displayTimeoutMs = data.display_time_out * 1000;
            videoTimeoutMs = data.video_time_out * 1000;
            deviceNo = data.device_number;
            setStatusText(model.msg);
            pollCommandStatus(deviceNo, data.msg_id);
        }

        @Override
        public void onFailure(int code, String info) {
            super.onFailure(code, info);
            mainHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            setState(STATE_COMMAND_FAILED);
            // Codes below 1000 show the generic connect-failure text. Higher codes show the
            // server's own info string.
            if (code < 1000) {
                showFailureMessage(R.string.monitor_connect_failure);
            } else {
                showMessageAndFinish(info);
            }
        }
    };

    /**
     * Handle returned by VideoCallManager.addRenderCallback in onCreate and passed back to
     * removeRenderCallback in stopMonitor.
     */
    private int renderId;
    private JCMediaDeviceVideoCanvas videoCanvas;
    /**
     * Non-empty once recording has started. It prevents a second recordVideo on later CALL_UPDATE
     * events, and saveRecord skips saving when it is empty.
     */
    private String recordPath;
    private Address address;

    /**
     * Refreshes the elapsed-time label and the device network icon, then reposts itself every
     * second. The first frame starts it, and stopMonitor stops it.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Elapsed whole seconds since the first frame. For example, 3725 s becomes 01, 02 and
            // 05, shown as 01:02:05.
            int time = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
            String hour = new DecimalFormat("00").format(time / 3600);
            String min = new DecimalFormat("00").format(time % 3600 / 60);
            String sec = new DecimalFormat("00").format(time % 60);
            timerView.setText(String.format("%s:%s:%s", hour, min, sec));
            //网络检测
            carNetView.setImageResource(getNetStatusIcon(callItem));
            timerHandler.sendEmptyMessageDelayed(MSG_TIMER_TICK, 1000);
        }
    };

    /**
     * Set up in onCreate to report at once and then every 3000 ms, and started only when the
     * device's call is answered.
     */
    private NetSpeedMonitor netSpeedMonitor;
    private NetSpeedMonitor.OnNetSpeedChangedListener netSpeedListener = new NetSpeedMonitor.OnNetSpeedChangedListener() {
        @Override
        public void onNetSpeedChanged(int netSpeedLevel) {
            // Levels 0 and NET_LEVEL_BAD show the poor-network warning; NET_LEVEL_NORMAL and
            // NET_LEVEL_GOOD hide it.
            switch (netSpeedLevel) {
                case 0:
                    networkStatusBad.setVisibility(View.VISIBLE);
                    phoneNetView.setImageResource(R.drawable.icon_net_status_disconnected);
                    break;
                case NET_LEVEL_BAD:
                    networkStatusBad.setVisibility(View.VISIBLE);
                    phoneNetView.setImageResource(R.drawable.icon_net_status_bad);
                    break;
                case NET_LEVEL_NORMAL:
                    networkStatusBad.setVisibility(View.GONE);
                    phoneNetView.setImageResource(R.drawable.icon_net_status_normal);
                    break;
                case NET_LEVEL_GOOD:
                    networkStatusBad.setVisibility(View.GONE);
                    phoneNetView.setImageResource(R.drawable.icon_net_status_good);
                    break;
            }
        }
    };

    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // Monitoring starts at once only when both storage permissions are already held. Recording
        // in CALL_UPDATE writes the video to a path from recordVideo.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            startMonitor();
        } else {
            // Requests both permissions together; the Boolean is true only if every requested
            // permission was granted.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                startMonitor();
                            } else {
                                // On denial the screen cannot go on. Both dialog buttons finish
                                // it, and confirm first opens the app's settings page.
                                MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                                builder.setTitle(R.string.storage);
                                builder.setMessage(R.string.prompt_storage_permission_setting);
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AppSettingsUtils.openAppSettings(getActivity());
                                        finish();
                                    }
                                });
                                // Not cancelable, so the dialog can only close through one of its
                                // two finishing buttons.
                                builder.setCancelable(false);
                                builder.create().show();
                            }
                        }
                    });
        }
    }

    /**
     * The negative button has no listener and just closes the dialog, so the session keeps
     * running.
     */
    private void showCloseConfirmDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_hint);
        builder.setMessage(R.string.dialog_desc_confirm_close_video);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Set before the task runs, so the CALL_REMOVE caused by hanging up is logged as a
                // user close instead of showing the error toast.
                closingByUser = true;
                new SaveRecordTask(getActivity()).execute();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Teardown that may run several times: from finishAfterDelay, cancelConnectAndFinish and
     * onDestroy. Only the close request to the server is guarded by stopRequested.
     */
    private void stopMonitor() {
        // Sends closeMonitor at most once per screen, even though teardown itself repeats.
        if (!stopRequested) {
            stopRequested = true;
            DeviceApi.closeMonitor(deviceNo, new ModelCallback<BaseModel<Operate>>() {
                @Override
                public void onSuccess(BaseModel<Operate> model) {
                }
            });
        }
        // Stops polling, clears all handler timeouts and runnables, stops the timer and speed
        // monitor, detaches the frame callback, and hangs up the active call.
        cancelPollSubscription();
        mainHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        netSpeedMonitor.stop();
        VideoCallManager.removeRenderCallback(renderId);
        VideoCallManager.getInstance().hangUp(VideoCallManager.getInstance().getActiveCallItem());
    }

    /**
     * stopMonitor clears mainHandler first. The finish runnable is posted after that, so the
     * clearing does not remove it.
     */
    private void finishAfterDelay() {
        stopMonitor();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, CLOSE_DELAY_MS);
    }

    /**
     * pollSubscription is null until onSubscribe runs, and disposing an already disposed
     * subscription is skipped.
     */
    private void cancelPollSubscription() {
        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }
    }

    /**
     * doInBackground stops the recording and stores its metadata away from the main thread; the
     * loading dialog is shown before it and dismissed after.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveRecordTask extends AsyncTask<Void, Void, Void> {
        private LoadingDialog progressDialog;

        SaveRecordTask(Context context) {
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage("正在保存...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            saveRecord();
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // Sends the result-bearing cancel callback to the no-argument version, so the dialog
            // is dismissed on either path.
            onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Runs whether or not saveRecord actually stored anything, so the screen always closes
            // after the user confirms.
            showLookToastAndFinish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    private void saveRecord() {
        // Nothing is saved if recording never started or no call arrived.
        if (TextUtils.isEmpty(recordPath) || callItem == null) {
            return;
        }
        VideoCallManager jcCall = VideoCallManager.getInstance();
        // If the recording cannot be stopped, no LocalVideo entry is written.
        boolean stop = jcCall.stopVideoRecord(callItem);
        if (!stop) {
            return;
        }
        LocalVideo localVideo = new LocalVideo();
        localVideo.path = recordPath;
        localVideo.deviceNo = deviceNo;
        // Duration in milliseconds since the first frame. If no frame ever arrived,
        // startTimeMillis is 0 and this is the full current epoch time.
        localVideo.duration = System.currentTimeMillis() - startTimeMillis;
        localVideo.userId = UserCache.getUser().user_id;
        // Falls back to an empty string when loadAddress found no usable extra parameter.
        localVideo.address = address == null ? "" : address.addStr;
        localVideo.date = DateUtils.getCurrentTime();
        DeviceCache.saveLocalVideo(localVideo);
    }

    private void showLookToastAndFinish() {
        showToast3(R.string.toast_device_look);
        finishAfterDelay();
    }

    private void showFrameErrorAndFinish() {
        showToast3(R.string.toast_device_error);
        finishAfterDelay();
    }

    /**
     * Shows disconnected unless the call item's state is 3. Net status -2 and -1 map to bad, 0 to
     * normal, and 1 and 2 to good; any other value also shows disconnected.
     */
    private int getNetStatusIcon(JCCallItem callItem) {
        if (callItem.getState() != 3) {
            return R.drawable.icon_net_status_disconnected;
        }

        int netStatus = callItem.getNetStatus();
        switch (netStatus) {
            case -2:
            case -1:
                return R.drawable.icon_net_status_bad;
            case 0:
                return R.drawable.icon_net_status_normal;
            case 1:
            case 2:
                return R.drawable.icon_net_status_good;
            default:
                return R.drawable.icon_net_status_disconnected;
        }
    }

    /**
     * Milliseconds taken from the command reply. All are 0 until commandCallback succeeds.
     */
    private int connectTimeoutMs;
    private int displayTimeoutMs;
    private int videoTimeoutMs;

    /**
     * The state guard makes this run only once, while still idle, even though both startMonitor
     * and a successful login event call it.
     */
    private void startConnect(String deviceNo) {
        if (state > STATE_IDLE) {
            return;
        }
        // Asks for high resolution before the command is sent.
        VideoCallManager.getInstance().setHighResolution();
        setState(STATE_SENDING_COMMAND);
        if (TextUtils.isEmpty(deviceNo)) {
            DeviceApi.getMonitorStatus(commandCallback);
        } else {
            DeviceApi.openMonitor(deviceNo, commandCallback);
        }
    }

    /**
     * Used by the cancel button while connecting; it finishes at once, with no delay or save.
     */
    private void cancelConnectAndFinish() {
        stopMonitor();
        finish();
    }

    private void showFailureMessage(int resId) {
        showMessageAndFinish(getString(resId));
    }

    /**
     * Finishes after CLOSE_DELAY_MS but does not call stopMonitor; onDestroy does the teardown.
     */
    private void showMessageAndFinish(String info) {
        setStatusText(info);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, CLOSE_DELAY_MS);
    }

    private void showTimeoutToastAndFinish() {
        showToast3(R.string.toast_device_error);
        finishAfterDelay();
    }

    private void showStartingStatus() {
        showStatusResource(R.string.status_video_monitor_start);
    }

    /**
     * Null until the device's call arrives through CALL_ADD. Control commands, the back-key dialog
     * and saving all check it.
     */
    private JCCallItem callItem;

    /**
     * Removes the view before stopping the video, then clears the field so a later onFrame would
     * build a new canvas.
     */
    private void releaseVideoCanvas() {
        if (videoCanvas != null) {
            videoRenderView.removeView(videoCanvas.getVideoView());
            VideoCallManager.getInstance().stopVideo(videoCanvas);
            videoCanvas = null;
        }
    }

    /**
     * Commands go as a text message to the call's user id, and only while the call item's state is
     * 3. For example, type 1001 and value 5 build {"type"=1001, "msg"=5}.
     */
    private void sendControlCommand(int type, int value) {
        if (callItem != null && callItem.getState() == 3) {
            String text = "{\"type\"=" + type + ", \"msg\"=" + value + "}";
            VideoCallManager.getInstance().sendTextMessage(callItem.getUserId(), text);
        }
    }

    /**
     * The call's extra parameter is parsed as JSON into Address. If it is empty, fails to parse,
     * or has no addStr, the not-located text is shown. The label is updated through post on the
     * view.
     */
    private void loadAddress() {
        String na = getString(R.string.not_get_device_location);
        String text = callItem.getExtraParam();
        if (!TextUtils.isEmpty(text)) {
            try {
                // Also kept in the address field for saveRecord, even when addStr is empty.
                address = new Gson().fromJson(text, Address.class);
                if (!TextUtils.isEmpty(address.addStr)) {
                    na = address.addStr;
                }
            } catch (Exception ignore) {
            }
        }

        final String locationText = na;
        addressView.post(new Runnable() {
            @Override
            public void run() {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(locationText);
            }
        });
    }

    /**
     * Centered short toast that uses the custom toast_device layout in place of the default look.
     */
    private void showToast3(int resId) {
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.toast_device, null);
        TextView textView = layout.findViewById(R.id.text_view);
        textView.setText(resId);
        toast.setView(layout);
        toast.show();
    }

    private void startMonitor() {
        // Clears leftover timeouts and then gives the whole connection phase CONNECT_TIMEOUT_MS to
        // get a command reply.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);

        showStatusResource(R.string.monitor_connect_start);
        // Client state 3 connects now. State 1 starts a login first, and onLoginEvent continues
        // from there. Any other value only waits for the connect timeout.
        int clientState = VideoCallManager.getInstance().getClientState();
        if (clientState == 3) {
            startConnect(deviceNo);
        } else if (clientState == 1) {
            LogUtils.d(TAG, "尝试登录菊风");
            VideoCallManager.getInstance().loginByAccount(UserCache.getToken());
        }
    }

    /**
     * Asks for the command's status once per second until the device reports an outcome or a later
     * event moves the state on. The whole phase is limited to connectTimeoutMs.
     */
    private void pollCommandStatus(final String deviceNo, final String msg_id) {
        // Must be set before subscribing, because the reply handler stops polling in any state
        // other than polling or received.
        setState(STATE_POLLING);
        // The first request goes out after one second. flatMap does not wait, so a slow reply can
        // overlap the next request.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<BaseModel<Operate>>>() {
                    @Override
                    public ObservableSource<BaseModel<Operate>> apply(Long aLong) throws Exception {
                        return DeviceApi.requestMonitor(deviceNo, msg_id);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelCallback<BaseModel<Operate>>() {
                    @Override
                    public void onSuccess(BaseModel<Operate> model) {
                        // Replies can still arrive after a call or start message has moved the
                        // state on. Any state other than polling or received stops the poll here.
                        if (state != STATE_POLLING && state != STATE_DEVICE_RECEIVED) {
                            cancelPollSubscription();
                            return;
                        }

                        LogUtils.d(TAG, model.msg);
                        setStatusText(model.msg);
                        final Operate data = model.data;
                        // Status 1 maps to device timeout, 2 to received, where polling goes on, 3
                        // to rejected, and 4 to preparing, which moves to the first-frame wait.
                        // Any other status, or missing data, only updates the status text.
                        if (data != null) {
                            switch (data.status) {
                                case 1:
                                    setState(STATE_DEVICE_TIMEOUT);
                                    cancelPollSubscription();
                                    finishAfterDelay();
                                    break;
                                case 2:
                                    setState(STATE_DEVICE_RECEIVED);
                                    break;
                                case 3:
                                    setState(STATE_DEVICE_REJECTED);
                                    cancelPollSubscription();
                                    finishAfterDelay();
                                    break;
                                case 4:
                                    setState(STATE_DEVICE_PREPARING);
                                    cancelPollSubscription();
                                    scheduleFirstFrameTimeout();
                                    break;
                            }
                        }
                    }

                    // Keeps the disposable so cancelPollSubscription and stopMonitor can end the
                    // interval.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        pollSubscription = disposable;
                    }
                });
        // Replaces the connect timeout with the poll timeout. It runs right after subscribing,
        // before the first one-second tick.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.sendEmptyMessageDelayed(MSG_POLL_TIMEOUT, connectTimeoutMs);
    }

    private void showStatusResource(int resId) {
        setStatusText(getString(resId));
    }

    private void setStatusText(String string) {
        statusText.setText(string);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallItemEvent event) {
        switch (event.getType()) {
            case CALL_ADD:
                // Arms the first-frame timeout only if no earlier event has done so, then replaces
                // the state with STATE_CALL_REQUEST.
                if (state < STATE_FIRST_FRAME_WAIT) {
                    scheduleFirstFrameTimeout();
                }
                setState(STATE_CALL_REQUEST);
                cancelPollSubscription();
                callItem = event.callItem;
                VideoCallManager.getInstance().enableVideoUpload(callItem);
                // The call is answered with video, but the local camera and audio are stopped, so
                // only the device's picture is received.
                VideoCallManager.getInstance().answerCall(callItem, true);
                VideoCallManager.getInstance().stopCamera();
                VideoCallManager.getInstance().stopAudio();
                loadAddress();
                netSpeedMonitor.start();
                break;
            case CALL_UPDATE:
                // Recording starts on the first update only. Later updates find recordPath set and
                // skip it.
                if (TextUtils.isEmpty(recordPath)) {
                    VideoCallManager jcCall = VideoCallManager.getInstance();
                    jcCall.muteCallItem(callItem);
                    recordPath = jcCall.recordVideo(callItem);
                }
                break;
            case CALL_REMOVE:
                // A call removed without the user's confirmation counts as a stream error and
                // closes the screen.
                if (!closingByUser) {
                    LogUtils.d(TAG, "异常移除视频通话");
                    showFrameErrorAndFinish();
                } else {
                    LogUtils.d(TAG, "主动移除视频通话");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel_connect) {
            cancelConnectAndFinish();
        } else if (v.getId() == R.id.btn_close_connect) {
            showCloseConfirmDialog();
        } else if (v.getId() == R.id.video_render_view) {
            // Tapping the video toggles the overlay holding the time, address and network info.
            if (videoInfoLayout.getVisibility() == View.VISIBLE) {
                videoInfoLayout.setVisibility(View.GONE);
            } else {
                videoInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c09_device_monitor);
        EventBus.getDefault().register(this);
        // With no device extra, deviceNo stays null and startConnect uses getMonitorStatus.
        final Device device = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (device != null && !TextUtils.isEmpty(device.deviceNo)) {
            deviceNo = device.deviceNo;
        }

        statusText = findViewById(R.id.tv_connect_status);
        videoRenderView = findViewById(R.id.video_render_view);
        connectLayout = findViewById(R.id.connect_layout);
        bezierView = findViewById(R.id.bezier_view);
        addressView = findViewById(R.id.address_view);
        timerView = findViewById(R.id.timer_view);
        carNetView = findViewById(R.id.car_net_view);
        phoneNetView = findViewById(R.id.phone_net_view);
        networkStatusBad = findViewById(R.id.network_status_bad);
        modeGroup = findViewById(R.id.rg_mode);
        videoInfoLayout = findViewById(R.id.video_info_layout);
        frontButton = findViewById(R.id.btn_front);
        backButton = findViewById(R.id.btn_back);

        // The frame callback is registered before connecting, so the first frame can start the
        // timer and canvas.
        renderId = VideoCallManager.addRenderCallback(renderCallback);
        netSpeedMonitor = new NetSpeedMonitor();
        netSpeedMonitor.setInitialDelay(0L);
        netSpeedMonitor.setInterval(3000L);
        netSpeedMonitor.setOnNetSpeedChangedListener(netSpeedListener);

        findViewById(R.id.btn_cancel_connect).setOnClickListener(this);
        findViewById(R.id.btn_close_connect).setOnClickListener(this);

        frontButton.setOnClickListener(modeClickListener);
        backButton.setOnClickListener(modeClickListener);
        findViewById(R.id.btn_left).setOnClickListener(modeClickListener);
        findViewById(R.id.btn_right).setOnClickListener(modeClickListener);

        videoRenderView.setOnClickListener(this);
        // Changing the mode also sends a command to the device: whole sends value 1, single sends
        // 5, and 3D sends 23, all with type 1001. The front and back buttons are renamed up and
        // down in 3D.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                if (viewId == R.id.rb_whole) {
                    frontButton.setText(R.string.device_monitor_model_front);
                    backButton.setText(R.string.device_monitor_model_back);
                    sendControlCommand(1000 + 1, 1);
                } else if (viewId == R.id.rb_single) {
                    frontButton.setText(R.string.device_monitor_model_front);
                    backButton.setText(R.string.device_monitor_model_back);
                    sendControlCommand(1000 + 1, 5);
                } else if (viewId == R.id.rb_3d) {
                    frontButton.setText(R.string.device_monitor_model_up);
                    backButton.setText(R.string.device_monitor_model_down);
                    sendControlCommand(1000 + 1, 23);
                }
            }
        });

        // Starts the whole flow. Monitoring begins only after the permission check passes.
        requestStoragePermission();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        bezierView.stopAnimation();
        // Covers every exit, including system destruction; the canvas is released after the call
        // is hung up.
        stopMonitor();
        releaseVideoCanvas();
    }

    @Override
    protected boolean shouldKeepScreenOn() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a call present, the first press of back asks for confirmation in place of closing.
        // A held key's repeats are ignored, and before a call arrives, back closes normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && callItem != null) {
            showCloseConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ZmfVideo.RenderCallback renderCallback = new ZmfVideo.RenderCallback() {
        @Override
        public boolean onFrame(String renderId, int sourceType, int angle, int mirror, int width, int height, ByteBuffer byteBuffer, int timestamp) {
            // Each frame clears the handler and re-arms the frame-read timeout. This also ends the
            // first-frame timeout once frames flow.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.sendEmptyMessageDelayed(MSG_FRAME_TIMEOUT, videoTimeoutMs);
            LogUtils.d(TAG, "renderId=" + renderId +
                    " sourceType=" + sourceType +
                    " angle=" + angle +
                    " mirror=" + mirror +
                    " width=" + width +
                    " height=" + height +
                    " byteBuffer=" + byteBuffer +
                    " timestamp=" + timestamp);

            // Frames without a buffer return before any view work, though they still reset the
            // timeout.
            if (byteBuffer == null) {
                return false;
            }

            // This outer check avoids posting a runnable for every frame once the connect layout
            // is hidden. The inner check handles several frames queued before the first post runs.
            if (connectLayout.getVisibility() != View.GONE) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connectLayout.getVisibility() != View.GONE) {
                            connectLayout.setVisibility(View.GONE);
                            bezierView.stopAnimation();
                        }
                        // startTimeMillis is 0 only before the first displayed frame, so the timer
                        // starts once.
                        if (startTimeMillis == 0) {
                            startTimeMillis = System.currentTimeMillis();
                            timerHandler.sendEmptyMessage(MSG_TIMER_TICK);
                        }
                    }
                });
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The canvas is created once, for the call's render id, when the call item's
                    // state is 3. It is rotated 270 and added to the render container.
                    if (callItem != null) {
                        if (callItem.getState() == 3) {
                            if (videoCanvas == null) {
                                videoCanvas = VideoCallManager.getInstance().startVideo(callItem.getRenderId(), 2);
                                videoCanvas.getVideoView().setId(View.generateViewId());
                                videoCanvas.rotate(270);
                                videoRenderView.addView(videoCanvas.getVideoView());
                            }
                        }
                    }
                }
            });
            return false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A successful login continues the connect started in startMonitor. A failed one shows the
        // failure and finishes.
        if (event.success) {
            LogUtils.d(TAG, "菊风登录成功");
            startConnect(deviceNo);
        } else {
            LogUtils.d(TAG, "菊风登录失败");
            showFailureMessage(R.string.monitor_connect_failure);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only incoming, non-empty texts are checked, and only the two device texts change
        // anything.
        if (event.sent) {
            return;
        }
        if (event.messageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(event.messageItem.getText())) {
            return;
        }

        switch (event.messageItem.getText()) {
            case MSG_START_TEXT:
                // Like CALL_ADD, this arms the first-frame timeout only if it was not armed
                // earlier. It stops polling and shows the starting status.
                if (state < STATE_FIRST_FRAME_WAIT) {
                    scheduleFirstFrameTimeout();
                }
                setState(STATE_DEVICE_READY);
                cancelPollSubscription();
                showStartingStatus();
                break;
            case MSG_FAILURE_TEXT:
                setState(STATE_DEVICE_FAILURE);
                cancelPollSubscription();
                showTimeoutToastAndFinish();
                break;
        }
    }

    /**
     * Stops polling, clears any connect or poll timeout, and gives the device displayTimeoutMs to
     * deliver its first frame.
     */
    public void scheduleFirstFrameTimeout() {
        setState(STATE_FIRST_FRAME_WAIT);
        cancelPollSubscription();
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.sendEmptyMessageDelayed(MSG_FIRST_FRAME_TIMEOUT, displayTimeoutMs);
    }

    /**
     * Only records the state and logs it; the callers run the matching timeouts and UI changes.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_SENDING_COMMAND:
                LogUtils.d(TAG, "下发视频监控指令");
                break;
            case STATE_COMMAND_SUCCESS:
                LogUtils.d(TAG, "下发视频监控指令成功");
                break;
            case STATE_COMMAND_FAILED:
                LogUtils.d(TAG, "下发视频监控指令失败");
                break;
            case STATE_POLLING:
                LogUtils.d(TAG, "开启指令状态轮训");
                break;
            case STATE_POLL_TIMEOUT:
                LogUtils.d(TAG, "指令状态轮训超时，未查询到超时或接收");
                break;
            case STATE_DEVICE_TIMEOUT:
                LogUtils.d(TAG, "指令轮训：设备端接收指令超时");
                break;
            case STATE_DEVICE_RECEIVED:
                LogUtils.d(TAG, "指令轮训：设备端已接收到指令");
                break;
            case STATE_DEVICE_REJECTED:
                LogUtils.d(TAG, "指令轮训：设备端拒绝执行指令");
                break;
            case STATE_DEVICE_PREPARING:
                LogUtils.d(TAG, "指令轮训：设备端准备执行指令");
                break;
            case STATE_FIRST_FRAME_WAIT:
                LogUtils.d(TAG, "开启接收第一帧画面延时任务");
                break;
            case STATE_FRAME_WAIT_TIMEOUT:
                LogUtils.d(TAG, "设备接收指令后到收到第一帧画面超时");
                break;
            case STATE_CALL_REQUEST:
                LogUtils.d(TAG, "接收到设备端发起的视频通话请求");
                break;
            case STATE_DEVICE_READY:
                LogUtils.d(TAG, "接收到设备端准备开启视频画面消息");
                break;
            case STATE_DEVICE_FAILURE:
                LogUtils.d(TAG, "接收到设备端开启视频画面失败消息");
                break;
            case STATE_FRAME_READ_TIMEOUT:
                LogUtils.d(TAG, "读取视频帧超时");
                break;
        }
    }
}
