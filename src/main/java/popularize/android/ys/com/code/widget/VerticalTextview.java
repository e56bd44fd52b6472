package popularize.android.ys.com.code.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

/**
 * One-line vertical ticker: each text of the list slides in from below and stays textStillTime ms.
 * startAutoScroll() may be called again while running, and an empty list shows nothing.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private List<String> textList;
    private int currentId = -1;
    private long textStillTime = 3000;
    private boolean running = false;

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (textList == null || textList.size() == 0) {
                // Nothing to show; a later startAutoScroll() starts again.
                running = false;
                return;
            }
            currentId = (currentId + 1) % textList.size();
            // The view not shown now gets the text and slides in.
            TextView next = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
            next.setText(textList.get(currentId));
            showNext();
            postDelayed(this, textStillTime);
        }
    };

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(13);
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
        currentId = -1;
    }

    /**
     * The new text slides in from below and the old one out at the top, each taking animTime ms.
     */
    public void setAnimTime(long animTime) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
    }

    public void startAutoScroll() {
        if (running) {
            return;
        }
        running = true;
        post(scrollRunnable);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(scrollRunnable);
    }
}
