/*
 * Gives a ViewPager one page per view of a fixed list. A page's own view is used as its key
 * object: instantiateItem adds the view to the container and returns it, destroyItem removes it,
 * and isViewFromObject compares by identity.
 */
package popularize.android.ys.com.code.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view of the given list.
 */
public class GuideDialogAdapter extends PagerAdapter {
    private List<View> views;

    /**
     * The list is used directly; a null list gives a count of zero pages.
     */
    public GuideDialogAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The list's own view is added, so it must have no parent at that moment, or addView
        // throws; destroyItem removing it keeps that true when a page is created again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
