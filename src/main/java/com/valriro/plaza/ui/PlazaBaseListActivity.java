package com.valriro.plaza.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.base.BaseListActivity;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.plaza.adapter.PlazaConcentrationAdapter;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.model.DeleteTopicEvent;
import com.valriro.plaza.model.FollowChangedEvent;
import com.valriro.plaza.ui.activity.PlazaContentDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the post lists (my posts, another user's posts): a feed adapter, a tap opens the post's
 * detail page, and follow and delete events edit the loaded rows.
 */
public abstract class PlazaBaseListActivity<T> extends BaseListActivity<T>
        implements OnItemClickListener<PlazaConcentration.ListConcentration> {

    /** The list view, the same as recyclerView. */
    protected RecyclerView listRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listRecyclerView = recyclerView;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Builds the feed adapter (display type 2, with details); subclasses adjust it in onAdapterCreated. */
    @Override
    @SuppressWarnings("unchecked")
    public BaseRecyclerAdapter<T> createAdapter() {
        PlazaConcentrationAdapter adapter = new PlazaConcentrationAdapter(getSelf());
        adapter.setOnItemClickListener(this);
        adapter.setShowDetail(true);
        adapter.setDisplayType(2);
        adapter.setActivity(this);
        onAdapterCreated(adapter);
        return (BaseRecyclerAdapter<T>) adapter;
    }

    /** Hook to adjust the adapter createAdapter built. */
    protected void onAdapterCreated(PlazaConcentrationAdapter adapter) {
    }

    /** Without dividers no item decoration is added. */
    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        return isDividerEnabled() ? super.createItemDecorations() : new ArrayList<RecyclerView.ItemDecoration>();
    }

    /** Whether the base dividers are drawn between rows. */
    protected boolean isDividerEnabled() {
        return true;
    }

    /** Opens the tapped post's detail page (route plaza/contentDetails). */
    @Override
    public void onItemClick(View view, PlazaConcentration.ListConcentration data, int position) {
        Uri uri = Uri.parse("sjzx://car.guard.cn/plaza/contentDetails?postion=" + position
                + "&plaza_id=" + data.getTopic_square_id() + "&type=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri, getSelf(), PlazaContentDetailsActivity.class);
        prepareIntent(intent);
        startActivity(intent);
    }

    /** Hook to add extras to the detail page's intent. */
    protected void prepareIntent(Intent intent) {
    }

    /** Called when the last row was removed; shows the empty page. */
    public void onListEmpty() {
        pageLayout.showEmpty();
    }

    /** Called with the new fans_connection after a follow toggle of a user whose posts are listed. */
    protected void onFansChanged(int fans) {
    }

    /** Keeps the rows' follow state in step with a follow toggle. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowChangedEvent event) {
        boolean listed = false;
        for (T item : listData.getData()) {
            PlazaConcentration.ListConcentration row = (PlazaConcentration.ListConcentration) item;
            if (("" + event.getUserId()).equals("" + row.getUser_id())) {
                row.setIs_fans(event.getFollowStatus());
                listed = true;
            }
        }
        adapter.notifyDataSetChanged();
        if (listed) {
            onFansChanged(event.getFollowStatus());
        }
    }

    /** Drops a deleted post's row. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicDeleted(DeleteTopicEvent event) {
        List<T> rows = listData.getData();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (((PlazaConcentration.ListConcentration) rows.get(i)).getTopic_square_id() == event.getTopicId()) {
                rows.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        if (rows.isEmpty()) {
            onListEmpty();
        }
    }
}
