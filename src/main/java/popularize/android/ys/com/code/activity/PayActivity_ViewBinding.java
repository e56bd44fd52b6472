/*
 * Connects a PayActivity to its inflated layout. The constructor looks up each view by resource id
 * and stores it in the activity's package-visible fields. It also routes clicks on eight views to
 * the activity's single onViewClicked(View), so that handler must tell the eight sources apart by
 * view id. unbind() reverses this by nulling the nineteen view fields and detaching the eight
 * listeners. The constructor must run on the UI thread once source holds the layout, and unbind()
 * may run only once per binding.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

/**
 * Keeps each clickable view in its own View field as well as the activity. unbind() needs these
 * references to remove listeners even where the activity has no field for the view, as with
 * bt_pay.
 */
public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the binding as already cleared.
   */
  private PayActivity target;

  private View viewLyBack;

  private View viewPay1;

  private View viewPay2;

  private View viewPay3;

  private View viewPay4;

  private View viewPayWechat;

  private View viewPayAlipay;

  private View viewBtPay;

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when ly_back is
    // absent from source. Fields assigned before such a throw stay set on the activity.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
    // castView throws, again with the description, if the view is not a LinearLayout. Lookup and
    // cast are separate steps so the same View can also be kept for its listener.
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", LinearLayout.class);
    viewLyBack = view;
    // The listener captures the final target, so the activity stays reachable from this view until
    // unbind() clears it. DebouncingOnClickListener drops further clicks that arrive before its
    // re-enable step runs on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_1, "field 'pay1' and method 'onViewClicked'");
    target.pay1 = Utils.castView(view, R.id.pay_1, "field 'pay1'", ImageView.class);
    viewPay1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_2, "field 'pay2' and method 'onViewClicked'");
    target.pay2 = Utils.castView(view, R.id.pay_2, "field 'pay2'", ImageView.class);
    viewPay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_3, "field 'pay3' and method 'onViewClicked'");
    target.pay3 = Utils.castView(view, R.id.pay_3, "field 'pay3'", ImageView.class);
    viewPay3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_4, "field 'pay4' and method 'onViewClicked'");
    target.pay4 = Utils.castView(view, R.id.pay_4, "field 'pay4'", ImageView.class);
    viewPay4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wechat, "field 'payWechat' and method 'onViewClicked'");
    target.payWechat = Utils.castView(view, R.id.pay_wechat, "field 'payWechat'", ImageView.class);
    viewPayWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_alipay, "field 'payAlipay' and method 'onViewClicked'");
    target.payAlipay = Utils.castView(view, R.id.pay_alipay, "field 'payAlipay'", ImageView.class);
    viewPayAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The number, meal, count and user text views get no listener, so lookup and cast happen in
    // one call and no separate View reference is kept.
    target.tvNum0 = Utils.findRequiredViewAsType(source, R.id.tv_num0, "field 'tvNum0'", TextView.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNum3'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvMeal0 = Utils.findRequiredViewAsType(source, R.id.tv_meal0, "field 'tvMeal0'", TextView.class);
    target.tvMeal1 = Utils.findRequiredViewAsType(source, R.id.tv_meal1, "field 'tvMeal1'", TextView.class);
    target.tvMeal2 = Utils.findRequiredViewAsType(source, R.id.tv_meal2, "field 'tvMeal2'", TextView.class);
    target.tvMeal3 = Utils.findRequiredViewAsType(source, R.id.tv_meal3, "field 'tvMeal3'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    // bt_pay has no field on the activity and only its click is wired, so viewBtPay is the sole
    // reference kept for cleanup.
    view = Utils.findRequiredView(source, R.id.bt_pay, "method 'onViewClicked'");
    viewBtPay = view;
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
    PayActivity target = this.target;
    // The check comes before anything is cleared, so a second call fails here instead of with a
    // NullPointerException on the view fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyBack = null;
    target.tvTitle = null;
    target.pay1 = null;
    target.pay2 = null;
    target.pay3 = null;
    target.pay4 = null;
    target.payWechat = null;
    target.payAlipay = null;
    target.tvNum0 = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.tvNum3 = null;
    target.tvCount = null;
    target.tvMeal0 = null;
    target.tvMeal1 = null;
    target.tvMeal2 = null;
    target.tvMeal3 = null;
    target.tvNum = null;
    target.tvUser = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer keep it alive.
    viewLyBack.setOnClickListener(null);
    viewLyBack = null;
    viewPay1.setOnClickListener(null);
    viewPay1 = null;
    viewPay2.setOnClickListener(null);
    viewPay2 = null;
    viewPay3.setOnClickListener(null);
    viewPay3 = null;
    viewPay4.setOnClickListener(null);
    viewPay4 = null;
    viewPayWechat.setOnClickListener(null);
    viewPayWechat = null;
    viewPayAlipay.setOnClickListener(null);
    viewPayAlipay = null;
    viewBtPay.setOnClickListener(null);
    viewBtPay = null;
  }
}
