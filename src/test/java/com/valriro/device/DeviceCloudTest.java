package com.valriro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valriro.business.model.DeviceList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import car.guard.cn.TestSupport;
import car.guard.cn.TestSupport.Result;

import standin.cloud.CloudApiServer;

/** The binding rules the device screens rest on, through the app's request wrappers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceCloudTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private CloudApiServer server;

    @Before
    public void setUp() throws Exception {
        server = DeviceTestSupport.startCloud();
    }

    private Result<BaseModel> bind(String deviceNo, String password) throws Exception {
        Result<BaseModel> result = new Result<>();
        ApiRequests.updateProfile(deviceNo, "B12345", password, "26", result);
        return result.await();
    }

    private DeviceList home() throws Exception {
        Result<BaseModel<DeviceList>> result = new Result<>();
        ApiRequests.getAllDevices(result);
        return result.await().model.data;
    }

    @Test
    public void aBoundDeviceBelongsToItsUserAndCannotBeBoundAgain() throws Exception {
        TestSupport.logIn(server, "13900000001");
        assertNull(bind("CG10001", "123456").failureMessage);
        DeviceList mine = home();
        assertEquals(1, mine.list.size());
        assertEquals("粤B12345", mine.list.get(0).carNum);
        assertEquals(6, mine.list.get(0).indexMenu.size());

        TestSupport.logIn(server, "13900000002");
        assertEquals("该设备已被绑定", bind("CG10001", "123456").failureMessage);
        assertTrue(home().list.isEmpty());
        assertTrue(home().isShowCard());
    }

    @Test
    public void aWrongPasswordOrUnknownNumberBindsNothing() throws Exception {
        TestSupport.logIn(server, "13900000003");
        assertNotNull(bind("CG10002", "000000").failureMessage);
        assertNotNull(bind("XX99999", "123456").failureMessage);
        assertTrue(home().list.isEmpty());
    }
}
