/*
 * Adapts a list of T to a RecyclerView, with an optional header view before the data rows and an
 * optional footer view after them, so adapter positions shift by one whenever a header is present.
 * Subclasses supply the row layout id and build the holders. onCreateViewHolder inflates each data
 * row, tags it with its holder and routes its clicks back to this adapter, which turns the
 * position into a data index before calling the OnItemEventListener. Holders can push a changed
 * item back through the ItemUpdater link. Under a GridLayoutManager the header and footer take a
 * whole row.
 */
package com.valriro.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.RecyclerViewHolder<T>> implements View.OnClickListener, View.OnLongClickListener, ItemUpdater<T> {
    /**
     * Backing list, changed in place by every add, replace and clear call; getItems hands out this
     * same list.
     */
    private final List<T> data;
    private View footerView;

    private View headerView;
    /**
     * The first RecyclerView this adapter was attached to; setupGridSpan needs it and does nothing
     * while it is null.
     */
    private RecyclerView recyclerView;

    /**
     * item事件的回调
     */
    private OnItemEventListener<T> itemListener;

    /**
     * Starts with an empty ArrayList, so the add methods work without a list from the caller.
     */
    public BaseRecyclerAdapter(OnItemEventListener<T> itemClickListener) {
        this(new ArrayList<T>(), itemClickListener);
    }

    public BaseRecyclerAdapter(List<T> data) {
        this(data,null);
    }

    public BaseRecyclerAdapter() {
        this(new ArrayList<T>());
    }

    /**
     * 条目类型
     */
    private int TYPE_ITEM = 1000;
    /**
     * Header and footer types must differ from TYPE_ITEM, because onCreateViewHolder picks the
     * header or footer view by comparing viewType with these values.
     */
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;

    public BaseRecyclerAdapter(List<T> data, OnItemEventListener<T> listener) {
        this.data = data;
        this.itemListener = listener;
    }

    /**
     * Replaces the grid's span lookup so the header and footer fill the whole row while each data
     * row takes one span; e.g. with 3 columns and a header, position 0 returns 3 and position 1
     * returns 1. Runs on attach and when a header is added.
     */
    private void setupGridSpan() {
        if(recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if(!isHeader(position) && !isFooter(position)) {
                        return 1;
                    }
                    return gridLayoutManager.getSpanCount();
                }
            });
        }
    }


    /**
     * The footer, when present, is the last adapter position, after all data rows.
     */
    private boolean isFooter(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    private boolean isHeader(int position) {
        return hasHeader() && position == 0;
    }

    /**
     * 用来提供给ViewHolder调用去更新数据
     */
    @Override
    public void replaceItem(T item, RecyclerViewHolder<T> holder) {
        // RecyclerView.NO_POSITION is -1, so the check below skips a holder that no longer has an
        // adapter position.
        int pos = holder.getAdapterPosition();
        if(pos >= 0 ) {
            // Converts the adapter position to a data index, e.g. position 4 with a header is
            // index 3; removing then adding at the same index keeps the other items in order.
            int index = hasHeader() ? pos - 1 : pos;
            data.remove(index);
            data.add(index, item);
            notifyItemChanged(pos);
        }
    }

    /**
     * 当列表子项被点击的时候回调
     *
     */
    public interface OnItemEventListener<T> {
        void onItemClick(RecyclerViewHolder holder, T item);
        void onItemLongClick(RecyclerViewHolder holder, T item);
    }

    /**
     * 添加单独的一个Item项
     *
     * @param item 需要添加到Adapter中的数据T
     */
    public void addItem(T item) {
        data.add(item);
        // Adapter position of the new last data row: with 3 items after the add, that is 2 without
        // a header and 3 with one.
        notifyItemInserted(hasHeader() ? data.size() : data.size() - 1);
    }

    public void addAll(Collection<T> collection) {
        if (collection == null || collection.size() <= 0) {
            return;
        }
        // The old size, plus one for a header, is where the new range starts: 5 items plus 3
        // notifies range (5, 3) without a header.
        int lastIndex=data.size();
        data.addAll(collection);
        notifyItemRangeInserted(hasHeader() ? lastIndex + 1 : lastIndex, collection.size());
    }

    @Override
    public int getItemCount() {
        // Data rows plus one each for header and footer, e.g. 5 items with both gives 7; a null
        // list counts as zero rows.
        int count = (data == null) ? 0 : data.size();
        if (footerView != null) {
            count++;
        }
        if (headerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so with a header, a footer and no data, position 0 is the
        // header and position 1 the footer.
        if(isHeader(position)) {
            return TYPE_HEADER;
        }
        if(isFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * 获取Adapter中的所有数据项
     *
     * @return List<T>泛型数据
     */
    public List<T> getItems() {
        return data;
    }


    /**
     * 添加多个Item项
     *
     * @param items 需要添加到Adapter的多个Item项
     */
    public void addItems(T... items) {
        if (items == null || items.length <= 0) {
            return;
        }

        int lastIndex = data.size();
        Collections.addAll(data, items);
        // Same start rule as addAll: the old size, plus one when a header holds position 0.
        notifyItemRangeInserted(hasHeader() ? lastIndex + 1 : lastIndex, items.length);
    }

    public void addHeaderView(View headerView) {
        // Only one header is allowed; a second call throws instead of replacing it.
        if (hasHeader()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //防止出现warp_content 和match_parent的现象
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
            this.headerView = headerView;
            // Re-applies the span lookup so an attached grid gives the new header a full row, then
            // inserts it at position 0, which moves every data row down by one.
            setupGridSpan();
            notifyItemInserted(0);
        }
    }

    /**
     * 删除Adapter中的所有数据
     */
    public void clear() {
        data.clear();
        // Header and footer stay; only the data rows go.
        notifyDataSetChanged();
    }


    public boolean hasFooter() {
        return footerView != null;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * 保存所attach的RecyclerView，并更新GridLayoutManager的span
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first RecyclerView is stored; later attaches keep the earlier one. Errors
            // from the span setup are printed and swallowed, so attaching does not fail.
            if(this.recyclerView == null && this.recyclerView != recyclerView) {
                this.recyclerView = recyclerView;
            }
            setupGridSpan();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract RecyclerViewHolder<T> createViewHolder(View itemView);

    protected abstract int getItemLayoutId();

    @Override
    public void onClick(View v) {
        // The holder was stored under R.id.recycler_tag in onCreateViewHolder; only inflated data
        // rows carry this tag and this listener.
        RecyclerViewHolder holder=(RecyclerViewHolder)v.getTag(R.id.recycler_tag);
        if(itemListener!=null){
            int position=holder.getAdapterPosition();
            if(position==RecyclerView.NO_POSITION) {
                return;
            }
            // Subtracts one for the header to turn the adapter position into a data index.
            if(hasHeader()) {
                position--;
                itemListener.onItemClick(holder,data.get(position));
            }else {
                itemListener.onItemClick(holder,data.get(position));
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        RecyclerViewHolder holder=(RecyclerViewHolder)v.getTag(R.id.recycler_tag);
        if(itemListener!=null){
            int position=holder.getAdapterPosition();
            if(position==RecyclerView.NO_POSITION) {
                // Returning true consumes the long press; with no listener the method returns
                // false and leaves the event unconsumed.
                return true;
            }
            if(hasHeader()) {
                position--;
            }
            itemListener.onItemLongClick(holder,data.get(position));
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder<T> holder, int position) {
        // Header and footer views are shown as given and have nothing to bind.
        if(isHeader(position) || isFooter(position)) {
            return;
        }
        if(hasHeader()) {
            position--;
        }
        // The holder gets the data index, not the adapter position, along with the whole backing
        // list.
        holder.bind(data.get(position),data,position);
    }

    @Override
    public RecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer views are wrapped as they are, without the tag, click listeners or
        // itemUpdater that data rows get, so clicks and requestUpdate do nothing on them.
        if(viewType == TYPE_FOOTER){
            return createViewHolder(footerView);
        }
        if(viewType == TYPE_HEADER) {
            return createViewHolder(headerView);
        }
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches rows itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(),parent,false);
        RecyclerViewHolder<T> holder=createViewHolder(view);
        view.setTag(R.id.recycler_tag,holder);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // Links the holder back to this adapter so requestUpdate can reach replaceItem.
        holder.itemUpdater = this;
        return holder;
    }

    /**
     * Replace all items in data set.
     *
     * @param collection the new collection to be added.
     */
    public void setItems(Collection<T> collection) {
        // Existing data is cleared first and then the new collection is copied in; a null or empty
        // collection leaves the list empty and still refreshes the view.
        if (!this.data.isEmpty()) {
            this.data.clear();
        }

        if (null==collection||collection.size() == 0) {
            notifyDataSetChanged();
            return;
        }

        this.data.addAll(collection);
        notifyDataSetChanged();
    }
    public void setItemListener(OnItemEventListener<T> itemListener) {
        this.itemListener = itemListener;
    }
    /**
     * Base holder for data rows; bind records the current item before calling the subclass's
     * onBind.
     */
    public static abstract class RecyclerViewHolder<T>extends RecyclerView.ViewHolder{
        protected T item;
        private ItemUpdater<T> itemUpdater;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }
        void bind(T item, List<T> list,int position) {
            this.item = item;
            onBind(item,list,position);
        }

        /**
         * 异步加载的时候，可以调用此方法通知item更新这条数据
         */
        public void requestUpdate(T item) {
            // itemUpdater is null for header and footer holders, so the call is ignored there; for
            // data rows it replaces the entry at the holder's current position.
            if(itemUpdater != null) {
                itemUpdater.replaceItem(item, this);
            }
        }

        protected abstract void onBind(T data, List<T> list,int position);
    }
}
