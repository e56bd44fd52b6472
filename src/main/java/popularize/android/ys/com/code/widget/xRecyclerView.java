package popularize.android.ys.com.code.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Pull-to-refresh list: a SwipeRefreshLayout around its own vertical RecyclerView. Pulling down
 * calls onRefresh; scrolling down to the last row calls onLoadMore once, until stopLoadingMore()
 * (or stopRefreshing()) is called.
 */
public class xRecyclerView extends SwipeRefreshLayout {
    private RecyclerView recyclerView;
    private OnRecyclerListener listener;
    private boolean loadingMore = false;

    public xRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Callers never set a layout manager, so the list sets its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a scroll down by the user counts, not the layout pass (dy == 0).
                if (dy <= 0 || loadingMore || listener == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setListener(OnRecyclerListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the pull-down spinner. A refresh reloads the first page, so the end of the list may
     * trigger onLoadMore again.
     */
    public void stopRefreshing() {
        setRefreshing(false);
        loadingMore = false;
    }

    public void stopLoadingMore() {
        loadingMore = false;
    }
}
