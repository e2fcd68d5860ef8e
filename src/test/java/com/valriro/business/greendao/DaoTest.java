/*
 * Exercises the DAO layer against Robolectric's SQLite. setUp initialises DaoManager and UserCache
 * and saves a user with token t1, and DeviceCache reads and writes are then checked against
 * whichever user's token is current. The device-list test swaps tokens to show that rows are
 * scoped to the saved user, and that saving an empty list leaves nothing. The local-video test
 * moves a row to a new device number, and the media-image test uses MediaImageDao directly through
 * its query builder and deleteByKey.
 */
package com.valriro.business.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import car.guard.cn.TestSupport;

import com.valriro.business.cache.DeviceCache;
import com.valriro.business.cache.UserCache;
import com.valriro.business.model.Device;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.MediaImage;
import com.valriro.business.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The hand-written DAOs store and read back their entities in SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Before
    public void setUp() {
        // DaoManager must be initialised before any DAO or DeviceCache call, and UserCache before
        // saveUser; both run before every test.
        DaoManager.init(RuntimeEnvironment.getApplication());
        UserCache.init(RuntimeEnvironment.getApplication());
        // DeviceCache results depend on the current user's token, so a user is saved before any
        // test body runs.
        UserCache.saveUser(userWithToken("t1"));
    }

    @Test
    public void deviceListIsCachedPerTokenAndDroppedWhenEmpty() {
        Device device = new Device();
        device.deviceNo = "SN1";
        DeviceCache.saveDeviceList(Collections.singletonList(device));
        assertEquals("SN1", DeviceCache.getDeviceList().get(0).deviceNo);

        // Another user's token sees nothing of the first user's rows.
        UserCache.saveUser(userWithToken("t2"));
        assertTrue(DeviceCache.getDeviceList().isEmpty());

        // Switching back to t1 before saving the empty list makes the final check about t1's rows,
        // which held SN1 until now.
        UserCache.saveUser(userWithToken("t1"));
        DeviceCache.saveDeviceList(Collections.emptyList());
        assertTrue(DeviceCache.getDeviceList().isEmpty());
    }

    @Test
    public void localVideosMoveToANewDeviceNumber() {
        DeviceCache.saveLocalVideo(new LocalVideo(null, 7, "OLD", "/v.mp4", "/v.jpg", 30, "here", "2024-01-02"));
        // The arguments are the device id as text, the old number and the new one. Afterwards the
        // OLD query is empty, and the NEW query returns the same row with path and duration
        // unchanged.
        DeviceCache.updateLocalVideoDeviceNo("7", "OLD", "NEW");
        assertTrue(DeviceCache.queryLocalVideos("7", "OLD").isEmpty());
        List<LocalVideo> moved = DeviceCache.queryLocalVideos("7", "NEW");
        assertEquals("/v.mp4", moved.get(0).path);
        assertEquals(30, moved.get(0).duration);
    }

    @Test
    public void mediaImagesAreQueriedByDeviceAndDeletedByKey() {
        MediaImageDao dao = DaoManager.getDaoSession().getMediaImageDao();
        dao.insert(new MediaImage(null, 1, "http://x/1.jpg", 5, "a", "t", "2024", "s"));
        dao.insert(new MediaImage(null, 2, "http://x/2.jpg", 6, "b", "t", "2024", "s"));
        // DeviceId.eq(5) filters on the device id column. Only the first insert has 5 (the second
        // has 6), so exactly one row comes back.
        List<MediaImage> images = dao.queryBuilder().where(MediaImageDao.Properties.DeviceId.eq(5)).list();
        assertEquals(1, images.size());
        assertEquals("http://x/1.jpg", images.get(0).url);
        // deleteByKey uses the id read back from the query; the same query then returns an empty
        // list.
        dao.deleteByKey(images.get(0).id);
        assertTrue(dao.queryBuilder().where(MediaImageDao.Properties.DeviceId.eq(5)).list().isEmpty());
    }

    /** A logged-in user with this token. */
    private static User userWithToken(String token) {
        // Only the token is set, because the caches in these tests key on nothing else.
        User user = new User();
        user.token = token;
        return user;
    }
}
