package popularize.android.ys.com.code.widget;

/**
 * Callbacks of xRecyclerView: onRefresh after a pull-down, onLoadMore when the last row is
 * reached. The caller answers with stopRefreshing() / stopLoadingMore().
 */
public interface OnRecyclerListener {
    void onRefresh();

    void onLoadMore();
}
