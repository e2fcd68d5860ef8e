/*
 * Lists driving trips with start and end times and addresses, score, distance, average speed and
 * duration, and highlights one selected row. selectedPosition starts at -1 and is read in bindItem
 * to choose each row's background. A tap stores the row's position and passes its Track to the
 * TrackSelectListener. The click handler only stores the position, so the highlight moves when the
 * rows are next bound.
 */
package com.valriro.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriro.business.model.Track;
import com.valriro.device.R;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;

public class TrackAdapter extends BaseRecyclerAdapter<Track> {

    private TrackSelectListener trackSelectListener;
    /**
     * -1 matches no adapter position, so no row is highlighted until a tap or a call to
     * setSelectedPosition.
     */
    private int selectedPosition = -1;

    public TrackAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_track;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Track item, final int position) {
        ViewGroup container = holder.findView(R.id.item_layout);
        TextView startTimeTv = holder.findView(R.id.tv_track_start_time);
        TextView startAddressTv = holder.findView(R.id.tv_track_start_addr);
        TextView endTimeTv = holder.findView(R.id.tv_track_end_time);
        TextView endAddressTv = holder.findView(R.id.tv_track_end_adrr);
        TextView scoreTv = holder.findView(R.id.tv_track_score);
        TextView distanceTv = holder.findView(R.id.tv_track_mileage);
        TextView averageSpeedTv = holder.findView(R.id.tv_track_speed);
        TextView timeTv = holder.findView(R.id.tv_track_time);

        startTimeTv.setText(item.getStart_time());
        startAddressTv.setText(item.getStart_address());
        endTimeTv.setText(item.getEnd_time());
        endAddressTv.setText(item.getEnd_address());
        scoreTv.setText(String.valueOf(item.getScore()));
        distanceTv.setText(String.valueOf(item.getDistance_text()));
        averageSpeedTv.setText(item.getAverage_speed_text());
        timeTv.setText(item.getDrive_time_text());

        // The selected row gets the selected shape and every other row the unselected one; both
        // branches run so a recycled view never keeps a stale highlight.
        if (selectedPosition == position)
            container.setBackgroundResource(R.drawable.shape_track_list_selected);
        else
            container.setBackgroundResource(R.drawable.shape_track_list_unselect);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. getItem(position) is read when the tap
                // happens, and only if a listener is set.
                selectedPosition = position;
                if (trackSelectListener != null) {
                    trackSelectListener.onTrackSelected(getItem(position));
                }
            }
        });
    }

    public void setOnTrackSelectListener(TrackSelectListener trackSelectListener) {
        this.trackSelectListener = trackSelectListener;
    }

    /**
     * Only updates the field; the caller has to refresh the rows for the new highlight to appear.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface TrackSelectListener {
        void onTrackClick();

        void onTrackSelected(Track track);
    }
}
