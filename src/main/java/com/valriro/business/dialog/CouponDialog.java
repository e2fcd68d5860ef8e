/*
 * Shows a full-width dialog with a title, a list of coupons, a button that opens the coupon page
 * and a close button. Callers set the title and the coupon list first. onCreate reads both once
 * when it builds the layout and hands the list to the nested adapter. The adapter fills one row
 * per coupon with its value, description, type name and validity range.
 */
package com.valriro.business.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.valriro.business.ListDividerDecoration;
import com.valriro.business.R;
import com.valriro.business.model.Coupon.ListBean;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.dialog.FullWidthDialog;

import java.util.List;

public class CouponDialog extends FullWidthDialog {

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; later changes do
     * not reach the heading.
     */
    private String title;
    private List<ListBean> coupons;

    public CouponDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
    }

    public CouponDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CouponDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stores the list by reference for the adapter that onCreate builds, so it must be called
     * before the first show.
     */
    public void setCoupons(List<ListBean> coupons) {
        this.coupons = coupons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_discount_coupon);

        TextView tvTitle = findViewById(R.id.coupon_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // A null title leaves the heading empty.
        tvTitle.setText(title);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.setOrientation(RecyclerView.VERTICAL);
        // Leaves a 7 dp gap between rows, converted to pixels for the screen density.
        decoration.setDividerSize(SmartUtil.dp2px(7.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new CouponAdapter(getContext(), coupons));

        findViewById(R.id.btn_my_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon page through the shared router and then closes this dialog.
                RouterHolder.getInstance().openMyCoupon();
                dismiss();
            }
        });

        findViewById(R.id.btn_dialog_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static, so it holds no reference to the enclosing dialog; it inflates item_list_coupon once
     * per coupon.
     */
    public static class CouponAdapter extends BaseRecyclerAdapter<ListBean> {

        CouponAdapter(Context context, List<ListBean> models) {
            super(context, models);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_coupon;
        }

        @Override
        public void bindData(BaseViewHolder holder, ListBean model, int position) {
            MarkTextView moneyView = holder.findView(R.id.coupon_money);
            TextView desc = holder.findView(R.id.coupon_desc);
            TextView title = holder.findView(R.id.coupon_title);
            TextView time = holder.findView(R.id.coupon_time);

            // String.valueOf turns the value into text whatever its type.
            moneyView.setText(String.valueOf(model.getValue()));
            desc.setText(model.getContent());
            title.setText(model.getType_name());
            // Joins start and end time with a hyphen and appends the fixed availability suffix, so
            // start A and end B give "A-B" followed by that suffix.
            time.setText(String.format("%s-%s可用", model.getStart_time(), model.getEnd_time()));
        }
    }
}
