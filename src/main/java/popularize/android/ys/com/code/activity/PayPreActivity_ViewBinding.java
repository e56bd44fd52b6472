/*
 * Binds PayPreActivity's title and back views into its fields and routes clicks on the back
 * control and the upgrade image to onViewClicked(View). unbind() nulls both fields, removes both
 * listeners and throws if called a second time.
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

public class PayPreActivity_ViewBinding implements Unbinder {
  private PayPreActivity target;

  private View viewLyBack;

  private View viewShengji;

  @UiThread
  public PayPreActivity_ViewBinding(final PayPreActivity target, View source) {
    this.target = target;

    View view;
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    viewLyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // activity_pre_shengji_iv has no field on the activity, so viewShengji is kept only to remove
    // its listener in unbind().
    view = Utils.findRequiredView(source, R.id.activity_pre_shengji_iv, "method 'onViewClicked'");
    viewShengji = view;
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
    PayPreActivity target = this.target;
    // A null target means unbind() already ran; throwing here keeps the view fields below from
    // being dereferenced after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletv = null;
    target.backIv = null;

    viewLyBack.setOnClickListener(null);
    viewLyBack = null;
    viewShengji.setOnClickListener(null);
    viewShengji = null;
  }
}
