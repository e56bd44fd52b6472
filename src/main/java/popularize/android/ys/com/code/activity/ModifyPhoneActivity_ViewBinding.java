/*
 * Connects ModifyPhoneActivity's annotated fields and click handler to the inflated layout, and
 * later disconnects them. The constructor looks up each view by id, stores it in the activity's
 * package-visible fields and wires three clickable views to onViewClicked. It keeps its own
 * references to those clickable views so that unbind can detach their listeners. unbind works once
 * per binding; a second call throws.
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

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  private View backView;

  private View okModifyView;

  private View getCodeView;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view has another type, the lookup fails with an error naming the
    // quoted field.
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    target.curPhoneTv = Utils.findRequiredViewAsType(source, R.id.cur_phone_tv, "field 'curPhoneTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'rightTv'", TextView.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    // ly_back is both a field and a click target, so it is found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    backView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The confirm and get-code views have no activity field; this binding holds them only so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.ok_modify_iv, "method 'onViewClicked'");
    okModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code_iv, "method 'onViewClicked'");
    getCodeView = view;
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
    ModifyPhoneActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching already-nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletv = null;
    target.curPhoneTv = null;
    target.rightTv = null;
    target.code_et = null;
    target.phone_et = null;
    target.backIv = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    backView.setOnClickListener(null);
    backView = null;
    okModifyView.setOnClickListener(null);
    okModifyView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
