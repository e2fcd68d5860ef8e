package com.valriro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.MediaVideoList;
import com.valriro.business.model.User;
import com.valriro.business.net.api.DeviceApi;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;
import com.valriro.media.list.MediaDeviceListFragment;
import com.valriro.mediaplayer.player.MediaPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;
import standin.cloud.MediaRoutes;

/** The media jobs from their start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaJobsTest {

    private Accounts.User account;

    /** Records what a callback was told. */
    static class Result<T extends BaseModel> extends ModelCallback<T> {
        T model;
        String failure;
        boolean finished;

        @Override
        public void onSuccess(T model) {
            this.model = model;
        }

        @Override
        public void onFailure(int code, String errorMessage) {
            failure = errorMessage;
        }

        @Override
        public void onStart() {
            finished = true;
        }

        /** Runs the main looper until the request has ended. */
        Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (!finished && System.currentTimeMillis() < end) {
                idle();
            }
            assertTrue("request ended", finished);
            return this;
        }
    }

    /** Lets the main looper and the request threads run a little. */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
    }

    @Before
    public void setUp() throws Exception {
        CloudApiServer server = CloudApiServer.startAndPointApp();
        MediaRoutes.clear();
        String mobile = "1390000" + System.nanoTime() % 10000;
        account = server.accounts.login(server.accounts.register(86, mobile, "secret"));
        UserCache.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.token = account.token;
        user.user_id = account.user_id;
        UserCache.saveUser(user);
        DeviceRoutes.bind(account.user_id, 7, "CG10007");
    }

    @Test
    public void videoTabListsTheUsersDevices() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FrameLayout host = new FrameLayout(activity);
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        MediaDeviceListFragment tab = MediaDeviceListFragment.newVideoInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        // MainActivity's pager shows the tab the same way.
        tab.setUserVisibleHint(true);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void cloudVideosPageRenameAndDelete() throws Exception {
        for (int i = 0; i < MediaRoutes.PAGE_SIZE + 2; i++) {
            MediaRoutes.addVideo(7, "http://127.0.0.1/v" + i + ".mp4", "v" + i);
        }
        Result<BaseModel<MediaVideoList>> second = new Result<>();
        DeviceApi.getVideoList(7, 2, second);
        assertEquals(2, second.await().model.data.list.size());
        assertEquals(MediaRoutes.PAGE_SIZE + 2, second.model.data.totalCount);

        int id = second.model.data.list.get(0).videoId;
        Result<BaseModel> rename = new Result<>();
        DeviceApi.setDeviceRemark(id, "trip", rename);
        assertNull(rename.await().failure);
        Result<BaseModel> delete = new Result<>();
        DeviceApi.resetDevice(id, delete);
        assertNull(delete.await().failure);
        Result<BaseModel> again = new Result<>();
        DeviceApi.resetDevice(id, again);
        assertEquals("no such video", again.await().failure);
    }

    @Test
    public void playerFollowsPlayPauseAndCompletion() throws Exception {
        String url = "http://127.0.0.1/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        manager.setPlayerContainer(new FrameLayout(activity));
        manager.setDataSource(url);
        idle();
        assertEquals(BaseVideoView.STATE_STARTED, manager.getState());
        manager.pause();
        assertEquals(BaseVideoView.STATE_PAUSED, manager.getState());
        manager.resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETE, manager.getState());
        manager.destroy();
    }
}
