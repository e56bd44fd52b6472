package popularize.android.ys.com.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells its listener whether a scroll ended at the top, at the bottom or in between.
 */
public class MyWebView extends WebView {
    private OnScrollChangeListener onScrollChangeListener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // The content height is in CSS pixels, so it is scaled to the view's pixels.
        float contentHeight = getContentHeight() * getScale();
        if (Math.abs(contentHeight - (getHeight() + t)) < 1) {
            onScrollChangeListener.onReachBottom(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onReachTop(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollMiddle(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onReachBottom(int l, int t, int oldl, int oldt);

        void onReachTop(int x, int y, int oldX, int oldY);

        void onScrollMiddle(int x, int y, int oldX, int oldY);
    }
}
