/*
 * List adapter for the goods inside one order, used by OrderListAdapter as the adapter of each
 * order's nested layout. Each row shows the plan image, a title, optional gift lines, an expiry
 * line and the price.
 */
package com.valriro.orders.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.Order;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.orders.R;

import java.util.List;

public class OrderGoodsAdapter extends BaseListAdapter<Order.OrderGoods> {

    public OrderGoodsAdapter(Context context, List<Order.OrderGoods> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_order_goods;
    }

    @Override
    public void bindView(LayoutHolder holder, int position, Order.OrderGoods item) {
        ImageView imageView = (ImageView) holder.findView(R.id.image_view);
        TextView titleView = (TextView) holder.findView(R.id.title_view);
        TextView descView = (TextView) holder.findView(R.id.desc_view);
        MarkTextView moneyView = (MarkTextView) holder.findView(R.id.money_view);

        ViewGroup giftLayout = (ViewGroup) holder.findView(R.id.gift_layout);
        TextView giftDesc = (TextView) holder.findView(R.id.gift_desc);

        // The same placeholder drawable is shown while the image loads and when loading fails.
        ImageLoader.newRequest(getContext()).setUrl(item.getPlan_image())
                .setPlaceholderId(R.drawable.grid_placeholder)
                .setErrorId(R.drawable.grid_placeholder)
                .into(imageView);

        // The flow text prefixes the name only when it is non-empty and not "0": flow "1G" with
        // name "X" gives "1G X", while flow "0" or empty gives just "X".
        if (!TextUtils.isEmpty(item.getFlow()) && !item.getFlow().equals("0")) {
            titleView.setText(item.getFlow() + " " + item.getPlan_name());
        } else {
            titleView.setText(item.getPlan_name());
        }

        if (!TextUtils.isEmpty(item.getGifts())) {
            giftLayout.setVisibility(View.VISIBLE);
            // Gifts arrive comma-separated and are shown one per line, so "a,b" becomes two lines;
            // a null or empty string hides the whole gift block.
            giftDesc.setText(item.getGifts().replaceAll(",", "\n"));
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        // The expiry text is inserted into a fixed label by the format string.
        descView.setText(String.format("\u6709\u6548\u671f\uff1a%s", item.getExpire_text()));
        moneyView.setPrice(item.getPrice());
    }
}
