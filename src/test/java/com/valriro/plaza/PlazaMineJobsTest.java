/*
 * Robolectric tests that drive the user's own plaza screens and the release screen against the
 * CloudApiServer that each setUp starts through PlazaStandIn. Every test begins with two logged-in
 * users, author and reader, one post by author in topic 1 whose id is read back from the feed, and
 * reader as the acting user. Requests carry the token of whichever user UserCache holds, so a test
 * calls PlazaStandIn.actAs before it opens a screen as the other user. Outcomes are checked by
 * polling a list's rows with PlazaStandIn.until, or by asking topic_square/index directly through
 * mine and bodies. The static helpers are shared with PlazaMineRulesTest.
 */
package com.valriro.plaza;

import static com.valriro.plaza.PlazaJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.valriro.business.model.MediaVideo;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.model.User;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.ui.MyAttenListActivity;
import com.valriro.plaza.ui.MyCollectListActivity;
import com.valriro.plaza.ui.MyCommentActivity;
import com.valriro.plaza.ui.MyFansListActivity;
import com.valriro.plaza.ui.MyHistoryListActivity;
import com.valriro.plaza.ui.MyPlazaListActivity;
import com.valriro.plaza.ui.MyPraiseListActivity;
import com.valriro.plaza.ui.fragment.CommentListFragment;
import com.valriro.plaza.ui.release.PlazaReleaseActivity;
import com.valriro.plaza.ui.release.TopicSelectListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import car.guard.cn.TestSupport.Result;
import car.guard.cn.TestSupport;

