/*
 * Connects InvideActivity's view fields and click handler to its inflated layout, then undoes the
 * connection on request. The constructor looks up required views, throwing when an id is missing
 * or has the wrong type, stores them in the target and routes clicks on the back row and the share
 * button to onViewClicked. unbind clears the same references and may run only once.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class InvideActivity_ViewBinding implements Unbinder {
  private InvideActivity target;

  /**
   * Kept only so unbind can detach its listener; the share button is likewise held in viewShare
   * and never stored in the activity.
   */
  private View viewBack;

  private View viewShare;

  @UiThread
  public InvideActivity_ViewBinding(final InvideActivity target, View source) {
    this.target = target;

    View view;
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    viewBack = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvideActivity target = this.target;
    // A second unbind fails here rather than silently nulling views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletv = null;
    target.backIv = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
