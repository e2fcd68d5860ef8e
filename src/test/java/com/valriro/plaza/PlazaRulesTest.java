package com.valriro.plaza;

import static org.junit.Assert.assertEquals;

import car.guard.cn.TestSupport;

import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.Praise;
import com.valriro.business.model.User;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import car.guard.cn.TestSupport.Result;

/** The like that the plaza's like toggle (PlazaPraiseHelper) sends, through PlazaApi against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlazaRulesTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private PlazaStandIn standIn;
    private User author;
    private User reader;

    @Before
    public void setUp() throws Exception {
        standIn = new PlazaStandIn();
        author = standIn.newUser("author");
        reader = standIn.newUser("reader");
    }

    private int firstPostId() throws Exception {
        Result<BaseModel<PlazaConcentration>> page = new Result<>();
        PlazaApi.searchConcentration(null, 0, 1, 20, null, null, null, page);
        return ((PlazaConcentration) page.await().ok()).getList().get(0).getTopic_square_id();
    }

    private Praise like(User who, int target, int module) throws Exception {
        PlazaStandIn.actAs(who);
        Result<BaseModel<Praise>> praise = new Result<>();
        PlazaApi.getPraiseStatus(target, module, praise);
        return (Praise) praise.await().ok();
    }

    @Test
    public void aLikeComesBackLikedWithItsCount() throws Exception {
        standIn.post(author, 0, "sunset");
        Praise first = like(reader, firstPostId(), 1);
        assertEquals(1, first.getIs_like());
        assertEquals(1, first.getLike_count());
    }
}
