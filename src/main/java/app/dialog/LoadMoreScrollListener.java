/*
 * Calls onLoadMore when scrolling comes to rest with the adapter's last item visible. Each
 * scroll-state change re-reads the layout manager and takes the last visible position from it: the
 * largest across spans for a staggered grid. It fires only when the list has children, that
 * position equals itemCount - 1, and the scroll state is idle. It can fire on every such idle, so
 * repeated calls for the same end are possible.
 */
package app.dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 加载更多的滚动监听
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The layout managers are cached across calls; once the linear one has been set, it is checked
     * first on every later call.
     */
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private int lastVisiblePosition;
    private int itemCount;
    private int[] lastPositions;

    protected LoadMoreScrollListener() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 得到当前显示的最后一个item的view
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        }
        int visibleItemCount = recyclerView.getChildCount();
        if (linearLayoutManager != null) {
            itemCount = linearLayoutManager.getItemCount();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (staggeredLayoutManager != null) {
            itemCount = staggeredLayoutManager.getItemCount();
            // The end can be reached in any column: the largest last visible position counts.
            lastVisiblePosition = lastPositions[0];
            for (int position : lastPositions) {
                lastVisiblePosition = Math.max(lastVisiblePosition, position);
            }
        }
        // With 20 items and position 19 visible the load fires; with 18 it does not. The
        // child-count check also covers an empty list, where itemCount - 1 is -1, the same value
        // findLastVisibleItemPosition returns as RecyclerView.NO_POSITION.
        if (visibleItemCount > 0
                && (itemCount - 1) == lastVisiblePosition
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            onLoadMore();
        }
    }

    /**
     * Subclasses supply the actual load; it is invoked from the scroll callback on the UI thread.
     */
    abstract public void onLoadMore();
}
