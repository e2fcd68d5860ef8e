/*
 * Binds each date-grouped DeviceFileModel to a row holding a date label and a nested vertical list
 * of that group's files. Each bind builds a new DeviceVideoAdapter for the nested list and fills
 * it from the model's file list. It uses the same row layout as DeviceStoreAdapter.
 */
package com.valriro.device.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.model.DeviceFile;
import com.valriro.business.model.DeviceFileModel;
import com.valriro.device.R;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;

public class DeviceFolderAdapter extends BaseRecyclerAdapter<DeviceFileModel> {

    private OnFolderItemClickListener itemClickListener;

    public DeviceFolderAdapter(Context context) {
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

        // The row header shows the group's date string, not a file name.
        nameTv.setText(item.getDate());

        // A new layout manager and child adapter are made on every bind, so a recycled row drops
        // its previous nested list and is rebuilt from item.getList().
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        BaseRecyclerAdapter<DeviceFile> adapter = new DeviceVideoAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setData(item.getList());

    }

    public void setOnItemClickListener(OnFolderItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnFolderItemClickListener {

        void onItemClick(View v, DeviceFileModel model);
    }
}
