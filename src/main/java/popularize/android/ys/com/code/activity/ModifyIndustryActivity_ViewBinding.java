/*
 * Attaches ModifyIndustryActivity's four view fields to its layout and sends clicks on the save
 * text and the back row to onViewClicked. Views without listeners, the title and the list, are
 * looked up and type-checked in one call. Views with listeners are found, cast, and also kept in
 * viewRight and viewBack so unbind can detach them before it clears the activity's fields.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class ModifyIndustryActivity_ViewBinding implements Unbinder {
  private ModifyIndustryActivity target;

  private View viewRight;

  private View viewBack;

  @UiThread
  public ModifyIndustryActivity_ViewBinding(final ModifyIndustryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the type check, throwing if the view is
    // absent or not a TextView.
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_r, "field 'rightTv' and method 'onViewClicked'");
    target.rightTv = Utils.castView(view, R.id.tv_r, "field 'rightTv'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The list must be bound here because onCreate configures its layout manager and adapter right
    // after binding.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    viewBack = view;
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
    ModifyIndustryActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four activity fields are cleared, so the activity no longer holds its views after
    // unbinding.
    target.titletv = null;
    target.rightTv = null;
    target.recyclerview = null;
    target.backIv = null;

    // Detaching the listeners drops their captured references to the activity.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
