/*
 * Drives the media screens under Robolectric against a local CloudApiServer: the device lists on
 * the video and photo tabs, the image and video libraries of device 7 with their cloud and phone
 * pages, image browsing, title editing, playback and deletion. setUp gives every test the same
 * start by logging a new user in, binding device 7, emptying the local video and image tables and
 * resetting the router. The helpers open a library screen at a page and read its rows back. Lists
 * load and lay out asynchronously, so the tests advance the main looper a frame at a time with
 * idle and waitFor instead of asserting at once.
 */
package com.valriro.media;

import static car.guard.cn.TestSupport.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.cache.DeviceCache;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.greendao.DaoManager;
import com.valriro.business.model.Device;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.MediaImage;
import com.valriro.library.base.BaseApplication;
import com.valriro.business.router.RouterHolder;
import com.valriro.media.list.ImageListFragment;
import com.valriro.media.list.LocalVideoListFragment;
import com.valriro.media.list.MediaDeviceListFragment;
import com.valriro.mediaplayer.player.MediaPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import car.guard.cn.TestSupport;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;
import standin.cloud.MediaRoutes;

/** The media jobs from their start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaJobsTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * The user that setUp logs in; its user_id owns device 7 and every local recording the tests
     * save.
     */
    private Accounts.User account;

    /** A frame of the main looper's clock: views get laid out and drawn. */
    private static final Duration FRAME = Duration.ofMillis(16);

    /** Lets the main looper (a frame of it, so views get laid out) and the request threads run a little. */
    static void idle() throws InterruptedException {
        TestSupport.idle(FRAME);
    }

    @Before
    public void setUp() throws Exception {
        // A new server for each test, with MediaRoutes cleared, so images and videos that an
        // earlier test added are gone before any library loads.
        CloudApiServer server = TestSupport.startCloud();
        MediaRoutes.clear();
        account = TestSupport.logIn(server, TestSupport.newMobile());
        // Device 7 with number CG10007 must match the Device that library() builds, or the library
        // screens would ask for a device the server does not hold.
        DeviceRoutes.seedBound(account.user_id, 7, "CG10007");
        // Both local tables are emptied so the phone-page counts (one image, one, ten or twelve
        // recordings) depend only on what each test inserts.
        DaoManager.getDaoSession().getLocalVideoDao().deleteAll();
        DaoManager.getDaoSession().getMediaImageDao().deleteAll();
        TestSupport.resetRouter();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        TestSupport.waitFor(condition, FRAME);
    }

    /** Opens a library screen of device 7, as a tab's device list does, and shows its page. */
    private <T extends BaseLibraryActivity> BaseListFragment<?> library(Class<T> screen, int page) {
        // Mirrors the device bound in setUp, passed in DEVICE_EXTRA the way a tab's device list
        // passes it.
        Device device = new Device();
        device.deviceId = 7;
        device.deviceNo = "CG10007";
        // setup() takes the activity through create, start and resume, so the pager and its
        // adapter exist before the page is chosen.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra(BaseLibraryActivity.DEVICE_EXTRA, device))
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        // Idling lets the pager attach the chosen page. The adapter's getItem then hands back that
        // page's fragment, cast to BaseListFragment because every library page is one.
        shadowOf(Looper.getMainLooper()).idle();
        return (BaseListFragment<?>) ((FragmentListAdapter) pager.getAdapter()).getItem(page);
    }

    /** The rows a list fragment shows. */
    private static int rows(BaseListFragment<?> list) {
        // Counts adapter items, not laid-out views, so it is right even before the rows are drawn.
        return list.recyclerView.getAdapter().getItemCount();
    }

    /** The text of a view in a list's row, once the row is laid out. */
    private static String rowText(BaseListFragment<?> list, int position, int viewId) throws InterruptedException {
        // A view holder exists only once the row is laid out, so after this wait the lookup below
        // is never null.
        waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId))
                .getText().toString();
    }

    @Test
    public void videoTabListsTheUsersDevices() throws Exception {
        // Tab 1 lists the user's devices, and exactly one row is expected because setUp bound only
        // device 7.
        RecyclerView list = showTab(1, MediaDeviceListFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void photoTabOpensTheDevicesImageLibrary() throws Exception {
        MediaDeviceListFragment tab = showTab(2, MediaDeviceListFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The tap goes to the whole row of the only device.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity returns the intent the tap asked for without running it, so the
        // test checks the target class and the device carried in DEVICE_EXTRA.
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(ImageLibraryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CG10007", ((Device) started.getSerializableExtra(BaseLibraryActivity.DEVICE_EXTRA)).deviceNo);
    }

    @Test
    public void imageLibraryListsCloudAndLocalImages() throws Exception {
        // Two cloud images for device 7 fill the cloud page.
        MediaRoutes.addImage(7, "http://127.0.0.1/a.jpg", "a");
        MediaRoutes.addImage(7, "http://127.0.0.1/b.jpg", "b");
        // Two local rows that differ only in the fourth argument (7 here, 9 next). Expecting one
        // row on the phone page shows that page keeps only rows for device 7.
        DaoManager.getDaoSession().getMediaImageDao().insert(new MediaImage(null, 0, "/x.jpg", 7, "", "", "", ""));
        DaoManager.getDaoSession().getMediaImageDao().insert(new MediaImage(null, 0, "/y.jpg", 9, "", "", "", ""));
        BaseListFragment<?> cloud = library(ImageLibraryActivity.class, 0);
        waitFor(() -> rows(cloud) == 2);
        // The user swipes to the images kept on the phone.
        ViewPager pager = cloud.getActivity().findViewById(R.id.view_pager);
        // Selecting page 1 makes the pager create the phone page, whose fragment is then taken
        // from the adapter as library() does.
        pager.setCurrentItem(1);
        BaseListFragment<?> local = (BaseListFragment<?>) ((FragmentListAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> rows(local) == 1);
    }

    @Test
    public void tappingACloudImageBrowsesFromIt() throws Exception {
        MediaRoutes.addImage(7, "http://127.0.0.1/a.jpg", "a");
        MediaRoutes.addImage(7, "http://127.0.0.1/b.jpg", "b");
        BaseListFragment<?> cloud = library(ImageLibraryActivity.class, 0);
        // Waiting for position 1 means both images are laid out. The click goes to the image view
        // inside the second row, not to the row itself.
        waitFor(() -> cloud.recyclerView.findViewHolderForAdapterPosition(1) != null);
        cloud.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view).performClick();
        Intent started = shadowOf(cloud.getActivity()).getNextStartedActivity();
        // Replaying the started intent into ImageBrowseActivity gives two pages with item 1
        // current, so browsing starts at the tapped image.
        ImageBrowseActivity browse = Robolectric.buildActivity(ImageBrowseActivity.class, started).setup().get();
        ViewPager pager = browse.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void editedTitleIsSavedOnTheCloudAndShownInTheList() throws Exception {
        // addImage returns the server's own record, so image.title shows what the server saved.
        MediaRoutes.Image image = MediaRoutes.addImage(7, "http://127.0.0.1/a.jpg", "old");
        ImageListFragment cloud = (ImageListFragment) library(ImageLibraryActivity.class, 0);
        waitFor(() -> rows(cloud) == 1);
        // EDIT is sent straight to onImageAction with a MediaImage built from the server record,
        // skipping the row's action dialog.
        cloud.onImageAction(MediaActionDialog.Type.EDIT, new MediaImage(null, image.imageId, image.url, 7, "", "old", "", ""));
        Intent started = shadowOf(cloud.getActivity()).getNextStartedActivity();
        EditMediaTitleActivity edit = Robolectric.buildActivity(EditMediaTitleActivity.class, started).setup().get();
        // The spaces around the text show the title is trimmed: the server ends up with "new".
        edit.titleEditText.setText(" new ");
        edit.getTitleBar().getTitleBarRight().performClick();
        // Saving finishes the edit screen only once the request is done, so the server's title is
        // read after this wait.
        waitFor(edit::isFinishing);
        assertEquals("new", image.title);
        // One more frame lets the cloud list rebind before its first row's desc_view is read.
        idle();
        assertEquals("new", rowText(cloud, 0, R.id.desc_view));
    }

    @Test
    public void cloudVideoPlaysInTheFlatPlayer() throws Exception {
        String url = "http://127.0.0.1/flat.mp4";
        // ShadowMediaPlayer prepares only data sources registered with media info. Here the
        // duration is 3000 ms and the preparation delay is 0, so the player can reach the started
        // state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaRoutes.addVideo(7, url, "flat");
        BaseListFragment<?> cloud = library(VideoLibraryActivity.class, 0);
        // Waits for the first row, whose play button is tapped next.
        waitFor(() -> cloud.recyclerView.findViewHolderForAdapterPosition(0) != null);
        cloud.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_play_view).performClick();
        // Off Wi-Fi the player asks first.
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        Intent started = shadowOf(cloud.getActivity()).getNextStartedActivity();
        // The intent started after the dialog is confirmed is replayed into FlatAnglePlayActivity.
        // One frame later the shared MediaPlayerManager has started.
        Robolectric.buildActivity(FlatAnglePlayActivity.class, started).setup();
        idle();
        assertEquals(BaseVideoView.STATE_STARTED, MediaPlayerManager.getInstance().getState());
    }

    @Test
    public void localRecordingPlaysThroughTheWideAngleRoute() throws Exception {
        String path = "/sdcard/DCIM/rec.mp4";
        // The local path gets the same registration so the wide-angle player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        LocalVideo video = new LocalVideo(null, account.user_id, "CG10007", path, "", 3000, "", "2024-01-01 08:00:00");
        // The router starts its screen from the application context, so the intent is read from
        // the application's shadow, not from an activity.
        RouterHolder.getInstance().playLocalVideo(video);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WideAnglePlayActivity.class, route).setup();
        idle();
        assertEquals(BaseVideoView.STATE_STARTED, MediaPlayerManager.getInstance().getState());
    }

    @Test
    public void localRecordingsOfTheDeviceComeNewestFirstTenAPage() throws Exception {
        // With i from 10 to 21 this makes twelve recordings of CG10007, plus one of CG10009 that
        // must never show. The first page holds ten, newest first, so row 0 is the one built with
        // i = 21.
        for (int i = 10; i < 22; i++) {
            DeviceCache.saveLocalVideo(new LocalVideo(null, account.user_id, "CG10007", "/r" + i, "", 1, "", "2024-01-" + i));
        }
        DeviceCache.saveLocalVideo(new LocalVideo(null, account.user_id, "CG10009", "/other", "", 1, "", "2024-02-01"));
        BaseListFragment<?> local = library(VideoLibraryActivity.class, 1);
        waitFor(() -> rows(local) == 10);
        assertEquals("2024-01-21", rowText(local, 0, R.id.time_view));
        // The next page is asked for at the bottom once the refresh has settled.
        waitFor(() -> local.refreshLayout.getState() == RefreshState.None);
        // A small scroll up and then a large scroll down reaches the end of the list. Twelve rows
        // afterwards means the second page added the remaining two.
        local.recyclerView.scrollBy(0, -1);
        local.recyclerView.scrollBy(0, 10_000);
        waitFor(() -> rows(local) == 12);
    }

    @Test
    public void deletingALocalRecordingRemovesItsRowAndFile() throws Exception {
        // A real file on disk, so the test can check that the delete removed it.
        File file = File.createTempFile("rec", ".mp4");
        DeviceCache.saveLocalVideo(new LocalVideo(null, account.user_id, "CG10007", file.getPath(), "", 1, "", "2024-01-01"));
        LocalVideoListFragment local = (LocalVideoListFragment) library(VideoLibraryActivity.class, 1);
        waitFor(() -> rows(local) == 1);
        // DELETE goes straight to onMoreEvent with the row read back from DeviceCache. Nothing is
        // removed until the confirmation dialog's positive button is pressed.
        local.onMoreEvent(MediaActionDialog.Type.DELETE, DeviceCache.queryLocalVideos(String.valueOf(account.user_id), "CG10007").get(0));
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        idle();
        // The delete has to reach the row, the file and the cache alike.
        assertEquals(0, rows(local));
        assertFalse(file.exists());
        assertTrue(DeviceCache.queryLocalVideos(String.valueOf(account.user_id), "CG10007").isEmpty());
    }

    @Test
    public void deletingACloudImageRemovesItOnTheCloudAndInTheList() throws Exception {
        // The returned record gives the imageId that the delete has to name.
        MediaRoutes.Image image = MediaRoutes.addImage(7, "http://127.0.0.1/a.jpg", "a");
        ImageListFragment cloud = (ImageListFragment) library(ImageLibraryActivity.class, 0);
        waitFor(() -> rows(cloud) == 1);
        // The MediaImage carries the server's imageId and url, which the delete goes by.
        cloud.onImageAction(MediaActionDialog.Type.DELETE, new MediaImage(null, image.imageId, image.url, 7, "", "a", "", ""));
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        waitFor(() -> rows(cloud) == 0);
        // IMAGES holds the server's images by device id; the list for device 7 must now be empty.
        assertTrue(MediaRoutes.IMAGES.get(7).isEmpty());
    }
}
