/*
 * Shows a camera device's settings, reads their current values from the device and sends changes
 * back through FileRequests get and set calls named by the constants below. onCreate binds the
 * option rows, makes this activity their click listener and calls loadSettings, whose callbacks
 * write each row's hint text or the audio switch as replies arrive. Tapping a row opens a picker
 * with that row's current hint as its starting value, and onActivityResult copies the returned
 * label into the hint, matched by request code. The format and recovery rows ask for confirmation
 * first. A successful recovery runs loadSettings again so the rows show the restored values.
 */
package com.valriro.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.widget.OptionItemLayout;
import com.valriro.business.widget.SwitchButton;
import com.valriro.library.http.rx.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class DeviceSettingActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * The request codes run from 1001 to 1004, one for each picker, and onActivityResult uses them
     * to tell the results apart.
     */
    private static final int REQUEST_CODE_BASE = 1000;
    private static final int REQUEST_RECORD_QUALITY = REQUEST_CODE_BASE + 1;
    private static final int REQUEST_CRASH_SENSE = REQUEST_CODE_BASE + 2;
    private static final int REQUEST_VOICE = REQUEST_CODE_BASE + 3;
    private static final int REQUEST_LOOPING_VIDEO = REQUEST_CODE_BASE + 4;

    /**
     * Read in onCreate; the id is passed on only to DeviceInfoActivity.
     */
    private static final String EXTRA_DEVICE_ID = "deviceId";

    public static void startWithDeviceId(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceSettingActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    public static final int ZERO = 0x0;
    public static final int VALUE_16 = 0x10;
    /**
     * The first argument of the FileRequests calls: get reads a value and set writes one.
     */
    public static final String METHOD_GET = "get";
    public static final String METHOD_SET = "set";

    /**
     * Used as the second argument of FileRequests. For one setting a get call uses the full menu
     * path and a set call uses the short key: VIDEO_RES_MENU is "Camera.Menu.VideoRes", while
     * DeviceRecordQualityActivity writes the same setting with "VideoRes".
     */
    public static final String VIDEO_KEY = "Video";
    public static final String VIDEO_RES_KEY = "VideoRes";
    public static final String VIDEO_RES_MENU = "Camera.Menu." + VIDEO_RES_KEY;
    public static final String LOOPING_VIDEO_KEY = "LoopingVideo";
    public static final String LOOPING_VIDEO_MENU = "Camera.Menu." + LOOPING_VIDEO_KEY;
    public static final String SOUND_RECORD_KEY = "SoundRecord";
    public static final String RECORD_WITH_AUDIO_MENU = "Camera.Menu.RecordWithAudio";
    public static final String VOICE_SWITCH_KEY = "VoiceSwitch";
    public static final String VOICE_SWITCH_MENU = "Camera.Menu." + VOICE_SWITCH_KEY;
    public static final String PLAYBACK_VOLUME_KEY = "PlaybackVolume";
    public static final String PLAYBACK_VOLUME_MENU = "Camera.Menu." + PLAYBACK_VOLUME_KEY;
    public static final String G_SENSOR_KEY = "GSensor";
    public static final String G_SENSOR_SENSITIVITY_MENU = "Camera.Menu.GSensorSensitivity";
    public static final String WIFI_CRYPTO_KEY_MENU = "Net.WIFI_AP.CryptoKey";

    public static final String MODE_NORMAL = "Normal";
    public static final String MODE_EVENT = "Event";
    public static final String MODE_PHOTO = "Photo";

    public static final String CARD_INFO_MENU = "Camera.Menu.CardInfo.*";
    public static final String SD_CARD_ID = "SD0";
    public static final String CAMERA_FRONT = "front";
    public static final String CAMERA_REAR = "rear";
    public static final String DIR_KEY = "dir";
    public static final String EXTRA_REAR_DIR = "reardir";
    public static final String FIRMWARE_VERSION_KEY = "devinfo.fwver";
    public static final String DEVICE_NUMBER_KEY = "devinfo.devicenumber";
    public static final String ALL = "all";
    public static final String STOP_CMD = "stop";

    /**
     * Sent with set and an empty value by the recovery dialog.
     */
    public static final String RESET_TO_DEFAULT_CMD = "reset_to_default";

    private String deviceId;

    /**
     * Acts only on the audio-recording switch. Each toggle sends SoundRecord as ON or OFF, and
     * onNext does nothing beyond the base call.
     */
    private SwitchButton.CheckedChangeListener recordSwitchListener = new SwitchButton.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.button_record) {
                FileRequests.fetchContent(
                        METHOD_SET, SOUND_RECORD_KEY, isChecked ? "ON" : "OFF",
                        new SimpleObserver<ResponseBody>() {
                            @Override
                            public void onNext(@NonNull ResponseBody body) {
                                super.onNext(body);
                            }
                        }
                );
            }
        }
    };

    @SuppressLint("CheckResult")
    private void showFormatDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_hint);
        builder.setMessage(R.string.dialog_desc_format);
        builder.setPositiveButton(R.string.cancel, null);
        // Confirm sits on the negative button and cancel on the positive one, and only confirm
        // starts the format request.
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // subscribe runs on an io thread and only starts the request. The emitter
                // completes as soon as fetchContent returns, and the observer below ignores every
                // signal, so the reply is handled only by the SimpleObserver.
                Observable.create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                        // Asks the device to format card SD0; the toast appears only when the
                        // reply text contains OK.
                        FileRequests.fetchContent(METHOD_SET, SD_CARD_ID, "format", new SimpleObserver<ResponseBody>() {
                            @Override
                            public void onNext(@NonNull ResponseBody body) {
                                super.onNext(body);
                                try {
                                    String result = body.string();
                                    result.replaceAll("\n", "");
                                    if (result.contains("OK")) {
                                        showLongToast(R.string.format_success);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
    
    @SuppressLint("CheckResult")
    private void showRecoveryDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_hint);
        builder.setMessage(R.string.dialog_desc_recovery);
        builder.setPositiveButton(R.string.cancel, null);
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Observable.create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                        // Same flow as the format dialog. On a reply that contains OK it runs
                        // loadSettings again, so every row shows the device's restored values.
                        FileRequests.fetchContent(METHOD_SET, RESET_TO_DEFAULT_CMD, "", new SimpleObserver<ResponseBody>() {
                            @Override
                            public void onNext(@NonNull ResponseBody body) {
                                super.onNext(body);
                                try {
                                    String result = body.string();
                                    result.replaceAll("\n", "");
                                    if (result.contains("OK")) {
                                        showLongToast(R.string.recovery_success);
                                        loadSettings();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Sends six independent reads. Each callback updates its own widget in whatever order the
     * replies arrive. Both the volume read and the voice switch read write voiceItem, so whichever
     * reply comes last decides its hint.
     */
    private void loadSettings() {
        // The checks run in the order 2K, 1080P, 720P, and a reply that contains none of them
        // leaves the hint unchanged. The hint must hold one of these labels, because onClick
        // passes it to DeviceRecordQualityActivity to mark the checked row.
        FileRequests.fetchFile(METHOD_GET, VIDEO_RES_MENU, new SimpleObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    String param = body.string();
                    param.replaceAll("\n", "");
                    if (param.contains("2K")) {
                        recordQualityItem.setHintText("2K");
                    } else if (param.contains("1080P")) {
                        recordQualityItem.setHintText("1080P");
                    } else if (param.contains("720P")) {
                        recordQualityItem.setHintText("720P");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        FileRequests.fetchFile(METHOD_GET, PLAYBACK_VOLUME_MENU, new SimpleObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    String param = body.string();
                    param.replaceAll("\n", "");
                    Log.e("OkHttp", "KEY_DEVICE_PROPERTY_VIDEO_DIVIDE_GET result = " + param);
                    // The codes 00, 02, 05 and 08 map to four fixed labels, and the first code
                    // found wins, so a reply that contains both 00 and 05 gets the label for 00.
                    if (param.contains("00")) {
                        voiceItem.setHintText("关");
                    } else if (param.contains("02")) {
                        voiceItem.setHintText("小");
                    } else if (param.contains("05")) {
                        voiceItem.setHintText("中");
                    } else if (param.contains("08")) {
                        voiceItem.setHintText("大");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        FileRequests.fetchFile(METHOD_GET, G_SENSOR_SENSITIVITY_MENU, new SimpleObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    String param = body.string();
                    param.replaceAll("\n", "");
                    // OFF, LEVEL0, LEVEL2 and LEVEL4 each map to one fixed label, with OFF tested
                    // first; any other reply leaves the hint as it was.
                    if (param.contains("OFF")) {
                        crashSenseItem.setHintText("关");
                    } else if (param.contains("LEVEL0")) {
                        crashSenseItem.setHintText("低");
                    } else if (param.contains("LEVEL2")) {
                        crashSenseItem.setHintText("中");
                    } else if (param.contains("LEVEL4")) {
                        crashSenseItem.setHintText("高");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        FileRequests.fetchFile(METHOD_GET, RECORD_WITH_AUDIO_MENU, new SimpleObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    String param = body.string();
                    param.replaceAll("\n", "");
                    // The switch is set only when ON or OFF appears in the reply, with ON tested
                    // first; otherwise it keeps its current state.
                    if (param.contains("ON")) {
                        recordSwitch.setChecked(true, false);
                    } else if (param.contains("OFF")) {
                        recordSwitch.setChecked(false, false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        FileRequests.fetchFile(METHOD_GET, LOOPING_VIDEO_MENU, new SimpleObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    String param = body.string();
                    // The labels of DeviceVideoDivideActivity's list, so that its row shows as checked.
                    if (param.contains("1MIN")) {
                        loopingVideoItem.setHintText("1MIN");
                    } else if (param.contains("2MIN")) {
                        loopingVideoItem.setHintText("2MIN");
                    } else if (param.contains("3MIN")) {
                        loopingVideoItem.setHintText("3MIN");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        FileRequests.fetchFile(METHOD_GET, VOICE_SWITCH_MENU, new SimpleObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    String param = body.string();
                    param.replaceAll("\n", "");
                    // Writes the same four labels as the volume read, chosen here by OFF, LEVEL0,
                    // LEVEL2 and LEVEL4 instead of the numeric codes.
                    if (param.contains("OFF")) {
                        voiceItem.setHintText("关");
                    } else if (param.contains("LEVEL0")) {
                        voiceItem.setHintText("小");
                    } else if (param.contains("LEVEL2")) {
                        voiceItem.setHintText("中");
                    } else if (param.contains("LEVEL4")) {
                        voiceItem.setHintText("大");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves every hint as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Each request code reads its own extra. For example, code 1001 reads EXTRA_RECORD_QUALITY
        // from DeviceRecordQualityActivity and copies that label into the quality row.
        if (requestCode == REQUEST_RECORD_QUALITY) {
            String quality = data.getStringExtra(DeviceRecordQualityActivity.EXTRA_RECORD_QUALITY);
            recordQualityItem.setHintText(quality);
        } else if (requestCode == REQUEST_CRASH_SENSE) {
            String crashSense = data.getStringExtra("crash_sense");
            crashSenseItem.setHintText(crashSense);
        } else if (requestCode == REQUEST_VOICE) {
            String voiceSense = data.getStringExtra("voice");
            voiceItem.setHintText(voiceSense);
        } else if (requestCode == REQUEST_LOOPING_VIDEO) {
            loopingVideoItem.setHintText(data.getStringExtra(DeviceVideoDivideActivity.EXTRA_TIME));
        }
    }

    /**
     * Bound in onCreate. The loadSettings callbacks and onActivityResult write to these rows, so
     * they must be bound before loadSettings runs.
     */
    public OptionItemLayout wifiPasswordItem;
    public OptionItemLayout recordQualityItem;
    public OptionItemLayout crashSenseItem;
    public OptionItemLayout deviceInfoItem;
    public OptionItemLayout formatItem;
    public OptionItemLayout recoveryItem;
    public OptionItemLayout voiceItem;
    public OptionItemLayout loopingVideoItem;
    public SwitchButton recordSwitch;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_modify_wifi_password) {
            DeviceModifyPwdActivity.start(this);
        } else if (id == R.id.layout_record_quality) {
            // The current hint is the picker's starting value; with the hint 720P, the quality
            // screen opens with its 720P row checked.
            DeviceRecordQualityActivity.startForResult(
                    this, recordQualityItem.mHintView.getText().toString(), REQUEST_RECORD_QUALITY);
        } else if (id == R.id.layout_crash_sense) {
            DeviceCrashSenseActivity.start(this, crashSenseItem.mHintView.getText().toString(), REQUEST_CRASH_SENSE);
        } else if (id == R.id.layout_voice) {
            DeviceVoiceActivity.start(this, voiceItem.mHintView.getText().toString(), REQUEST_VOICE);
        } else if (id == R.id.layout_looping_video) {
            DeviceVideoDivideActivity.start(this, loopingVideoItem.mHintView.getText().toString(), REQUEST_LOOPING_VIDEO);
        } else if (id == R.id.layout_device_info) {
            // deviceId comes from the launching intent in onCreate and is null if that extra was
            // missing.
            DeviceInfoActivity.start(this, deviceId);
        } else if (id == R.id.layout_format) {
            showFormatDialog();
        } else if (id == R.id.layout_recovery) {
            showRecoveryDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);

        wifiPasswordItem = findViewById(R.id.layout_modify_wifi_password);
        recordQualityItem = findViewById(R.id.layout_record_quality);
        crashSenseItem = findViewById(R.id.layout_crash_sense);
        deviceInfoItem = findViewById(R.id.layout_device_info);
        formatItem = findViewById(R.id.layout_format);
        recoveryItem = findViewById(R.id.layout_recovery);
        voiceItem = findViewById(R.id.layout_voice);
        loopingVideoItem = findViewById(R.id.layout_looping_video);
        recordSwitch = findViewById(R.id.button_record);

        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_device_setting);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);

        wifiPasswordItem.setOnClickListener(this);
        recordQualityItem.setOnClickListener(this);
        crashSenseItem.setOnClickListener(this);
        deviceInfoItem.setOnClickListener(this);
        formatItem.setOnClickListener(this);
        recoveryItem.setOnClickListener(this);
        voiceItem.setOnClickListener(this);
        loopingVideoItem.setOnClickListener(this);
        // Only the switch uses recordSwitchListener, while all the rows share onClick.
        recordSwitch.setOnCheckedChangeListener(recordSwitchListener);

        // deviceId is read after loadSettings, which does not use it; only onClick needs it, and
        // clicks arrive after onCreate returns.
        loadSettings();
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
    }
}
