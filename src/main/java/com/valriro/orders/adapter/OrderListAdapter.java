/*
 * Recycler adapter for the order list. Each row shows the device, order number, status, creation
 * time, goods count and total price, and nests an OrderGoodsAdapter for the order's goods. It
 * wires three actions: the row opens OrderDetailActivity, and the pay button opens
 * OrderPayActivity with the order id and total. The cancel button asks for confirmation, calls
 * OrderApi.deleteOrder and on success posts an OrderChangedEvent. The adapter never removes the
 * row itself; any refresh after a cancel is left to subscribers of that event.
 */
package com.valriro.orders.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valriro.business.cache.DialogUtils;
import com.valriro.business.model.Order;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.DynamicLayout;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.orders.OrderDetailActivity;
import com.valriro.orders.OrderPayActivity;
import com.valriro.orders.R;
import com.valriro.orders.event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class OrderListAdapter extends BaseRecyclerAdapter<Order> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_order;
    }

    @Override
    public void bindData(BaseViewHolder holder, final Order item, int position) {
        TextView carNumberView = (TextView) holder.findView(R.id.car_number);
        TextView orderSnView = (TextView) holder.findView(R.id.order_sn);
        TextView orderStatusView = (TextView) holder.findView(R.id.order_status);
        TextView orderTimeView = (TextView) holder.findView(R.id.order_time);

        TextView orderGoodsCountView = (TextView) holder.findView(R.id.order_goods_count);
        MarkTextView orderGoodsPriceView = (MarkTextView) holder.findView(R.id.order_goods_price);

        Button cancelButton = (Button) holder.findView(R.id.cancel_button);
        Button payButton = (Button) holder.findView(R.id.pay_button);

        // The count and the order number are each filled into a string resource as its single
        // format argument.
        orderGoodsCountView.setText(getContext().getString(R.string.order_goods_count, item.getOrder_goods_count()));
        orderGoodsPriceView.setPrice(item.getTotal_price());

        // Device type and device number are joined by the separator character in the format
        // string.
        carNumberView.setText(String.format("%s\uff0c%s", item.getDevice_type(), item.getDevice_num()));
        orderSnView.setText(getContext().getString(R.string.order_sn, item.getOrder_sn()));
        orderStatusView.setText(item.getStatus_text());
        orderTimeView.setText(item.getCreate_time());

        DynamicLayout dynamicLayout = (DynamicLayout) holder.findView(R.id.dynamic_layout);
        dynamicLayout.setClickable(false);
        // A new OrderGoodsAdapter is built on every bind, so a reused holder always lists the
        // goods of the order now bound.
        dynamicLayout.setAdapter(new OrderGoodsAdapter(getContext(), item.getOrder_goods()));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialogRes(getContext(), R.string.dialog_title_hint, R.string.dialog_desc_cancel_order,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms the dialog, and the order is
                        // identified by its id.
                        OrderApi.deleteOrder(item.getOrder_id(), new ContextDialogCallback<BaseModel>(getContext()) {
                            @Override
                            public void onFailure(int code, String error) {
                                // The base failure handling runs first, then the server's error
                                // text is shown as a toast.
                                super.onFailure(code, error);
                                ToastUtils.showShortToast(getContext(), error);
                            }

                            @Override
                            public void onSuccess(BaseModel response) {
                                ToastUtils.showShortToast(getContext(), response.msg);
                                OrderChangedEvent event = new OrderChangedEvent();
                                // The event is built with its no-argument constructor and posted
                                // to the default bus; this adapter's data is left unchanged.
                                EventBus.getDefault().post(event);
                            }
                        });
                    }
                });
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The total price is passed along with the id, so the pay screen gets the amount
                // shown in this row.
                OrderPayActivity.startForOrder(getContext(), item.getOrder_id(), item.getTotal_price());
            }
        });

        // Status 1 shows both buttons, with pay labelled pay_now. Statuses 2 and 5 hide both
        // buttons. Any other status shows the row as item_list_order draws it.
        switch (item.getStatus()) {
            // Every branch sets the status colour and both buttons' visibility, so a reused holder
            // never keeps these from the previous order.
            case 1:
                orderStatusView.setTextColor(0xFF1AAB4C);
                cancelButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText(R.string.pay_now);
                break;
            case 2:
                orderStatusView.setTextColor(0xFF1AAB4C);
                cancelButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                payButton.setText(R.string.buy_again);
                break;
            case 5:
                orderStatusView.setTextColor(0xFFE1E1E1);
                cancelButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            default:
                orderStatusView.setTextColor(0xFF333333);
                cancelButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText(R.string.pay_now);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the row outside the buttons opens the detail screen for this order.
                OrderDetailActivity.start(getContext(), item.getOrder_id());
            }
        });
    }

}
