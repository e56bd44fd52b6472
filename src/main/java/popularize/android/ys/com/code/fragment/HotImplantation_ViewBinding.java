/*
 * Binds the views of a HotImplantation layout to its fields and its single click handler. The
 * constructor looks up each required view in the source layout and assigns abzcBxEtJg and helpIv
 * to the target. It also attaches a debouncing click listener to six views, and every one of them
 * forwards to target.onViewClicked. unbind reverses this by clearing the target fields and
 * detaching every listener. It may run only once, because a second call finds target null and
 * throws.
 */
package popularize.android.ys.com.code.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class HotImplantation_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the target's fields; setting it to null afterwards is what marks the
   * bindings as already cleared.
   */
  private HotImplantation target;

  /**
   * Each clickable view is kept only so unbind can detach its listener later, including views that
   * are not bound to a field.
   */
  private View abzcBxEtJgView;
  private View abzcBxIvJgView;
  private View function1LlView;
  private View function2LlView;
  private View function3LlView;
  private View function4LlView;

  @UiThread
  public HotImplantation_ViewBinding(final HotImplantation target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method that needed it, for the error message.
    view = Utils.findRequiredView(source, R.id.abzc_bx_et_jg, "field 'abzcBxEtJg' and method 'onViewClicked'");
    target.abzcBxEtJg = Utils.castView(view, R.id.abzc_bx_et_jg, "field 'abzcBxEtJg'", TextView.class);
    abzcBxEtJgView = view;
    // All six listeners call the same onViewClicked with the clicked view, so the target has to
    // tell them apart by that view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // helpIv is bound as a field only, with no click listener, so no view reference is kept for
    // it.
    target.helpIv = Utils.findRequiredViewAsType(source, R.id.help_iv, "field 'helpIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.abzc_bx_iv_jg, "method 'onViewClicked'");
    abzcBxIvJgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_1_ll, "method 'onViewClicked'");
    function1LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_2_ll, "method 'onViewClicked'");
    function2LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_3_ll, "method 'onViewClicked'");
    function3LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_4_ll, "method 'onViewClicked'");
    function4LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotImplantation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abzcBxEtJg = null;
    target.helpIv = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // anonymous listeners that point back to the target.
    abzcBxEtJgView.setOnClickListener(null);
    abzcBxEtJgView = null;
    abzcBxIvJgView.setOnClickListener(null);
    abzcBxIvJgView = null;
    function1LlView.setOnClickListener(null);
    function1LlView = null;
    function2LlView.setOnClickListener(null);
    function2LlView = null;
    function3LlView.setOnClickListener(null);
    function3LlView = null;
    function4LlView.setOnClickListener(null);
    function4LlView = null;
  }
}
