/*
 * Attaches ModifyNickActivity's four view fields to its layout and sends clicks on the save text
 * and the back row to onViewClicked. The title and the nickname field are only looked up and
 * type-checked; the clickable views are also kept in viewRight and viewBack. unbind detaches those
 * listeners and clears all four activity fields, and throws if it is called a second time.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class ModifyNickActivity_ViewBinding implements Unbinder {
  private ModifyNickActivity target;

  private View viewRight;

  private View viewBack;

  @UiThread
  public ModifyNickActivity_ViewBinding(final ModifyNickActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no tv_title or it is not a TextView.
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
    // The nickname field gets no listener, so it is stored in the activity only and needs no
    // private reference here.
    target.nickEt = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nickEt'", EditText.class);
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
    ModifyNickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call hits the check above instead of running the
    // cleanup again.
    this.target = null;

    target.titletv = null;
    target.rightTv = null;
    target.nickEt = null;
    target.backIv = null;

    // Removing the listeners drops their captured references to the activity before the view
    // references are released.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
