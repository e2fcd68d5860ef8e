package com.valriro.plaza;

import static org.junit.Assert.assertEquals;

import car.guard.cn.TestSupport;

import com.valriro.business.model.Comment;
import com.valriro.business.model.PersonalUserData;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.PlazaFollow;
import com.valriro.business.model.PlazaRecommendUser;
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

import java.util.ArrayList;
import java.util.List;

import car.guard.cn.TestSupport.Result;

/** The plaza rules the jobs rest on, through PlazaApi against the cloud stand-in. */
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

    /** The posts the feed (topic_square/index) shows the current user, as their texts. */
    private List<String> feed(String userId, String cursor, int size) throws Exception {
        Result<BaseModel<PlazaConcentration>> page = new Result<>();
        PlazaApi.searchConcentration(userId, 0, 1, size, null, null, cursor, page);
        List<String> bodies = new ArrayList<>();
        for (PlazaConcentration.ListConcentration post : ((PlazaConcentration) page.await().ok()).getList()) {
            bodies.add(post.getBody());
        }
        return bodies;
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

    private PlazaFollow follow(User who, User whom) throws Exception {
        PlazaStandIn.actAs(who);
        Result<BaseModel<PlazaFollow>> follow = new Result<>();
        PlazaApi.getFollowStatus(String.valueOf(whom.user_id), follow);
        return (PlazaFollow) follow.await().ok();
    }

    @Test
    public void likeTogglesPerUserAndTheCountFollows() throws Exception {
        standIn.post(author, 0, "sunset");
        int post = firstPostId();
        Praise first = like(reader, post, 1);
        assertEquals(1, first.getIs_like());
        assertEquals(1, first.getLike_count());
        assertEquals(2, like(author, post, 1).getLike_count());
        Praise undone = like(reader, post, 1);
        assertEquals(0, undone.getIs_like());
        assertEquals(1, undone.getLike_count());
    }

    @Test
    public void followTogglesBecomesMutualAndCountsFollow() throws Exception {
        standIn.post(author, 0, "hello");
        assertEquals(1, follow(reader, author).getFans_connection());
        PlazaFollow back = follow(author, reader);
        assertEquals(2, back.getFans_connection());
        assertEquals(1, back.getIs_fan());

        Result<BaseModel<PersonalUserData>> stats = new Result<>();
        PlazaApi.getPersonalData(String.valueOf(reader.user_id), stats);
        PersonalUserData data = (PersonalUserData) stats.await().ok();
        assertEquals("1", data.getFans_count());
        assertEquals("1", data.getBe_fans_count());

        assertEquals(0, follow(reader, author).getFans_connection());
    }

    @Test
    public void followingFeedPagesByTheCursor() throws Exception {
        standIn.post(author, 0, "one");
        standIn.post(author, 0, "two");
        standIn.post(author, 0, "three");
        follow(reader, author);
        Result<BaseModel<PlazaConcentration>> first = new Result<>();
        PlazaApi.getConcentrationByTag(1, 2, null, first);
        List<PlazaConcentration.ListConcentration> page = ((PlazaConcentration) first.await().ok()).getList();
        assertEquals("three", page.get(0).getBody());
        assertEquals(2, page.size());

        Result<BaseModel<PlazaConcentration>> next = new Result<>();
        PlazaApi.getConcentrationByTag(2, 2, String.valueOf(page.get(1).getTopic_square_id()), next);
        List<PlazaConcentration.ListConcentration> rest = ((PlazaConcentration) next.await().ok()).getList();
        assertEquals(1, rest.size());
        assertEquals("one", rest.get(0).getBody());
    }

    @Test
    public void shieldingHidesTheUsersPostsAndRecommendationsRunOut() throws Exception {
        standIn.post(author, 0, "visible until shielded");
        PlazaStandIn.actAs(reader);
        Result<BaseModel<PlazaRecommendUser>> recommended = new Result<>();
        PlazaApi.getRecommendUsers(recommended);
        assertEquals(author.user_id, ((PlazaRecommendUser) recommended.await().ok()).getList().get(0).getUser_id());

        Result<BaseModel> shield = new Result<>();
        PlazaApi.deleteRecord(String.valueOf(author.user_id), shield);
        shield.await().ok();
        assertEquals(0, feed(null, null, 20).size());

        Result<BaseModel<PlazaRecommendUser>> none = new Result<>();
        PlazaApi.getRecommendUsers(none);
        assertEquals(Integer.valueOf(50009), none.await().failureCode);
    }

    @Test
    public void aReplyListsUnderItsCommentAndCountsThere() throws Exception {
        standIn.post(author, 0, "road trip");
        int post = firstPostId();
        PlazaStandIn.actAs(reader);
        Result<BaseModel> comment = new Result<>();
        PlazaApi.addReply(post, "", "nice road", comment);
        comment.await().ok();

        Result<BaseModel<Comment>> comments = new Result<>();
        PlazaApi.getCommentPage(post, "", 1, 20, comments);
        Comment.ListBean top = ((Comment) comments.await().ok()).getList().get(0);
        PlazaStandIn.actAs(author);
        Result<BaseModel> reply = new Result<>();
        PlazaApi.addReply(post, String.valueOf(top.getDiscuss_id()), "thanks", reply);
        reply.await().ok();

        Result<BaseModel<Comment>> again = new Result<>();
        PlazaApi.getCommentPage(post, "", 1, 20, again);
        Comment list = (Comment) again.await().ok();
        assertEquals(1, list.getTotalCount());
        assertEquals(1, list.getList().get(0).getReply_count());
        Result<BaseModel<Comment>> replies = new Result<>();
        PlazaApi.getCommentPage(post, String.valueOf(top.getDiscuss_id()), 1, 20, replies);
        assertEquals("thanks", ((Comment) replies.await().ok()).getList().get(0).getDiscuss_content());
    }
}
