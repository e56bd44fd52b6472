package popularize.android.ys.com.code.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the plain list adapters. A subclass that wants row clicks sets this adapter as the row's
 * click listener and the row's data position as its tag; the click is passed on to the listener.
 */
public abstract class BaseReAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Rows without a position tag or an adapter without a listener ignore the click.
        if (onItemClickListener != null && v.getTag() instanceof Integer) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
}
