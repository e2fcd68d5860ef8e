/*
 * Binds each Device to a list row showing its name and car number, and lets the user unbind it.
 * Tapping the row's relieve view opens a confirm dialog, and confirming sends a request that
 * carries the device id. On success the device is dropped from the adapter's data and every row is
 * rebound; on failure a toast is shown and the list is left unchanged.
 */
package com.valriro.person.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.cache.DialogUtils;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Device;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.person.R;

public class DeviceListAdapter extends BaseRecyclerAdapter<Device> {

    public DeviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_binding_device;
    }

    @Override
    public void convert(BaseViewHolder holder, final Device device, int position) {
        TextView nameView = (TextView) holder.findView(R.id.name_view);
        final TextView relieveView = (TextView) holder.findView(R.id.relieve_view);
        // The device_name string resource takes two format arguments, filled in order with the
        // device name and its car number.
        nameView.setText(getContext().getString(R.string.device_name, device.getName(), device.getCarNum()));
        relieveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialogRes(getContext(), R.string.dialog_title_unbind, R.string.dialog_desc_unbind, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms, and passes the device id with 1. The
                        // device captured from this bind, not the position, decides what gets
                        // removed, so the result still targets the right item if the list shifted
                        // while the request was in flight.
                        ApiRequests.getPage(device.deviceId, 1, new ModelCallback<BaseModel>() {
                            @Override
                            public void onFailure(int code, String message) {
                                super.onFailure(code, message);
                                ToastUtils.showShortToastById(DeviceListAdapter.this.getContext(), R.string.unbind_failure);
                            }

                            @Override
                            public void onSuccess(BaseModel model) {
                                ToastUtils.showShortToastById(DeviceListAdapter.this.getContext(), R.string.unbind_success);
                                // List.remove(Object) removes by equals on the backing data.
                                // notifyDataSetChanged then redraws the whole list rather than
                                // animating a single removal.
                                DeviceListAdapter.this.getData().remove(device);
                                DeviceListAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });
    }
}
