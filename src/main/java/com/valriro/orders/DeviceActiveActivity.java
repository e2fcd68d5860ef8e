/*
 * Shows a device's activation plan and turns it into an order. onCreate reads the integer deviceId
 * and deviceTypeId query parameters from the launching Uri, asks the header to load the device,
 * and requests activation info for the device type. When that info arrives it is kept in
 * activateInfo, its list entries are shown through ActivateListAdapter, and the button is enabled.
 * A button click builds a one-item plan list from activateInfo and creates an order for the
 * device. On success it opens the payment screen with the order id and the plan's total price.
 */
package com.valriro.orders;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.ActivateInfo;
import com.valriro.business.model.Order;
import com.valriro.business.model.PlanInfo;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.library.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备激活
 */
public class DeviceActiveActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Query parameter names read from the launching Uri's data.
     */
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String DEVICE_TYPE_ID_KEY = "deviceTypeId";

    public DeviceHeaderLayout headerLayout;
    public Button button;
    public ListView listView;

    /**
     * Both ids are parsed from the Uri. They keep the int default 0 when the intent has no data
     * Uri, and become -1 when a parameter is missing or unparseable.
     */
    private int deviceId;
    private int deviceTypeId;
    /**
     * Set only by the activation-info success callback, and null until then.
     */
    private ActivateInfo activateInfo;

    /**
     * Returns the parameter as an int, or -1 when it is absent, empty or not an integer. For
     * example, "12" gives 12, while "abc" or "" gives -1.
     */
    private int getIntQueryParameter(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        if (value != null && value.length() > 0) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the activate button is handled. It is enabled only after activateInfo has been set,
        // so activateInfo is read here without a null check.
        if (v.getId() == R.id.button) {
            List<PlanInfo> list = new ArrayList<>();
            PlanInfo info = new PlanInfo();
            info.id = activateInfo.id;
            info.planTypeId = activateInfo.plan_type_id;
            // An activation order carries exactly one unit of the single activation plan.
            info.quantity = 1;
            list.add(info);
            // The second argument is passed as null, and the dialog callback is bound to this
            // activity as its context.
            OrderApi.createOrder(deviceId, null, list, new ContextDialogCallback<BaseModel<Order>>(this) {
                @Override
                public void onFailure(int code, String msg) {
                    // super runs the base callback's own failure handling before the server
                    // message is shown as a long toast.
                    super.onFailure(code, msg);
                    DeviceActiveActivity.this.showLongToast(msg);
                }

                @Override
                public void onSuccess(BaseModel<Order> response) {
                    Order order = response.getData();
                    // A success response with no order data does nothing, which leaves the user on
                    // this screen.
                    if (order != null) {
                        OrderPayActivity.startForActive(DeviceActiveActivity.this, deviceId, order.orderId, activateInfo.getTotal_price());
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_device);
        headerLayout = findViewById(R.id.device_info_layout);
        button = findViewById(R.id.button);

        TitleBar bar = getTitleBar();
        bar.setLeftDrawable(R.drawable.icon_title_bar_back);
        bar.setTitleText(R.string.title_active_device);

        button.setOnClickListener(this);
        // The button starts disabled and is enabled only by the activation-info callback, so
        // onClick never sees a null activateInfo.
        button.setEnabled(false);
        listView = findViewById(R.id.lv_active_list);

        Uri uri = getIntent().getData();
        if (uri != null) {
            deviceId = getIntQueryParameter(uri, DEVICE_ID_KEY);
            deviceTypeId = getIntQueryParameter(uri, DEVICE_TYPE_ID_KEY);
        }

        // Uses whatever deviceId holds: the parsed value, -1, or 0 when there was no data Uri.
        headerLayout.requestDeviceInfo(deviceId);

        // 获取激活信息
        ApiRequests.getActivateInfo(deviceTypeId, new ModelCallback<BaseModel<ActivateInfo>>() {
            @Override
            public void onSuccess(BaseModel<ActivateInfo> model) {
                // A response without data keeps the button disabled and the list without an
                // adapter.
                if (model.data != null) {
                    activateInfo = model.data;
                    // Removes the divider drawable and sets the divider height to 5, so rows are
                    // separated by a 5-pixel empty gap.
                    listView.setDivider(null);
                    listView.setDividerHeight(5);
                    listView.setAdapter(new ActivateListAdapter(DeviceActiveActivity.this, activateInfo.getList()));
                    // 启用激活按钮
                    button.setEnabled(true);
                }
            }
        });
    }

    /**
     * Maps each activation list entry to a row that shows its content text. Item ids are simply
     * the positions.
     */
    public class ActivateListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ActivateInfo.ActivateList> activateList;

        public ActivateListAdapter(Context context, List<ActivateInfo.ActivateList> List) {
            this.inflater = LayoutInflater.from(context);
            this.activateList = List;
        }

        @Override
        public int getCount() {
            return activateList.size();
        }

        @Override
        public Object getItem(int position) {
            return activateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and tagged with a holder only when no recycled view is
            // offered. A recycled row reuses its tagged holder instead of calling findViewById
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_list_activate_info, null);
                holder.textView = convertView.findViewById(R.id.tv_activate_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String content = activateList.get(position).getContent();
            holder.textView.setText(content);
            return convertView;
        }

        public final class ViewHolder {
            public TextView textView;
        }
    }
}
