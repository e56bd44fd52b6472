/*
 * Connects the fragment's view fields and click handler to the inflated layout, and later
 * disconnects them. The constructor looks up six required views into the target's fields. It also
 * wires four function entries to target.Onclick through debouncing listeners, and keeps those
 * entry views so unbind can detach them. unbind must run only once: it clears target first, and a
 * second call throws IllegalStateException.
 */
package popularize.android.ys.com.code.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.widget.VerticalTextview;
import popularize.android.ys.com.code.widget.xRecyclerView;

public class ReleasedADFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks these bindings as already released.
   */
  private ReleasedADFragment target;

  private View function1View;
  private View function2View;
  private View function3View;
  private View function4View;

  @UiThread
  public ReleasedADFragment_ViewBinding(final ReleasedADFragment target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing from the layout. The quoted text names the
    // field or method reported in that failure.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.released_ad_rv, "field 'recyclerView'", xRecyclerView.class);
    target.allDjTv = Utils.findRequiredViewAsType(source, R.id.all_dj_tv, "field 'allDjTv'", TextView.class);
    target.allYdTv = Utils.findRequiredViewAsType(source, R.id.all_yd_tv, "field 'allYdTv'", TextView.class);
    target.allZfTv = Utils.findRequiredViewAsType(source, R.id.all_zf_tv, "field 'allZfTv'", TextView.class);
    target.topView = Utils.findRequiredView(source, R.id.bg_line_top_iv, "field 'topView'");
    target.rollNoticeTv = Utils.findRequiredViewAsType(source, R.id.roll_notice_tv, "field 'rollNoticeTv'", VerticalTextview.class);
    // The same local is reused for each clickable entry, and each one is also stored in its own
    // field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.function_1_ll, "method 'Onclick'");
    function1View = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens the target screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_2_ll, "method 'Onclick'");
    function2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_3_ll, "method 'Onclick'");
    function3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_4_ll, "method 'Onclick'");
    function4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleasedADFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.recyclerView = null;
    target.allDjTv = null;
    target.allYdTv = null;
    target.allZfTv = null;
    target.topView = null;
    target.rollNoticeTv = null;

    // Removing the listeners drops their references to the fragment.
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
