package popularize.android.ys.com.code.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Base of the adapters shown in xRecyclerView. Subclasses supply the rows through the x-prefixed
 * hooks, whose positions are data positions. Row clicks are BaseReAdapter's: the row's tag is its
 * data position.
 */
public abstract class BaseRe2Adapter extends BaseReAdapter {

    protected abstract int getxItemCount();

    protected abstract RecyclerView.ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindxViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getxItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreatexViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindxViewHolder(holder, position);
    }
}
