/*
 * Binds violation records of either record class to item_preccancy_record rows. onBind picks the
 * class by instanceof, reads the same five getters and passes them to show. show writes act, area
 * and date as given, and wraps points and fine in the peccancy_record_fen and
 * peccancy_record_money format strings.
 */
package com.valriro.peccancymodule.ui.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.valriro.business.adapter.BaseRecyclerAdapter;
import com.valriro.business.model.Preccancy;
import com.valriro.peccancymodule.R;

import java.util.List;

/**
 * Violation records, pending (Preccancy.ListsBean) or handled (Preccancy.HandledListBean): each row
 * shows the act, place, time, points and fine.
 */
public class PreccancyRecordAdapter<T> extends BaseRecyclerAdapter<T> {

    public PreccancyRecordAdapter(List<T> data) {
        // Built without an item listener, unlike the other adapters here.
        super(data);
    }

    @Override
    protected RecyclerViewHolder<T> createViewHolder(View itemView) {
        return new RecyclerViewHolder<T>(itemView) {
            @Override
            protected void onBind(T record, List<T> list, int position) {
                // The two record classes have the same fields but no common type.
                if (record instanceof Preccancy.ListsBean) {
                    // Pending records, Preccancy.ListsBean, are tested first; a record that
                    // matches neither class is not bound.
                    Preccancy.ListsBean r = (Preccancy.ListsBean) record;
                    // The points and fine go in as strings and are only substituted into the
                    // format strings, never parsed.
                    show(itemView, r.getAct(), r.getArea(), r.getDate(), r.getFen(), r.getMoney());
                } else if (record instanceof Preccancy.HandledListBean) {
                    Preccancy.HandledListBean r = (Preccancy.HandledListBean) record;
                    show(itemView, r.getAct(), r.getArea(), r.getDate(), r.getFen(), r.getMoney());
                }
            }
        };
    }

    /** Fills one row. */
    private static void show(View row, String act, String area, String date, String fen, String money) {
        ((TextView) row.findViewById(R.id.tv_act)).setText(act);
        ((TextView) row.findViewById(R.id.tv_area)).setText(area);
        ((TextView) row.findViewById(R.id.tv_date)).setText(date);
        ((TextView) row.findViewById(R.id.tv_fen)).setText(row.getContext().getString(R.string.peccancy_record_fen, fen));
        ((TextView) row.findViewById(R.id.tv_money)).setText(row.getContext().getString(R.string.peccancy_record_money, money));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_preccancy_record;
    }
}
