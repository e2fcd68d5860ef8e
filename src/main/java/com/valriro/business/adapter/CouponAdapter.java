/*
 * Shows coupons through the library's BaseRecyclerAdapter with the item_coupon layout, each row
 * drawn by a CouponLayout. Taps on the layout's container go to an optional OnItemClickListener
 * with the row view, the coupon and its position.
 */
package com.valriro.business.adapter;

import android.content.Context;
import android.view.View;

import com.valriro.business.R;
import com.valriro.business.model.Coupon;
import com.valriro.business.widget.CouponLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter<Coupon.ListBean> {
    private OnItemClickListener<Coupon.ListBean> itemClickListener;

    private boolean editable;

    public CouponAdapter(Context context, List<Coupon.ListBean> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_coupon;
    }

    @Override
    public void bindData(final BaseViewHolder holder, final Coupon.ListBean item, final int position) {
        CouponLayout couponLayout = (CouponLayout) holder.findView(R.id.coupon_layout);
        // editable is read at bind time, and setEditable does not rebind, so rows already shown
        // keep their old state until they are bound again.
        couponLayout.setData(item, editable);
        couponLayout.getLlContains().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the
                // click.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, item, position);
                }
            }
        });
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener<Coupon.ListBean> listener) {
        this.itemClickListener = listener;
    }
}
