/*
 * Turns RecyclerView scroll events into simple hooks that subclasses override as needed: reaching
 * the top or bottom, scrolling up or down, and the raw vertical delta. Every hook is empty by
 * default. Bottom detection comes from two paths, so onReachBottom can fire many times in one
 * gesture and should handle repeats.
 */
package com.valriro.business.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class ScrollLoadListener extends RecyclerView.OnScrollListener {

    /**
     * Linear managers, including grid ones as a subclass, report one position. Staggered grids
     * report one position per span and the largest is used. Any other manager gives -1.
     */
    private int lastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            return maxValue(lastPositions);
        }
        return -1;
    }

    /**
     * The first element is read before the loop, so the array must not be empty; e.g. span
     * positions [7, 9, 8] give 9.
     */
    public int maxValue(int[] mView) {
        int max = mView[0];
        for (int value : mView) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemPosition = lastVisibleItemPosition(layoutManager);
            // Fires when the last item is visible once scrolling stops: with 20 items, position 19
            // gives 19 + 1 == 20.
            if (visibleItemPosition + 1 == layoutManager.getItemCount()) {
                onReachBottom();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Top is checked first, so a list too short to scroll either way reports only onReachTop
        // from here.
        if (!recyclerView.canScrollVertically(-1)) {
            onReachTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onReachBottom();
        }

        //dy <0 上滑了, dy > 0 往下滑了
        if (dy < 0) {
            onScrolledUp(dy);
        } else if (dy > 0) {
            onScrolledDown(dy);
        }
        // Called on every scroll callback, including those where dy is 0.
        onScrollDelta(dy);
    }


    public void onReachBottom() {
    }

    public void onReachTop() {
    }

    public void onScrolledUp(int dy) {
    }

    public void onScrolledDown(int dy) {
    }

    public void onScrollDelta(int dy) {
    }
}
