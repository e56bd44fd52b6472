/*
 * Connects HotTextFragment to its layout. The constructor looks up the pager, the tab strip and
 * the notice view by id and stores them in the fragment. It also gives each of the four function
 * buttons a debouncing click listener that forwards to the fragment's Onclick. The button views
 * are kept so that unbind can detach those listeners and drop every reference, after which the
 * binding cannot be used again.
 */
package popularize.android.ys.com.code.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.widget.VerticalTextview;

public class HotTextFragment_ViewBinding implements Unbinder {
  private HotTextFragment target;

  private View function1View;
  private View function2View;
  private View function3View;
  private View function4View;

  @UiThread
  public HotTextFragment_ViewBinding(final HotTextFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.newsType = Utils.findRequiredViewAsType(source, R.id.hot_news_type, "field 'newsType'", RecyclerView.class);
    target.rollNoticeTv = Utils.findRequiredViewAsType(source, R.id.roll_notice_tv, "field 'rollNoticeTv'", VerticalTextview.class);
    // One local is reused for each button, and the field copy is what unbind uses later.
    View view;
    view = Utils.findRequiredView(source, R.id.function_1_ll, "method 'Onclick'");
    function1View = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_2_ll, "method 'Onclick'");
    function2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_3_ll, "method 'Onclick'");
    function3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_4_ll, "method 'Onclick'");
    function4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Onclick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTextFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.newsType = null;
    target.rollNoticeTv = null;

    // Removing the listeners matters because each anonymous listener holds the fragment; left in
    // place, they would keep it reachable from the views.
    function1View.setOnClickListener(null);
    function1View = null;
    function2View.setOnClickListener(null);
    function2View = null;
    function3View.setOnClickListener(null);
    function3View = null;
    function4View.setOnClickListener(null);
    function4View = null;
  }
}
