/*
 * Binds HelpActivity's title and back views and sends back clicks to onViewClicked; unbind clears
 * both fields and removes the listener.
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

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View backView;

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    // Throws IllegalStateException naming the field if ly_back is missing from source, and
    // castView throws if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    backView = view;
    // The debouncing listener ignores repeat taps before the next frame, so finish is requested
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // A null target means unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletv = null;
    target.backIv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
