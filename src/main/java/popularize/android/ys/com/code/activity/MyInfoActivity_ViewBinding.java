/*
 * Connects MyInfoActivity's title, back and container views from the inflated layout and routes
 * taps on the back view to onViewClicked through ButterKnife's debouncing listener. unbind nulls
 * the three fields and removes the listener; it may run once, and a second call throws
 * IllegalStateException.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  private View backView;

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    // The back view is both a field and the click target, so one lookup serves both and it is cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // Guards against a second unbind, when the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletv = null;
    target.backIv = null;
    target.fl_root = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
