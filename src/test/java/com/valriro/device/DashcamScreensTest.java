/*
 * Runs the dash-cam screens against a DashcamServer that setUp starts, points the app at, resets
 * to default settings, and allows to accept writes. Helpers read an OptionItemLayout's hint text,
 * build an activity from the Intent a screen started, and tap a row of an option list after
 * forcing a layout. The tests cover the Wi-Fi device check for the right and a wrong number,
 * settings reads and writes through sub-screens, and the label-to-code mapping for crash sense and
 * voice. They also cover loop-recording length, the info screen and the hotspot password checks.
 * Each write is confirmed by reading camera.setting on the server.
 */
package com.valriro.device;

import static car.guard.cn.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.model.Device;
import com.valriro.business.widget.OptionItemLayout;
import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.dashcam.DashcamServer;

/** The dash-cam screens against the camera stand-in: the Wi-Fi check, the settings and their sub-screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DashcamScreensTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private DashcamServer camera;

    @Before
    public void setUp() throws Exception {
        camera = DashcamServer.startAndPointApp();
        // Resetting the settings and clearing refuseSets undo anything an earlier test changed, so
        // each test reads the camera's default values.
        camera.resetSettings();
        camera.refuseSets = false;
    }

    static String hint(Activity screen, int rowId) {
        // mHintView holds the value text of an option row; the tests compare it with values held
        // by the camera.
        return ((OptionItemLayout) screen.findViewById(rowId)).mHintView.getText().toString();
    }

    /** Starts the activity that screen asked for, as the system would. */
    static <T extends Activity> T follow(Activity screen, Class<T> type) {
        // Takes the intent the screen started and fails if it targets another class. The new
        // activity is built with that intent, so its extras reach it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps row i of a one-page option list (record quality, crash sense, voice, video divide). */
    static void tapOption(Activity screen, int i) throws InterruptedException {
        RecyclerView list = screen.findViewById(com.valriro.business.R.id.recycler_view);
        // The adapter must hold at least i+1 rows before row i can be tapped.
        waitFor(() -> list.getAdapter().getItemCount() > i, Duration.ofMillis(100));
        // Measuring and laying out the list at 1080x1920 creates the view holders; without them
        // findViewHolderForAdapterPosition would have nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static Device device(String number) {
        Device device = new Device();
        device.deviceNo = number;
        return device;
    }

    // D12: the camera's Wi-Fi link is checked against the device number it reports.
    @Test
    public void wifiCheckSucceedsForTheCamerasNumberAndShowsTheMenu() throws Exception {
        // The Device carries the server's own DEVICE_NUMBER, so the check is expected to succeed.
        Intent intent = new Intent().putExtra("device", device(DashcamServer.DEVICE_NUMBER));
        DeviceWifiActivity screen = Robolectric.buildActivity(DeviceWifiActivity.class, intent).setup().get();
        waitFor(() -> "设备认证成功".equals(screen.resultText.getText().toString()));
        waitFor(() -> screen.findViewById(R.id.layout_device).getVisibility() == View.VISIBLE, Duration.ofMillis(500));
        // Position 2 of the device menu opens DeviceSettingActivity, which follow then verifies.
        screen.onItemClick(null, 2);
        follow(screen, DeviceSettingActivity.class);
    }

    @Test
    public void wifiCheckFailsForAnotherNumberAfterThreeTries() throws Exception {
        // A number the camera does not report. Once the check fails, the reconnect text is visible
        // and the device menu stays hidden.
        Intent intent = new Intent().putExtra("device", device("CG99999"));
        DeviceWifiActivity screen = Robolectric.buildActivity(DeviceWifiActivity.class, intent).setup().get();
        waitFor(() -> "设备认证失败".equals(screen.resultText.getText().toString()), Duration.ofMillis(500));
        assertEquals(View.VISIBLE, screen.reconnectText.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_device).getVisibility());
    }

    // D14: the settings show the camera's values, and a change made in a sub-screen reads back.
    @Test
    public void settingsShowTheCamerasValuesAndAChangeReadsBack() throws Exception {
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent().putExtra("deviceId", DashcamServer.DEVICE_NUMBER)).setup().get();
        // The hints must show the camera's default quality, crash-sense and voice labels, with the
        // record switch on, before anything is changed.
        waitFor(() -> "1080P".equals(hint(settings, R.id.layout_record_quality))
                && "中".equals(hint(settings, R.id.layout_crash_sense)) && "中".equals(hint(settings, R.id.layout_voice))
                && settings.recordSwitch.isChecked());

        settings.recordQualityItem.performClick();
        DeviceRecordQualityActivity quality = follow(settings, DeviceRecordQualityActivity.class);
        // Row 2 of the quality list stores 720P on the camera under Camera.Menu.VideoRes.
        tapOption(quality, 2);
        waitFor(() -> "720P".equals(camera.setting("Camera.Menu.VideoRes")));

        // A settings screen built without the deviceId extra still reads the new value back from
        // the camera.
        DeviceSettingActivity reopened = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        waitFor(() -> "720P".equals(hint(reopened, R.id.layout_record_quality)));
    }

    // D14b, D14c: each label goes to the camera as its code, and the settings read each code back as the label.
    @Test
    public void crashSenseAndVoiceLabelsMapToTheCamerasCodes() throws Exception {
        // Parallel arrays indexed by option row: the label shown, the code the camera stores for
        // crash sense, the voice label, and the volume code. For example, i=2 gives LEVEL2 and 05.
        String[] labels = {"关", "低", "中", "高"};
        String[] gsensor = {"OFF", "LEVEL0", "LEVEL2", "LEVEL4"};
        String[] voiceLabels = {"关", "小", "中", "大"};
        String[] volume = {"00", "02", "05", "08"};
        for (int i = 0; i < 4; i++) {
            // Both sub-screens start with the same current label. Tapping row i sets the camera,
            // and for crash sense also returns labels[i] in the result intent.
            DeviceCrashSenseActivity crash = Robolectric.buildActivity(DeviceCrashSenseActivity.class,
                    new Intent().putExtra("crash_sense", "中")).setup().get();
            tapOption(crash, i);
            DeviceVoiceActivity voice = Robolectric.buildActivity(DeviceVoiceActivity.class,
                    new Intent().putExtra("voice", "中")).setup().get();
            tapOption(voice, i);
            String code = gsensor[i];
            String level = volume[i];
            waitFor(() -> code.equals(camera.setting("Camera.Menu.GSensorSensitivity"))
                    && level.equals(camera.setting("Camera.Menu.PlaybackVolume")));
            assertEquals(labels[i], shadowOf(crash).getResultIntent().getStringExtra("crash_sense"));

            // A new settings screen each round must map the stored codes back to labels[i] and
            // voiceLabels[i].
            DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
            String label = labels[i];
            String voiceLabel = voiceLabels[i];
            waitFor(() -> label.equals(hint(settings, R.id.layout_crash_sense))
                    && voiceLabel.equals(hint(settings, R.id.layout_voice)));
        }
    }

    // D14d: the loop-recording row shows the camera's length; one picked from it is set on the camera and shown.
    @Test
    public void loopRecordingRowShowsAndSetsTheSegmentLength() throws Exception {
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        // The camera's default loop length shows as 1MIN; row 2 of the divide list picks 3MIN.
        waitFor(() -> "1MIN".equals(hint(settings, R.id.layout_looping_video)));
        settings.loopingVideoItem.performClick();
        DeviceVideoDivideActivity divide = follow(settings, DeviceVideoDivideActivity.class);
        tapOption(divide, 2);
        waitFor(() -> "3MIN".equals(camera.setting("Camera.Menu.LoopingVideo")));
        // receiveResult hands the divide screen's result intent back to settings as an activity
        // result, after which the row must show 3MIN.
        shadowOf(settings).receiveResult(divide.getIntent(), Activity.RESULT_OK, shadowOf(divide).getResultIntent());
        assertEquals("3MIN", hint(settings, R.id.layout_looping_video));
    }

    // D14e: the info screen reads the firmware and the card's life from key=value lines.
    @Test
    public void infoShowsFirmwareAndCardLife() throws Exception {
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent().putExtra("deviceId", DashcamServer.DEVICE_NUMBER)).setup().get();
        // The device number comes from the intent extra and is shown at once; firmware and card
        // life come from the camera, so they are awaited.
        assertEquals(DashcamServer.DEVICE_NUMBER, hint(info, R.id.layout_device_no));
        waitFor(() -> camera.setting("devinfo.fwver").equals(hint(info, R.id.layout_device_edition))
                && "96%".equals(hint(info, R.id.layout_space)));
    }

    // D14f: the hotspot password is checked, compared with its repeat, then set on the camera.
    @Test
    public void wifiPasswordIsCheckedThenSet() throws Exception {
        DeviceModifyPwdActivity screen = Robolectric.buildActivity(DeviceModifyPwdActivity.class).setup().get();
        TextView confirm = screen.getTitleBar().getTitleBarRight();
        // A password that fails the format check is rejected with error_wifi_password_format
        // before the two fields are compared.
        screen.newPwdInput.setText("short");
        screen.confirmPwdInput.setText("short");
        confirm.performClick();
        assertEquals(screen.getString(com.valriro.business.R.string.error_wifi_password_format),
                ShadowToast.getTextOfLatestToast());

        // The format now passes but the repeat differs, so hint_input_new_password_differ shows
        // and the camera keeps its old key.
        screen.newPwdInput.setText("newpass99");
        confirm.performClick();
        assertEquals(screen.getString(R.string.hint_input_new_password_differ), ShadowToast.getTextOfLatestToast());
        assertEquals("12345678", camera.setting("Net.WIFI_AP.CryptoKey"));

        screen.confirmPwdInput.setText("newpass99");
        confirm.performClick();
        // Once both fields match, the screen sets the key on the camera and finishes; the key is
        // then read back from the server.
        waitFor(screen::isFinishing);
        assertEquals("newpass99", camera.setting("Net.WIFI_AP.CryptoKey"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
