/*
 * Runs the plaza jobs under Robolectric against a fresh PlazaStandIn built in setUp with an author
 * and a reader. A test usually posts as the author, switches to the reader with actAs, opens the
 * screen from its route, intent or tab, and polls with PlazaStandIn.until for the texts the list
 * shows. Lists may not be laid out under Robolectric, so rows binds every item through the adapter
 * itself and texts gathers the strings from the resulting views. Some data, such as comments and a
 * video post, is seeded straight through PlazaApi calls whose Result is awaited. Screens kept
 * through an ActivityController are destroyed at the end of their tests.
 */
package com.valriro.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.content.Intent;
import android.net.Uri;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.base.BaseListFragment;
import com.valriro.business.model.Comment;
import com.valriro.business.model.User;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.comment.CommentDialog;
import com.valriro.plaza.ui.ImagePlayActivity;
import com.valriro.plaza.ui.activity.PlazaContentDetailsActivity;
import com.valriro.plaza.ui.activity.PlazaContentTwoLevelDetailsActivity;
import com.valriro.plaza.ui.activity.PlazaHePlazaActivity;
import com.valriro.plaza.ui.activity.PlazaSelectedTopicsActivity;
import com.valriro.plaza.ui.activity.PlazaSelectedTopicsDetailsActivity;
import com.valriro.plaza.ui.fragment.PlazaListFragment;
import com.valriro.plaza.ui.fragment.PlazaMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import car.guard.cn.TestSupport.Result;

