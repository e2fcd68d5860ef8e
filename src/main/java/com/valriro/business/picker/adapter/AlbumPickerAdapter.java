/*
 * Binds AlbumInfo rows to a list layout and marks one row as chosen with a check icon. Clicks are
 * reported through AlbumSelectListener. The chosen row is tracked by position in selectedPosition,
 * which is reset to the first row whenever new data arrives.
 */
package com.valriro.business.picker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.business.picker.model.AlbumInfo;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;

import java.util.List;

public class AlbumPickerAdapter extends BaseRecyclerAdapter<AlbumInfo> {
    private AlbumSelectListener listener;
    /**
     * Index of the checked row; it starts at 0, so the first item is checked before any click.
     */
    private int selectedPosition;

    public AlbumPickerAdapter(Context context, List<AlbumInfo> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_album_picker;
    }

    @Override
    public void setData(List<AlbumInfo> data) {
        super.setData(data);
        // New data moves the check back to the first row, which in the scanners' output is the
        // aggregate "all" entry.
        selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder holder, final AlbumInfo item, final int position) {
        ImageView imageView = (ImageView) holder.findView(R.id.image_view);
        TextView albumNameText = (TextView) holder.findView(R.id.album_name);
        TextView photoCountText = (TextView) holder.findView(R.id.photo_count);
        ImageView checkedView = (ImageView) holder.findView(R.id.checked_view);
        if (selectedPosition == position) {
            checkedView.setVisibility(View.VISIBLE);
        } else {
            checkedView.setVisibility(View.GONE);
        }
        // The aggregate entry hides its count; other albums show albumCount through the
        // image_count string.
        if (item.isAll()) {
            photoCountText.setVisibility(View.GONE);
        } else {
            photoCountText.setVisibility(View.VISIBLE);
            photoCountText.setText(getContext().getString(R.string.image_count, item.albumCount));
        }
        albumNameText.setText(item.getAlbumName());
        ImageLoader.newRequest(getContext())
                .setUrl(item.coverPath)
                .setPlaceholderId(R.drawable.img_image_picker_placeholder)
                .setErrorId(R.drawable.img_image_picker_placeholder)
                .setSize(200, 200)
                .into(imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the clicked position and redraws every row so the old check disappears,
                // then reports the album at that position.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onAlbumSelected(getItem(position));
                }
            }
        });
    }

    public void setListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(AlbumInfo info);
    }
}
