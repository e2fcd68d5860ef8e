/*
 * Robolectric tests of the rules around publishing and the user's lists. A post with no text is
 * refused, and a banned user is stopped before the release screen opens. The convention must be
 * agreed first, and deleting needs a confirming dialog in My posts and collections but not in
 * history. setUp matches PlazaMineJobsTest's except that author stays the acting user after
 * publishing, so each test picks its user with actAs or release. open, ok and rows come from the
 * other plaza tests, and PlazaRoutes sets bans on the server, which liftBans clears after each
 * test.
 */
package com.valriro.plaza;

import static com.valriro.plaza.PlazaJobsTest.rows;
import static com.valriro.plaza.PlazaMineJobsTest.ok;
import static com.valriro.plaza.PlazaMineJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.User;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.ui.MyCollectListActivity;
import com.valriro.plaza.ui.MyHistoryListActivity;
import com.valriro.plaza.ui.MyPlazaListActivity;
import com.valriro.plaza.ui.fragment.PlazaMainFragment;
import com.valriro.plaza.ui.release.PlazaReleaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import car.guard.cn.TestSupport.Result;
import car.guard.cn.TestSupport;

import standin.cloud.PlazaRoutes;

/** The rules publishing and the user's lists rest on: content, the ban, the convention, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlazaMineRulesTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private PlazaStandIn standIn;
    private User author;
    private User reader;
    private int post;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetRouter();
        standIn = new PlazaStandIn();
        author = standIn.newUser("author");
        reader = standIn.newUser("reader");
        standIn.post(author, 1, "a post of mine");
        // newestPost works here because post() has just put author's post at the top; author is
        // left acting.
        post = PlazaMineJobsTest.newestPost();
    }

    @After
    public void liftBans() {
        // A null reason lifts the ban, so a ban set by one test does not carry into the next.
        PlazaRoutes.ban(author.user_id, null);
    }

    /** Opens the release screen as a user who has agreed to the convention. */
    private PlazaReleaseActivity release(User user) {
        // "2" marks the convention as agreed, so no convention dialog opens over the screen.
        user.setConvention_status("2");
        PlazaStandIn.actAs(user);
        return open(PlazaReleaseActivity.class, "plaza/plazarelease");
    }

    @Test
    public void publishingNeedsText() throws Exception {
        PlazaReleaseActivity screen = release(author);
        // Nothing is typed before publishing, so the check under test is the empty-text one.
        screen.getTitleBar().getTitleBarRight().performClick();
        assertEquals(screen.getString(R.string.please_input_release_content), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aBannedUserIsToldWhyAndTheReleaseScreenDoesNotOpen() throws Exception {
        // The reason is set on the server, and the toast must show it word for word.
        PlazaRoutes.ban(author.user_id, "posting is suspended");
        PlazaStandIn.actAs(author);
        // Tab 3 hosts PlazaMainFragment; its title bar's right-hand view is the way into
        // publishing, and the ban is checked before anything opens.
        TestSupport.showTab(3, PlazaMainFragment.class).getView().findViewById(R.id.titlebar_right).performClick();
        PlazaStandIn.until(() -> "posting is suspended".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no activity was started, so the release screen never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theConventionMustBeAgreedBeforePublishing() throws Exception {
        // Reader's convention status is never set in this class, so opening the release screen
        // brings up the convention dialog.
        PlazaStandIn.actAs(reader);
        PlazaReleaseActivity screen = open(PlazaReleaseActivity.class, "plaza/plazarelease");
        Dialog convention = ShadowDialog.getLatestDialog();
        convention.findViewById(R.id.dialog_positive).performClick();
        // Agreeing updates the cached user and also the account on the server, which the next line
        // reads through the server's accounts.
        PlazaStandIn.until(() -> "2".equals(UserCache.getUser().getConvention_status()));
        assertEquals("2", standIn.server.accounts.byToken(reader.token).convention_status);

        // A second, fresh user declines instead: that screen finishes while the first one stays
        // open.
        User other = standIn.newUser("other");
        PlazaStandIn.actAs(other);
        PlazaReleaseActivity declined = open(PlazaReleaseActivity.class, "plaza/plazarelease");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deletingFromMyPostsAfterConfirmingTakesThePostOff() throws Exception {
        PlazaStandIn.actAs(author);
        MyPlazaListActivity mine = open(MyPlazaListActivity.class, "plaza/myplazalist");
        PlazaStandIn.until(() -> rows(mine.recyclerView).contains("a post of mine"));
        // Row 0 is the post; tapping its delete view only opens the confirming dialog, whose
        // positive button does the delete.
        clickIn(mine.recyclerView, 0, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        PlazaStandIn.until(() -> !rows(mine.recyclerView).contains("a post of mine"));
    }

    @Test
    public void collectionsDeleteAfterConfirmingAndHistoryAtOnce() throws Exception {
        PlazaStandIn.actAs(reader);
        // Reader both collects and reads the post, so it appears in both lists below.
        ok(r -> PlazaApi.unfollowUser(post, r)); // sends topic_square/generateCollection
        Result<BaseModel<PlazaConcentration.ListConcentration>> read = new Result<>();
        PlazaApi.getConcentrationDetail(post, read);
        read.await().ok();

        MyCollectListActivity collected = open(MyCollectListActivity.class, "plaza/collectlist");
        PlazaStandIn.until(() -> rows(collected.recyclerView).contains("a post of mine"));
        clickIn(collected.recyclerView, 0, R.id.delete_view);
        // Still listed after the tap, because collections wait for the dialog.
        assertTrue(rows(collected.recyclerView).contains("a post of mine"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        PlazaStandIn.until(() -> !rows(collected.recyclerView).contains("a post of mine"));

        MyHistoryListActivity history = open(MyHistoryListActivity.class, "plaza/historylist");
        PlazaStandIn.until(() -> rows(history.recyclerView).contains("a post of mine"));
        // History deletes on the tap, with no dialog.
        clickIn(history.recyclerView, 0, R.id.delete_view);
        PlazaStandIn.until(() -> !rows(history.recyclerView).contains("a post of mine"));
        // Reopening fetches the list again, showing that the delete reached the server; the wait
        // allows one item, so the assert then checks that this item isn't the post.
        MyHistoryListActivity reopened = open(MyHistoryListActivity.class, "plaza/historylist");
        PlazaStandIn.until(() -> reopened.recyclerView.getAdapter().getItemCount() <= 1);
        assertFalse(rows(reopened.recyclerView).contains("a post of mine"));
    }

    /** Binds a list's row through its adapter and taps one of its views. */
    private static void clickIn(RecyclerView list, int position, int viewId) {
        // Works like PlazaMineJobsTest.clickRow but clicks a child view by id; a layout without
        // that id gives a null view and a NullPointerException.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View view = holder.itemView.findViewById(viewId);
        view.performClick();
    }
}
