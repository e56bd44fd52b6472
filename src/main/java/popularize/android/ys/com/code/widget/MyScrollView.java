package popularize.android.ys.com.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports to its listeners the scroll direction with the current scrollY, and
 * reaching the top or the bottom.
 */
public class MyScrollView extends ScrollView {
    private List<OnScrollListener> listeners = new ArrayList<>();

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollListner(OnScrollListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : listeners) {
            // "Up" means the content moves up, that is scrollY grows.
            if (t > oldt) {
                listener.onScrollUp(this, t);
            } else if (t < oldt) {
                listener.onScrollDown(this, t);
            }
            if (t <= 0) {
                listener.onReachTop();
            } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                listener.onReachBottom();
            }
        }
    }

    public interface OnScrollListener {
        void onScrollUp(MyScrollView scrollView, int scrollY);

        void onReachTop();

        void onReachBottom();

        void onScrollDown(MyScrollView scrollView, int scrollY);
    }
}
