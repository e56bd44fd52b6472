/*
 * Binds LoginActivity's check button field and routes clicks from five views to its single
 * onViewClicked method, which must tell them apart by view id. Only checkBtn is stored in the
 * activity; the other four views are looked up just to attach listeners. Each listener-bearing
 * view is remembered in a private field so unbind can detach every listener and drop the target,
 * which it allows only once.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These five fields are the only references unbind has to the views; the activity itself never
   * sees them.
   */
  private View viewCheckLogin;

  private View viewLoginWeixin;

  private View viewLoginQq;

  private View viewTgyhxyLogin;

  private View viewPrivasyLogin;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception thrown when the id is absent from the layout,
    // so a renamed id fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.check_login, "field 'checkBtn' and method 'onViewClicked'");
    // castView throws if the view with this id is not an ImageButton.
    target.checkBtn = Utils.castView(view, R.id.check_login, "field 'checkBtn'", ImageButton.class);
    viewCheckLogin = view;
    // Every listener in this class forwards to the same method, so adding a clickable id means
    // adding a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin, "method 'onViewClicked'");
    viewLoginWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onViewClicked'");
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tgyhxy_login, "method 'onViewClicked'");
    viewTgyhxyLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.privasy_login, "method 'onViewClicked'");
    viewPrivasyLogin = view;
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
    LoginActivity target = this.target;
    // Reaching this line after an earlier unbind means the bindings were already cleared, so it
    // throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only checkBtn was written into the activity, so it is the only field to clear.
    target.checkBtn = null;

    // Removing each listener drops the anonymous class's captured reference to the activity.
    viewCheckLogin.setOnClickListener(null);
    viewCheckLogin = null;
    viewLoginWeixin.setOnClickListener(null);
    viewLoginWeixin = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewTgyhxyLogin.setOnClickListener(null);
    viewTgyhxyLogin = null;
    viewPrivasyLogin.setOnClickListener(null);
    viewPrivasyLogin = null;
  }
}
