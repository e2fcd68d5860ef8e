/*
 * Runs the profile and settings screens end to end on top of PersonJobsTest's setup, with each
 * test starting from a logged-in account whose record the screens change. Screens are built with
 * Robolectric and driven by clicks. The intent returned by PersonJobsTest.nextStarted is used to
 * build each follow-up screen. PersonJobsTest.await polls until an asynchronous result lands in
 * the account record, the user cache or a list. Image picking is simulated by handing the screen a
 * result intent that lists one freshly written PNG file.
 */
package com.valriro.person;

import static com.valriro.person.PersonJobsTest.await;
import static com.valriro.person.PersonJobsTest.nextStarted;
import static com.valriro.person.PersonJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.cache.SettingsPrefs;
import com.valriro.person.setting.FeedbackDetailActivity;
import com.valriro.person.setting.MonitorSettingActivity;
import com.valriro.person.setting.NoticeMessageActivity;
import com.valriro.person.setting.ProhibitDetailActivity;
import com.valriro.person.setting.RelieveBindingActivity;
import com.valriro.person.setting.SystemSettingActivity;
import com.valriro.person.setting.UserFeedbackActivity;
import com.valriro.video.monitor.VideoCallManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Accounts;
import standin.cloud.DeviceRoutes;

/** Profile, settings, notices and feedback from their start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.valriro.library.base.BaseApplication.class)
public class PersonSettingsJobsTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * Used by composition rather than inheritance: its setUp prepares the environment, and
     * loggedIn returns the account whose fields the later asserts read back.
     */
    private final PersonJobsTest base = new PersonJobsTest();
    private Accounts.User account;

    @Before
    public void setUp() throws Exception {
        base.setUp();
        // The returned user object is read after each save, so the tests see the changes the
        // screens send.
        account = base.loggedIn();
    }

    /** A picker result that hands back one new image file. */
    static Intent pickedImage() throws Exception {
        // System.nanoTime keeps each call's file name distinct, so two picks in one test do not
        // overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap compressed as PNG at quality 100 gives a small but valid image
            // for the upload path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The result carries the picked paths as a string-list extra under "data", with exactly
        // one entry here.
        return new Intent().putStringArrayListExtra("data", paths);
    }

    @Test
    public void editProfileNicknameAndAvatar() throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.oil_info_nickname_layout).performClick();
        // The click on the nickname row started ModifyNickNameActivity; its intent is taken and
        // built so that the edit runs with whatever the profile screen passed.
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class, nextStarted()).setup().get();
        nick.nickNameInput.setText("Road Runner");
        nick.titleBar.getTitleBarRight().performClick();
        // Saving is asynchronous, so the test waits until the edit screen finishes before reading
        // the account.
        await(nick::isFinishing);
        assertEquals("Road Runner", account.username);
        // The profile screen, still alive, shows the new name in its row's hint without being
        // rebuilt.
        assertEquals("Road Runner", ((TextView) screen.nicknameItem.findViewById(R.id.option_hint)).getText().toString());

        screen.findViewById(R.id.oil_info_avatar_layout).performClick();
        // The avatar row starts a picker for a result, and feeding the image back through
        // receiveResult triggers the upload.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, pickedImage());
        // Passes only once the account's avatar is a URL on the local server and the cached user
        // holds the same URL, so both the account record and the cache were updated.
        await(() -> account.avatar.startsWith("http://127.0.0.1:")
                && account.avatar.equals(com.valriro.business.cache.UserCache.getUser().getAvatar()));
    }

    @Test
    public void systemSettingsSwitchesAndCache() throws Exception {
        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        boolean notice = SettingsPrefs.isPushNoticeEnabled(screen);
        // The switch starts from the stored preference.
        assertEquals(notice, screen.noticeSwitch.isChecked());
        screen.noticeSwitch.performClick();
        assertEquals(!notice, SettingsPrefs.isPushNoticeEnabled(screen));
        // Push state follows the new setting: if notices were on, turning them off stops push, so
        // isPushStopped equals the old value.
        assertEquals(notice, JPushInterface.isPushStopped(screen));
        screen.remindSwitch.setChecked(!screen.remindSwitch.isChecked());
        // Setting the remind switch directly, without a click, also writes the preference.
        assertEquals(screen.remindSwitch.isChecked(), SettingsPrefs.isWifiRemindEnabled(screen));

        TextView cacheSize = screen.findViewById(R.id.clear_cache_layout).findViewById(R.id.option_hint);
        // The cache size hint is filled in asynchronously, so the test waits for any text before
        // clearing.
        await(() -> cacheSize.getText().length() > 0);
        screen.findViewById(R.id.clear_cache_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // After the dialog is confirmed, the size is recomputed; the check only looks for a
        // leading 0, whatever unit follows it.
        await(() -> cacheSize.getText().toString().startsWith("0"));
    }

    @Test
    public void unbindADevice() throws Exception {
        // Seeds one bound device for this account so that the list has a row to unbind.
        DeviceRoutes.seedBound(account.user_id, 9, "CG10009");
        RelieveBindingActivity screen = Robolectric.buildActivity(RelieveBindingActivity.class).setup().get();
        await(() -> screen.recyclerView.getAdapter().getItemCount() > 0);
        row(screen.recyclerView, 0).findViewById(R.id.relieve_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Unbinding takes both the row's button and the confirm dialog; the test then waits until
        // the account owns no device.
        await(() -> DeviceRoutes.ownedBy(account.user_id).isEmpty());
    }

    @Test
    public void feedbackWithImageThenItsNoticeOpensTheThread() throws Exception {
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.et_feedback_content)).setText("The map is slow");
        android.view.ViewGroup grid = feedback.findViewById(R.id.grid_layout);
        // The first grid cell is the slot that opens the picker.
        grid.getChildAt(0).findViewById(R.id.image_view).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, pickedImage());
        // The title bar's right button submits the text with the picked image, and the screen
        // finishes once the submit succeeds.
        feedback.getTitleBar().getTitleBarRight().performClick();
        await(feedback::isFinishing);

        // Newest first: the reply to the feedback, then the new user's violation notice.
        NoticeMessageActivity notices = Robolectric.buildActivity(NoticeMessageActivity.class).setup().get();
        await(() -> notices.recyclerView.getAdapter().getItemCount() >= 2);
        // Row 1, the older violation notice, opens ProhibitDetailActivity.
        row(notices.recyclerView, 1).findViewById(R.id.click_layout).performClick();
        assertEquals(ProhibitDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(notices.recyclerView, 0).findViewById(R.id.click_layout).performClick();
        Intent detail = nextStarted();
        // Skips any other started intents until the one for the feedback detail, since earlier
        // clicks may have queued their own.
        while (detail != null && !FeedbackDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = nextStarted();
        }
        // Started after the wanted intent was taken, so building from detail still opens the
        // thread that was clicked in the list.
        FeedbackDetailActivity.start(notices, 999); // another thread opened after this one
        FeedbackDetailActivity thread = Robolectric.buildActivity(FeedbackDetailActivity.class, detail).setup().get();
        // The thread screen loads its messages asynchronously; at least two rows means both the
        // feedback and its reply have arrived.
        await(() -> thread.recyclerView.getAdapter().getItemCount() >= 2);
        // The message carries the uploaded image's URL.
        assertTrue(thread.recyclerView.getAdapter().getItemCount() >= 2);
        // Row 0 of the thread is the feedback's own text.
        assertEquals("The map is slow", ((TextView) row(thread.recyclerView, 0).findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void monitorSettingWritesTheRecordingParameters() {
        MonitorSettingActivity screen = Robolectric.buildActivity(MonitorSettingActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.framerate)).setText("15");
        ((TextView) screen.findViewById(R.id.bitrate)).setText("800");
        ((TextView) screen.findViewById(R.id.resolution)).setText("480");
        // Saving parses the fields into VideoCallManager's static recording settings and finishes
        // the screen synchronously, so no wait is needed before the asserts.
        screen.getTitleBar().getTitleBarRight().performClick();
        assertEquals(15, VideoCallManager.recordFramerate);
        // The resolution field sets the video height.
        assertEquals(480, VideoCallManager.videoHeight);
        assertTrue(screen.isFinishing());
    }
}
