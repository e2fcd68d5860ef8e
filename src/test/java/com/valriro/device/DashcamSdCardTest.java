/*
 * Drives the device store and device settings screens under Robolectric against a local camera
 * server that setUp starts and points the app at. Each test begins with a freshly inserted card
 * and with the camera accepting set commands. The list helpers read each list fragment's rows by
 * reflection and poll until the expected count appears. The list test walks the video and photo
 * tabs, loads a second page of front recordings and opens one video and one photo. The format test
 * toggles refuseSets and checks both the toast and the camera's own directory listing afterwards.
 */
package com.valriro.device;

import static car.guard.cn.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.base.BaseListFragment;
import com.valriro.business.model.DeviceFile;
import com.valriro.business.model.DeviceFileModel;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.plaza.ui.ImagePlayActivity;
import com.valriro.plaza.ui.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.dashcam.DashcamServer;

/** The SD-card browser and formatting against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DashcamSdCardTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * Reassigned in every setUp; the format test flips its refuseSets flag to make the camera
     * refuse or accept set commands.
     */
    private DashcamServer camera;

    @Before
    public void setUp() throws Exception {
        camera = DashcamServer.startAndPointApp();
        // Set explicitly so each test starts with the camera accepting set commands, whatever an
        // earlier test left in the flag.
        camera.refuseSets = false;
        // A new card supplies the file counts the list test waits for: 20 front, 6 rear and 4
        // event recordings, 16 front photos on the first page and 3 rear photos.
        camera.insertNewCard();
    }

    /** The files a list fragment shows, in order. */
    @SuppressWarnings("unchecked")
    private static List<DeviceFile> files(Fragment list) throws Exception {
        // dataList belongs to BaseListFragment and is not reachable from here, so reflection reads
        // it.
        Field field = BaseListFragment.class.getDeclaredField("dataList");
        field.setAccessible(true);
        List<DeviceFile> out = new ArrayList<>();
        // The adapter holds one DeviceFileModel per day, and the day lists are appended in adapter
        // order, so index 0 is the first file of the first day.
        for (DeviceFileModel day : ((BaseRecyclerAdapter<DeviceFileModel>) field.get(list)).getData()) {
            out.addAll(day.getList());
        }
        return out;
    }

    /** Shows page i of a tab pager and waits until that tab's list has count files. */
    private static Fragment showTab(Fragment tabs, int i, int count) throws Exception {
        ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).setCurrentItem(i);
        // The child fragment at index i is taken as the list for tab i.
        Fragment list = tabs.getChildFragmentManager().getFragments().get(i);
        waitFor(() -> {
            try {
                return files(list).size() == count;
            } catch (Exception e) {
                // Wrapping the checked reflection exception lets the lambda compile and makes the
                // test fail with the original cause.
                throw new AssertionError(e);
            }
        }, Duration.ofMillis(100));
        return list;
    }

    /** Lays a list out and taps its first file. */
    private static void tapFirstFile(Fragment list) {
        RecyclerView days = ((BaseListFragment<?>) list).recyclerView;
        // A RecyclerView has no view holders until it is measured and laid out, so without this
        // pass findViewHolderForAdapterPosition would return null.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 1920);
        // Each day row holds its own nested recycler_view, so the tapped file is the first file of
        // the first day, the same one files(list).get(0) returns.
        RecyclerView day = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        day.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Reads the whole response body straight from the camera, so a test can check the card's state
     * without going through the app.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    // D13: front, rear and event recordings and the photos, 16 a page, grouped by day; a tap opens the file.
    @Test
    public void sdCardListsEachFolderPageByPageAndOpensAFile() throws Exception {
        // The deviceId extra tells the store screen which camera's card to list.
        DeviceStoreActivity store = Robolectric.buildActivity(DeviceStoreActivity.class,
                new Intent().putExtra("deviceId", DashcamServer.DEVICE_NUMBER)).setup().get();
        // Store fragment 0 is the videos tab pager; fragment 1, reached after switching vp_plaza,
        // is the photos pager.
        Fragment videos = store.getSupportFragmentManager().getFragments().get(0);
        // The first page holds 16 of the 20 front recordings.
        Fragment front = showTab(videos, 0, 16);
        assertEquals("/SD/Normal/F/FILE261214-054000F.MP4", files(front).get(0).getName());

        tapFirstFile(front);
        Intent play = shadowOf(store).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play url is routerUrl followed by the listed name without its leading slash, so
        // "/SD/Normal/F/…" becomes routerUrl + "SD/Normal/F/…".
        assertEquals(camera.routerUrl() + "SD/Normal/F/FILE261214-054000F.MP4", play.getStringExtra("url"));

        // The next page starts at file 16: the last 4 front recordings.
        ((BaseListFragment<?>) front).loadMode = BaseListFragment.MODE_LOAD_MORE;
        ((BaseListFragment<?>) front).loadPage(1);
        waitFor(() -> {
            try {
                return files(front).size() == 20;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // 16 from page 0 plus 4 from page 1 gives 20 files, so index 19 is the last front
        // recording.
        assertEquals("/SD/Normal/F/FILE261213-170000F.MP4", files(front).get(19).getName());

        // Tab 1 holds 6 rear recordings and tab 2 holds 4 event recordings; only the events list
        // is kept for the attribute check.
        showTab(videos, 1, 6);
        Fragment events = showTab(videos, 2, 4);
        assertEquals("R", files(events).get(0).getAttr());

        ((ViewPager) store.findViewById(R.id.vp_plaza)).setCurrentItem(1);
        Fragment photos = store.getSupportFragmentManager().getFragments().get(1);
        Fragment frontPhotos = showTab(photos, 0, 16);
        showTab(photos, 1, 3);
        tapFirstFile(frontPhotos);
        Intent show = shadowOf(store).getNextStartedActivity();
        assertEquals(ImagePlayActivity.class.getName(), show.getComponent().getClassName());
        // ImagePlayActivity receives the photo urls as the serializable list extra "moments"; only
        // the url prefix is checked.
        String photo = ((List<?>) show.getSerializableExtra("moments")).get(0).toString();
        assertTrue(photo.startsWith(camera.routerUrl() + "SD/Photo/F/IMG"));
    }

    // A format the camera refuses shows nothing; one it answers OK with empties the card.
    @Test
    public void formatCountsOnlyWhenTheCameraAnswersOk() throws Exception {
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        // With refuseSets on, the camera refuses the format command.
        camera.refuseSets = true;
        settings.formatItem.performClick();
        // dialog_negative is the button that confirms the format on this dialog.
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_negative).performClick();
        // When nothing is shown there is no event to wait for, so the test waits a fixed second
        // and then checks that no toast appeared.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());

        camera.refuseSets = false;
        settings.formatItem.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_negative).performClick();
        // Once the camera answers OK, the screen shows format_success.
        waitFor(() -> settings.getString(R.string.format_success).equals(ShadowToast.getTextOfLatestToast()));
        // Fetched straight from the camera: after the format, the Event folder lists as an empty
        // DCIM document.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n</DCIM>\n",
                new String(fetch(camera.routerUrl() + "Config.cgi?action=dir&property=Event&from=0&count=16")));
    }
}