/** Each plaza job run from its start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlazaJobsTest {

    @After
    public void settle() throws InterruptedException {
        // Runs after every test, before the next setUp builds another PlazaStandIn.
        TestSupport.settle();
    }

    private PlazaStandIn standIn;
    private User author;
    private User reader;

    @Before
    public void setUp() throws Exception {
        // A new PlazaStandIn and two users for each test, so posts and follows start empty.
        standIn = new PlazaStandIn();
        author = standIn.newUser("author");
        reader = standIn.newUser("reader");
    }

    /** Texts of every TextView under a view. */
    static List<String> texts(View view) {
        // Walks the tree depth first in child order. A TextView's own text is taken and it is not
        // searched further; other ViewGroups are searched child by child. Any other view adds
        // nothing.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Texts of every row of a list, each row bound through the list's own adapter (the list view
     * itself may not be laid out here).
     */
    static List<String> rows(RecyclerView list) {
        // Returns the rows' texts in adapter order, row after row.
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder of the row's own view type is created and bound for each row. It is
            // never attached to the list, so this works without a layout pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(texts(holder.itemView));
        }
        return out;
    }

    /** The list of the plaza tab's page (0 plaza, 1 following). */
    static RecyclerView tabList(PlazaMainFragment main, int page) {
        // Index page of the child fragment manager's list is taken as the pager's page. The call
        // throws until that page's fragment exists, which is why
        // followingTabShowsAFollowedUsersPost first waits for more than one fragment.
        return ((PlazaListFragment) main.getChildFragmentManager().getFragments().get(page)).recyclerView;
    }

    @Test
    public void plazaTabShowsAnotherUsersPostInTheFeed() throws Exception {
        // The author's name "author" is expected to show in the reader's feed row next to the
        // text.
        standIn.post(author, 1, "first trip of the year");
        PlazaStandIn.actAs(reader);
        // Index 3 of the main screen's tabs holds the PlazaMainFragment.
        PlazaMainFragment tab = TestSupport.showTab(3, PlazaMainFragment.class);
        PlazaStandIn.until(() -> rows(tabList(tab, 0)).contains("first trip of the year"));
        assertTrue(rows(tabList(tab, 0)).contains("author"));
    }

    /** The id of the newest post. */
    private int newestPost() throws Exception {
        // Asks searchConcentration for one row and returns its topic_square_id. The tests call it
        // right after posting, so that row is expected to be the post just made.
        Result<com.valriro.library.model.BaseModel<com.valriro.business.model.PlazaConcentration>> page = new Result<>();
        com.valriro.business.net.api.PlazaApi.searchConcentration(null, 0, 1, 1, null, null, null, page);
        return ((com.valriro.business.model.PlazaConcentration) page.await().ok()).getList().get(0).getTopic_square_id();
    }

    private static Intent route(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/" + path));
    }

    /** Following a user, then opening 关注 on the plaza tab, shows that user's posts on screen; an empty next page keeps them. */
    @Test
    public void followingTabShowsAFollowedUsersPost() throws Exception {
        standIn.post(author, 0, "for my followers");
        // A second user's post gives the following page something that must not crowd out the
        // followed user's post.
        standIn.post(standIn.newUser("stranger"), 0, "someone to recommend");
        PlazaStandIn.actAs(reader);
        // The follow is sent directly through PlazaFollowHelper, with the application as context,
        // before the tab is opened.
        new com.valriro.plaza.common.PlazaFollowHelper().requestFollow(String.valueOf(author.user_id),
                RuntimeEnvironment.getApplication(), null, 0, 0);
        PlazaMainFragment tab = TestSupport.showTab(3, PlazaMainFragment.class);
        // The second page's fragment must exist before the pager is moved to it and the fragment
        // is fetched.
        PlazaStandIn.until(() -> tab.getChildFragmentManager().getFragments().size() > 1);
        ((ViewPager) tab.getView().findViewById(R.id.vp_plaza)).setCurrentItem(1);
        PlazaListFragment following = (PlazaListFragment) tab.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = following.recyclerView;
        // isShown is true only when the list and all its ancestors are visible, so this waits for
        // the following page to be on screen.
        PlazaStandIn.until(() -> list.isShown() && texts(list).contains("for my followers"));

        // Scrolling to the end asks for page 2, which is empty: the end-of-list footer comes.
        int rows = list.getAdapter().getItemCount();
        // Load-more mode is set before page 2 is asked for, as the end-of-list scroll in the
        // comment above would do.
        following.loadMode = BaseListFragment.MODE_LOAD_MORE;
        following.loadPage(2);
        // The row count grows by the footer that an empty page adds; the settle then lets the rest
        // of that answer run.
        PlazaStandIn.until(() -> list.getAdapter().getItemCount() > rows);
        TestSupport.settle();
        // The followed user's post must still be on screen after the empty page.
        assertTrue(list.isShown() && texts(list).contains("for my followers"));
    }

    @Test
    public void postDetailListsItsCommentsAndTheCommentDialogAddsOne() throws Exception {
        standIn.post(author, 0, "detail body");
        // Taken before switching users, so the detail page is opened for the author's post.
        int post = newestPost();
        PlazaStandIn.actAs(reader);
        PlazaContentDetailsActivity detail = Robolectric.buildActivity(PlazaContentDetailsActivity.class,
                route("plaza/contentDetails?postion=0&plaza_id=" + post + "&type=0")).setup().get();
        PlazaStandIn.until(() -> rows(detail.recyclerView).contains("detail body"));

        // The comment field on the detail's bottom bar opens a CommentDialog, which is then read
        // back as the latest dialog.
        detail.findViewById(R.id.plcomment_bottom).findViewById(R.id.tv_comment).performClick();
        CommentDialog dialog = (CommentDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("great view");
        dialog.findViewById(R.id.btn_send).performClick();
        // The sent comment is expected to be added to the same detail list as the post body.
        PlazaStandIn.until(() -> rows(detail.recyclerView).contains("great view"));
    }

    /** The like on a post's bottom bar turns red once the like is taken. */
    @Test
    public void likingAPostFromItsDetailTurnsTheLikeRed() throws Exception {
        standIn.post(author, 0, "sunset");
        int post = newestPost();
        PlazaStandIn.actAs(reader);
        ActivityController<PlazaContentDetailsActivity> screen = Robolectric.buildActivity(PlazaContentDetailsActivity.class,
                route("plaza/contentDetails?postion=0&plaza_id=" + post + "&type=0")).setup();
        PlazaStandIn.until(() -> rows(screen.get().recyclerView).contains("sunset"));
        // The praise icon on the bottom bar; its background changes when the like is answered.
        View like = screen.get().findViewById(R.id.plcomment_bottom).findViewById(R.id.iv_praise);
        like.performClick();
        // The shadow of the background drawable reports which resource id it was made from, here
        // the red praise icon.
        PlazaStandIn.until(() -> org.robolectric.Shadows.shadowOf(like.getBackground()).getCreatedFromResId()
                == R.drawable.icon_plaza_praise_red);
        // Closed, so that it hears no later test's comment events.
        screen.destroy();
    }

    @Test
    public void aCommentsRepliesShowOnItsThread() throws Exception {
        standIn.post(author, 0, "thread post");
        int post = newestPost();
        PlazaStandIn.actAs(reader);
        Result<BaseModel> saved = new Result<>();
        // An empty second argument makes a comment on the post itself; the reply below passes the
        // top comment's discuss_id there instead.
        com.valriro.business.net.api.PlazaApi.addReply(post, "", "top comment", saved);
        saved.await().ok();
        Result<com.valriro.library.model.BaseModel<Comment>> page = new Result<>();
        // Page 1 of up to 20 comments; the reader's only comment is the first row.
        com.valriro.business.net.api.PlazaApi.getCommentPage(post, "", 1, 20, page);
        Comment.ListBean top = ((Comment) page.await().ok()).getList().get(0);
        PlazaStandIn.actAs(author);
        Result<com.valriro.library.model.BaseModel> reply = new Result<>();
        com.valriro.business.net.api.PlazaApi.addReply(post, String.valueOf(top.getDiscuss_id()), "a reply", reply);
        reply.await().ok();

        // The thread page is opened with the post's detail route as data and the top comment under
        // "comment_type".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlazaContentTwoLevelDetailsActivity.class);
        intent.setData(Uri.parse("sjzx://car.guard.cn/plaza/contentDetails?postion=0&plaza_id=" + post + "&type=0"));
        intent.putExtra("comment_type", top);
        PlazaContentTwoLevelDetailsActivity thread = Robolectric.buildActivity(PlazaContentTwoLevelDetailsActivity.class, intent).setup().get();
        // The author's reply is expected in the thread's list.
        PlazaStandIn.until(() -> rows(thread.recyclerView).contains("a reply"));
    }

    @Test
    public void topicListOpensATopicWhosePostsShow() throws Exception {
        standIn.post(author, 2, "topic post");
        PlazaStandIn.actAs(reader);
        PlazaSelectedTopicsActivity topics = Robolectric.buildActivity(PlazaSelectedTopicsActivity.class).setup().get();
        // The topics list must show the topic "#自驾游#" before its detail page is opened.
        PlazaStandIn.until(() -> rows(topics.recyclerView).contains("#自驾游#"));

        // The topic's page is opened for plaza_id=2; page 1 of its pager is expected to hold the
        // post made for it.
        PlazaSelectedTopicsDetailsActivity topic = Robolectric.buildActivity(PlazaSelectedTopicsDetailsActivity.class,
                route("plaza/selectedTopicsDetails?postion=1&plaza_id=2")).setup().get();
        ((ViewPager) topic.findViewById(R.id.vp_plaza)).setCurrentItem(1);
        PlazaStandIn.until(() -> {
            // The pages come from the activity's own fragment manager, and page 1 must exist
            // before its list is read.
            List<androidx.fragment.app.Fragment> pages = topic.getSupportFragmentManager().getFragments();
            return pages.size() > 1 && rows(((PlazaListFragment) pages.get(1)).recyclerView).contains("topic post");
        });
        // The header label shows the same topic name as the list.
        assertEquals("#自驾游#", ((TextView) topic.findViewById(R.id.tv_topics)).getText().toString());
    }

    @Test
    public void anotherUsersPageShowsTheirPostsAndCounts() throws Exception {
        standIn.post(author, 0, "my own page");
        PlazaStandIn.actAs(reader);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlazaHePlazaActivity.class);
        // The page takes the user id as a string extra, "user_id".
        intent.putExtra("user_id", String.valueOf(author.user_id));
        PlazaHePlazaActivity page = Robolectric.buildActivity(PlazaHePlazaActivity.class, intent).setup().get();
        PlazaStandIn.until(() -> rows(page.recyclerView).contains("my own page"));
        assertTrue(rows(page.recyclerView).contains("author"));
    }

    /** Following a third user leaves the author's follow label on the author's post and page. */
    @Test
    public void followingAnotherUserLeavesTheAuthorsLabels() throws Exception {
        User other = standIn.newUser("other");
        standIn.post(other, 0, "followed");
        standIn.post(author, 0, "not followed");
        // The author posts last, so the newest post is the author's and the detail page below
        // opens it.
        int post = newestPost();
        PlazaStandIn.actAs(reader);
        ActivityController<PlazaContentDetailsActivity> screen = Robolectric.buildActivity(PlazaContentDetailsActivity.class,
                route("plaza/contentDetails?postion=0&plaza_id=" + post + "&type=0")).setup();
        PlazaStandIn.until(() -> rows(screen.get().recyclerView).contains("not followed"));
        // topicHeaderLayout is private, so it is read by reflection to reach the follow label in
        // the detail's header.
        TextView detailLabel = ((View) ReflectionHelpers.getField(screen.get(), "topicHeaderLayout")).findViewById(R.id.tv_follow);
        ActivityController<PlazaHePlazaActivity> authorPage = hePage(author);
        PlazaStandIn.until(() -> rows(authorPage.get().recyclerView).contains("not followed"));
        // The user page's follow label is also private and read by reflection.
        TextView pageLabel = ReflectionHelpers.getField(authorPage.get(), "followTextView");
        String unfollowed = screen.get().getString(R.string.plaza_no_follow);
        // The reader follows no one yet, so both of the author's labels show the not-followed
        // text.
        assertEquals(unfollowed, detailLabel.getText().toString());
        assertEquals(unfollowed, pageLabel.getText().toString());

        ActivityController<PlazaHePlazaActivity> otherPage = hePage(other);
        TextView otherLabel = ReflectionHelpers.getField(otherPage.get(), "followTextView");
        // The other user's page must load its follow state before the label is clicked.
        PlazaStandIn.until(() -> unfollowed.equals(otherLabel.getText().toString()));
        otherLabel.performClick();
        // The clicked label turns to the followed text once the follow is answered.
        PlazaStandIn.until(() -> screen.get().getString(R.string.plaza_follow).equals(otherLabel.getText().toString()));
        // The author's labels must not change: the follow was for another user's id.
        assertEquals(unfollowed, detailLabel.getText().toString());
        assertEquals(unfollowed, pageLabel.getText().toString());
        // Closed, so that they hear no later test's events.
        screen.destroy();
        // Both user pages are closed as well, so no later test's events reach them.
        authorPage.destroy();
        otherPage.destroy();
    }

    private static ActivityController<PlazaHePlazaActivity> hePage(User user) {
        // Same intent as in anotherUsersPageShowsTheirPostsAndCounts, but kept through its
        // controller so it can be destroyed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlazaHePlazaActivity.class);
        intent.putExtra("user_id", String.valueOf(user.user_id));
        return Robolectric.buildActivity(PlazaHePlazaActivity.class, intent).setup();
    }

    /** On mobile data (Robolectric's default network) a video post's thumb asks before playing. */
    @Test
    public void tappingAVideoOnMobileDataAsksFirst() throws Exception {
        PlazaStandIn.actAs(author);
        Result<BaseModel> saved = new Result<>();
        // The video and thumbnail urls are passed as JSON array strings, each with one entry, and
        // no images in "[]".
        PlazaApi.publishRecord(0, "dash clip", "[]",
                "[\"http://127.0.0.1:9/v.mp4\"]", "[\"http://127.0.0.1:9/v.jpg\"]", 1, "0", saved);
        saved.await().ok();
        int post = newestPost();
        PlazaStandIn.actAs(reader);
        ActivityController<PlazaContentDetailsActivity> screen = Robolectric.buildActivity(PlazaContentDetailsActivity.class,
                route("plaza/contentDetails?postion=0&plaza_id=" + post + "&type=0")).setup();
        PlazaContentDetailsActivity detail = screen.get();
        PlazaStandIn.until(() -> rows(detail.recyclerView).contains("dash clip"));
        RecyclerView.Adapter<?> adapter = detail.recyclerView.getAdapter();
        // A holder of row 0's view type is created for its video thumbnail and clicked, without a
        // layout pass.
        adapter.createViewHolder(detail.recyclerView, adapter.getItemViewType(0)).itemView
                .findViewById(R.id.video_thumb_view).performClick();
        // No player screen is started; instead the latest dialog must hold the msg_monitor_network
        // text.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(detail.getString(R.string.msg_monitor_network)));
        // Closed, so that it hears no later test's comment events.
        screen.destroy();
    }

    @Test
    public void imageViewerPagesThroughAPostsImages() {
        PlazaStandIn.actAs(reader);
        // The plaza tab only supplies an activity to start the viewer from.
        Activity host = TestSupport.showTab(3, PlazaMainFragment.class).requireActivity();
        // Two image urls, with index 1 as the image to show first.
        ImagePlayActivity.start(host, new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg")), 1);
        Intent started = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        ImagePlayActivity viewer = Robolectric.buildActivity(ImagePlayActivity.class, started).setup().get();
        // The label is position and count, counted from one: index 1 of 2 images shows "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.text_view)).getText().toString());
    }
}