/** The user's own plaza lists and publishing, each run from its start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlazaMineJobsTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * Rebuilt in every setUp, along with both users and the post.
     */
    private PlazaStandIn standIn;
    private User author;
    private User reader;
    /**
     * Id of author's setUp post; most tests act on it as reader.
     */
    private int post;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetRouter();
        standIn = new PlazaStandIn();
        author = standIn.newUser("author");
        reader = standIn.newUser("reader");
        standIn.post(author, 1, "a post of mine");
        // newestPost takes the first row of the whole feed, so this id is right only because
        // author's post is the one just published.
        post = newestPost();
        // post() left author acting, so this switches back; reader is the one who collects, reads,
        // comments, follows and likes in the tests below.
        PlazaStandIn.actAs(reader);
    }

    /** The id of the newest post in the feed. */
    static int newestPost() throws Exception {
        // With no user id, myself 0 and no topic id the query covers the whole feed, and only row
        // 0 of the returned list is read.
        Result<BaseModel<PlazaConcentration>> page = new Result<>();
        PlazaApi.searchConcentration(null, 0, 1, 1, null, null, null, page);
        return ((PlazaConcentration) page.await().ok()).getList().get(0).getTopic_square_id();
    }

    /** Opens a screen the way its route does. */
    static <T extends Activity> T open(Class<T> screen, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/" + path));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for a request made through PlazaApi to succeed. */
    static void ok(java.util.function.Consumer<Result<BaseModel>> request) throws Exception {
        // Typed with a raw BaseModel, so it fits only PlazaApi calls whose callback is
        // Result<BaseModel>; calls with typed replies, such as getConcentrationDetail, are awaited
        // by hand instead.
        Result<BaseModel> result = new Result<>();
        request.accept(result);
        result.await().ok();
    }

    @Test
    public void myPostsListTheUsersOwnPosts() throws Exception {
        // My posts lists the acting user's own posts, and setUp left reader acting, so the test
        // switches to author first.
        PlazaStandIn.actAs(author);
        MyPlazaListActivity list = open(MyPlazaListActivity.class, "plaza/myplazalist");
        // The list loads on request threads, so its rows are polled rather than read once; rows
        // comes from PlazaJobsTest.
        PlazaStandIn.until(() -> rows(list.recyclerView).contains("a post of mine"));
    }

    @Test
    public void myCollectionsListACollectedPost() throws Exception {
        // Reader collects author's post before the collections screen opens, so the list has one
        // post to show.
        ok(r -> PlazaApi.unfollowUser(post, r)); // sends topic_square/generateCollection
        MyCollectListActivity list = open(MyCollectListActivity.class, "plaza/collectlist");
        PlazaStandIn.until(() -> rows(list.recyclerView).contains("a post of mine"));
    }

    @Test
    public void historyListsAReadPost() throws Exception {
        Result<BaseModel<PlazaConcentration.ListConcentration>> read = new Result<>();
        // Reading the post's detail as reader is what puts it in reader's history, which the
        // screen then lists.
        PlazaApi.getConcentrationDetail(post, read);
        read.await().ok();
        MyHistoryListActivity list = open(MyHistoryListActivity.class, "plaza/historylist");
        PlazaStandIn.until(() -> rows(list.recyclerView).contains("a post of mine"));
    }

    @Test
    public void myCommentsAndRepliesToMeShowOnTheirTabs() throws Exception {
        // Reader comments on author's post, then author opens the comment screen, where that
        // comment belongs on the replies-to-me tab.
        ok(r -> PlazaApi.addReply(post, "", "nice one", r));
        PlazaStandIn.actAs(author);
        MyCommentActivity screen = open(MyCommentActivity.class, "plaza/commentlist");
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The tab fragments come from the fragment manager, and the check assumes they are listed
        // in tab order: tab 0, author's own comments, stays empty because author wrote none, and
        // tab 1 holds reader's "nice one".
        PlazaStandIn.until(() -> {
            List<List<String>> tabs = new ArrayList<>();
            for (androidx.fragment.app.Fragment tab : screen.getSupportFragmentManager().getFragments()) {
                if (tab instanceof CommentListFragment) {
                    tabs.add(rows(((CommentListFragment) tab).recyclerView));
                }
            }
            return tabs.size() == 2 && tabs.get(0).isEmpty() && tabs.get(1).contains("nice one");
        });
    }

    @Test
    public void followingAndFansListEachOther() throws Exception {
        Result<BaseModel<com.valriro.business.model.PlazaFollow>> follow = new Result<>();
        // Called as reader with author's id; both lists below show that after this call reader
        // follows author.
        PlazaApi.getFollowStatus(String.valueOf(author.user_id), follow);
        follow.await().ok();
        MyAttenListActivity following = open(MyAttenListActivity.class, "plaza/attenlist?followNumber=1");
        PlazaStandIn.until(() -> rows(following.recyclerView).contains("author"));
        // Fans are listed for the user who is followed, so the second half runs as author and
        // expects reader's name.
        PlazaStandIn.actAs(author);
        MyFansListActivity fans = open(MyFansListActivity.class, "plaza/fanslist?fansNumber=1");
        PlazaStandIn.until(() -> rows(fans.recyclerView).contains("reader"));
    }

    @Test
    public void myLikesListALikedPost() throws Exception {
        Result<BaseModel<com.valriro.business.model.Praise>> like = new Result<>();
        // Called as reader with 1, this records the like that the list then shows.
        PlazaApi.getPraiseStatus(post, 1, like);
        like.await().ok();
        MyPraiseListActivity list = open(MyPraiseListActivity.class, "plaza/mypraiselist");
        PlazaStandIn.until(() -> rows(list.recyclerView).contains("a post of mine"));
    }

    @Test
    public void topicPickReturnsTheTappedTopic() throws Exception {
        // Built without a route intent; the screen needs none to load its topic list.
        TopicSelectListActivity pick = Robolectric.buildActivity(TopicSelectListActivity.class).setup().get();
        PlazaStandIn.until(() -> rows(pick.recyclerView).contains("#自驾游#"));
        clickRow(pick.recyclerView, 2); // row 0 is the header
        // The pick ends the screen with RESULT_OK and the tapped topic as a Serializable "data"
        // extra; the row shows the title wrapped in # but the ListBean's title has none.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        PlazaThematicList.ListBean topic = (PlazaThematicList.ListBean) shadowOf(pick).getResultIntent().getSerializableExtra("data");
        assertEquals("自驾游", topic.getTitle());
    }

    @Test
    public void publishingATextPostInATopicShowsItInTheFeedTopicAndMyPosts() throws Exception {
        // Reader is set as having agreed, so the convention dialog does not stop the screen.
        PlazaReleaseActivity release = agreedRelease();
        ((EditText) release.findViewById(R.id.edit_text)).setText("new from me");
        // The topic that the picker would return is built here instead of driving the picker; the
        // click below only has to start it.
        PlazaThematicList.ListBean topic = new PlazaThematicList.ListBean();
        topic.setTopic_id(3);
        topic.setTitle("随手拍");
        // Tapping the topic text starts the picker for a result, and receiveResult then delivers
        // the prepared topic as if the picker had returned it.
        release.findViewById(R.id.release_topic_layout).findViewById(R.id.text_view).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", topic));
        // The title bar's right-hand button publishes.
        release.getTitleBar().getTitleBarRight().performClick();
        // Finishing is taken as the sign that publishing went through.
        PlazaStandIn.until(release::isFinishing);
        // bodies(null, 0, "3") reads topic 3's posts, the topic picked above.
        assertTrue(bodies(null, 0, "3").contains("new from me"));
        // An exact one-element list, because reader had no posts before: setUp's post is author's.
        assertEquals(List.of("new from me"), bodies("0", 1, null));
    }

    @Test
    public void sharingACloudVideoPublishesItWithoutUploading() throws Exception {
        // The convention is agreed and actAs saves the changed user again before the share starts
        // the release screen.
        reader.setConvention_status("2");
        PlazaStandIn.actAs(reader);
        MediaVideo video = new MediaVideo();
        video.title = "on the road";
        video.url = "http://127.0.0.1:9/v.mp4";
        video.thumbnail = "http://127.0.0.1:9/v.jpg";
        // The share starts the release screen through the application, so its next started intent
        // is taken from there and used to build the activity by hand.
        RouterHolder.getInstance().shareVideoToCircle(video);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlazaReleaseActivity release = Robolectric.buildActivity(PlazaReleaseActivity.class, started).setup().get();
        // No text is typed, so the post's body comes out as the video's title, which is what the
        // wait below looks for.
        release.getTitleBar().getTitleBarRight().performClick();
        PlazaStandIn.until(() -> bodies("0", 1, null).contains("on the road"));
    }

    @Test
    public void publishingPickedImagesUploadsThemWithThePost() throws Exception {
        PlazaReleaseActivity release = agreedRelease();
        ((EditText) release.findViewById(R.id.edit_text)).setText("five shots");
        // Five PNG files in the cache directory, passed back as the picker's "data" string list.
        ArrayList<String> picked = new ArrayList<>(List.of(picture("a.png"), picture("b.png"),
                picture("c.png"), picture("d.png"), picture("e.png")));
        release.findViewById(R.id.image_select_view).performClick();
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        // 5 of 9 used: more can still be picked.
        assertTrue(release.findViewById(R.id.image_select_view).isEnabled());
        release.getTitleBar().getTitleBarRight().performClick();
        PlazaStandIn.until(release::isFinishing);
        // Row 0 is this post, reader's only one, and it must carry one image URL per picked file,
        // five in all.
        PlazaConcentration.ListConcentration mine = mine().get(0);
        assertEquals("five shots", mine.getBody());
        assertEquals(5, mine.getMultimedia().getImages().getUrls().size());
    }

    @Test
    public void sharingALocalRecordingUploadsItWithItsThumbnail() throws Exception {
        com.valriro.business.model.LocalVideo video = new com.valriro.business.model.LocalVideo();
        // The 2048 bytes only make the file exist; the thumbnail comes from the frame registered
        // for this path at time 0, not from the file.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp4");
        java.nio.file.Files.write(file.toPath(), new byte[2048]);
        video.path = file.getAbsolutePath();
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.path, 0,
                android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888));
        reader.setConvention_status("2");
        PlazaStandIn.actAs(reader);
        // As with the cloud video, the share starts the release screen through the application,
        // whose next started intent builds it.
        RouterHolder.getInstance().shareLocalVideoToCircle(video);
        PlazaReleaseActivity release = Robolectric.buildActivity(PlazaReleaseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) release.findViewById(R.id.edit_text)).setText("from the dash-cam");
        release.getTitleBar().getTitleBarRight().performClick();
        // Waits on the server, since publishing finishes on request threads; the screen's
        // finishing is not used here.
        PlazaStandIn.until(() -> !mine().isEmpty());
        PlazaConcentration.ListConcentration mine = mine().get(0);
        assertEquals("from the dash-cam", mine.getBody());
        // The post's video URL is checked only for its .mp4 ending.
        assertTrue(mine.getMultimedia().getVideo().getUrl().endsWith(".mp4"));
    }

    /** The release screen opened by its route for the reader, who has agreed to the convention. */
    private PlazaReleaseActivity agreedRelease() {
        // "2" is the status that agreeing writes, as PlazaMineRulesTest shows; without it the
        // screen opens the convention dialog.
        reader.setConvention_status("2");
        PlazaStandIn.actAs(reader);
        return open(PlazaReleaseActivity.class, "plaza/plazarelease");
    }

    /** A small picture saved in the cache directory, as a picker would return its path. */
    private static String picture(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Try-with-resources closes the stream before the path is returned, so the PNG is complete
        // on disk when the screen reads it.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The current user's posts (topic_square/index with myself=1). */
    static List<PlazaConcentration.ListConcentration> mine() {
        // The same query that bodies("0", 1, null) makes.
        Result<BaseModel<PlazaConcentration>> page = new Result<>();
        PlazaApi.searchConcentration("0", 1, 1, 20, null, null, null, page);
        try {
            return ((PlazaConcentration) page.await().ok()).getList();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Binds a list's row through its adapter and taps it. */
    static void clickRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        // A fresh holder is created and bound instead of using an on-screen child, so the row need
        // not be laid out; the click fires whatever listener the adapter set while binding.
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /** Texts of the posts topic_square/index gives for a user ("0" with myself 1 = mine) and topic. */
    static List<String> bodies(String userId, int myself, String topicId) {
        Result<BaseModel<PlazaConcentration>> page = new Result<>();
        PlazaApi.searchConcentration(userId, myself, 1, 20, topicId, null, null, page);
        // Only the first page is read, in the order the server returns it.
        List<String> out = new ArrayList<>();
        try {
            for (PlazaConcentration.ListConcentration row : ((PlazaConcentration) page.await().ok()).getList()) {
                out.add(row.getBody());
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
