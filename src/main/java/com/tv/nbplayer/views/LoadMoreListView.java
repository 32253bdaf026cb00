/*
 * Keeps two flags: canLoad, set only by the owner, and loading, set here when a load starts and
 * cleared only by loadComplete(). The owner must call loadComplete() after each load, or no
 * further load ever fires. Scroll callbacks drive the check, and the scroll-state callback is left
 * empty.
 */
package com.tv.nbplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its listener for more once it is scrolled to its end, while loading is
 * allowed; its footer shows the load until loadComplete().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean canLoad;
    private boolean loading;
    private final TextView footer;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setPadding(16, 16, 16, 16);
        footer.setVisibility(View.GONE);
        // The footer is added as a non-selectable row and stays in totalItemCount even while
        // hidden, so the end check treats the footer's position as the last row.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public void loadComplete() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 skips the case with no rows at all. Example: rows 10 to 19 visible
        // out of 20 gives 10 + 10 >= 20, so a load starts.
        if (canLoad && !loading && onLoadMoreListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before calling the listener, so a scroll event raised during
            // onLoadMore cannot start a second load.
            loading = true;
            footer.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }
}
