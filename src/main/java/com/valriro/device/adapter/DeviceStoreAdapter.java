/*
 * Binds each date-grouped DeviceFileModel to a row with its date and a nested three-column grid of
 * photos. The grid is rendered by a new DeviceImageAdapter filled from the model's file list.
 * Spacing comes from an OrientedDividerDecoration of 6dp that is added only when the nested list
 * has no decoration yet.
 */
package com.valriro.device.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.valriro.business.OrientedDividerDecoration;
import com.valriro.business.model.DeviceFile;
import com.valriro.business.model.DeviceFileModel;
import com.valriro.device.R;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;

public class DeviceStoreAdapter extends BaseRecyclerAdapter<DeviceFileModel> {

    private OnStoreItemClickListener itemClickListener;

    public DeviceStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_device_store;
    }

    @Override
    public void bindItem(BaseViewHolder holder, DeviceFileModel item, int position) {
        TextView nameTv = holder.findView(R.id.tv_name);
        RecyclerView recyclerView = holder.findView(R.id.recycler_view);

        // The header shows the group's date string.
        nameTv.setText(item.getDate());

        // Converts 6dp to pixels for the screen density; for example, a density of 3.0 gives 18px.
        int imageDivider = SmartUtil.dp2px(6.0F);
        OrientedDividerDecoration itemDivider = new OrientedDividerDecoration(0);
        itemDivider.setDividerSize(imageDivider);

        // Three columns per grid row. A new manager on every bind replaces any manager left by a
        // recycled row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Recycled rows may already carry the divider; only add it when missing.
        if (recyclerView.getItemDecorationCount() > 0) {
            // If a decoration is already at index 0, nothing is added, so rebinding the same row
            // does not stack dividers.
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(itemDivider);
            }
        } else {
            recyclerView.addItemDecoration(itemDivider);
        }
        // The child adapter is new for every bind, and its items come straight from
        // item.getList().
        BaseRecyclerAdapter<DeviceFile> adapter = new DeviceImageAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setData(item.getList());

    }

    public void setOnItemClickListener(OnStoreItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnStoreItemClickListener {

        void onItemClick(View v, DeviceFileModel model);
    }
}
