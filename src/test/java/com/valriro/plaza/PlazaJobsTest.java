package com.valriro.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.model.User;
import com.valriro.library.base.BaseApplication;
import com.valriro.plaza.ui.fragment.PlazaListFragment;
import com.valriro.plaza.ui.fragment.PlazaMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Each plaza job run from its start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlazaJobsTest {

    /** Hosts the plaza tab the way MainActivity does. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PlazaMainFragment.newInstance()).commitNow();
        }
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

    /** Texts of every TextView under a view. */
    static List<String> texts(View view) {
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
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(texts(holder.itemView));
        }
        return out;
    }

    /** The list of the plaza tab's page (0 plaza, 1 following). */
    static RecyclerView tabList(Host host, int page) {
        PlazaMainFragment main = (PlazaMainFragment) host.getSupportFragmentManager().getFragments().get(0);
        return ((PlazaListFragment) main.getChildFragmentManager().getFragments().get(page)).recyclerView;
    }

    @Test
    public void plazaTabShowsAnotherUsersPostInTheFeed() throws Exception {
        standIn.post(author, 1, "first trip of the year");
        PlazaStandIn.actAs(reader);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PlazaStandIn.until(() -> rows(tabList(host, 0)).contains("first trip of the year"));
        assertTrue(rows(tabList(host, 0)).contains("author"));
    }
}
