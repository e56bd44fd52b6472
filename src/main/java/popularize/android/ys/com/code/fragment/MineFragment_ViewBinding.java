/*
 * Connects MineFragment to its inflated layout: the constructor looks up ten views into the
 * fragment's fields and attaches a click listener on fifteen views, each forwarding to
 * onViewClicked. Lookups fail at bind time if an id is missing from the layout. Views that are
 * only click targets are kept in this object's fields so unbind can detach their listeners. unbind
 * then clears the fragment's view fields and every listener, and a second call throws.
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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Each of these views is kept only so unbind can remove its click listener; tv_zt is also a
   * fragment field.
   */
  private View tvZtView;

  private View nickRlView;

  private View bindPhoneRlView;

  private View industryRlView;

  private View sjZybRlView;

  private View messageRlView;

  private View llEachPushView;

  private View invitateFriendRlView;

  private View helpRlView;

  private View serviceXyRlView;

  private View ysZcRlView;

  private View adviceRlView;

  private View versionRlView;

  private View goToSjIvView;

  private View quitRlView;

  /**
   * Must run on the UI thread with the root view of the fragment's layout; every lookup here is
   * required, so a missing id or wrong view type stops binding with an exception naming the field
   * or method.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvRyxm = Utils.findRequiredViewAsType(source, R.id.tv_ryxm, "field 'tvRyxm'", TextView.class);
    // tv_zt is both a bound field and a click target, so it is found once, cast to TextView for
    // the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_zt, "field 'tvZt' and method 'onViewClicked'");
    target.tvZt = Utils.castView(view, R.id.tv_zt, "field 'tvZt'", TextView.class);
    tvZtView = view;
    // The debouncing listener drops a click that arrives before an earlier click has been handled
    // on the main thread, so a double tap opens only one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views get no listener.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'tvVersion'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_mine_nickname, "field 'tvNickname'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mine_mobile, "field 'tvMobile'", TextView.class);
    target.industryTv = Utils.findRequiredViewAsType(source, R.id.industry_tv, "field 'industryTv'", TextView.class);
    target.allDjTv = Utils.findRequiredViewAsType(source, R.id.all_dj_tv, "field 'allDjTv'", TextView.class);
    target.allYdTv = Utils.findRequiredViewAsType(source, R.id.all_yd_tv, "field 'allYdTv'", TextView.class);
    target.allZfTv = Utils.findRequiredViewAsType(source, R.id.all_zf_tv, "field 'allZfTv'", TextView.class);
    // From here on each view is only a click target: it is found, kept locally for unbind, and
    // forwarded to the same onViewClicked handler, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.nick_rl, "method 'onViewClicked'");
    nickRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_rl, "method 'onViewClicked'");
    bindPhoneRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.industry_rl, "method 'onViewClicked'");
    industryRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sj_zyb_rl, "method 'onViewClicked'");
    sjZybRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_rl, "method 'onViewClicked'");
    messageRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_each_push, "method 'onViewClicked'");
    llEachPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitate_friend_rl, "method 'onViewClicked'");
    invitateFriendRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_rl, "method 'onViewClicked'");
    helpRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_xy_rl, "method 'onViewClicked'");
    serviceXyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ys_zc_rl, "method 'onViewClicked'");
    ysZcRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_rl, "method 'onViewClicked'");
    adviceRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_rl, "method 'onViewClicked'");
    versionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_sj_iv, "method 'onViewClicked'");
    goToSjIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_rl, "method 'onViewClicked'");
    quitRlView = view;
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
    // Reads the target into a local before clearing the field, so this unbind both marks itself
    // done and can still reset the fragment.
    MineFragment target = this.target;
    // Calling unbind twice throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the fragment's pending network callbacks see that the views are gone.
    target.ivPortrait = null;
    target.tvRyxm = null;
    target.tvZt = null;
    target.tvVersion = null;
    target.tvNickname = null;
    target.tvMobile = null;
    target.industryTv = null;
    target.allDjTv = null;
    target.allYdTv = null;
    target.allZfTv = null;

    // Each listener is removed before its reference is dropped, so a released view no longer calls
    // back into the fragment.
    tvZtView.setOnClickListener(null);
    tvZtView = null;
    nickRlView.setOnClickListener(null);
    nickRlView = null;
    bindPhoneRlView.setOnClickListener(null);
    bindPhoneRlView = null;
    industryRlView.setOnClickListener(null);
    industryRlView = null;
    sjZybRlView.setOnClickListener(null);
    sjZybRlView = null;
    messageRlView.setOnClickListener(null);
    messageRlView = null;
    llEachPushView.setOnClickListener(null);
    llEachPushView = null;
    invitateFriendRlView.setOnClickListener(null);
    invitateFriendRlView = null;
    helpRlView.setOnClickListener(null);
    helpRlView = null;
    serviceXyRlView.setOnClickListener(null);
    serviceXyRlView = null;
    ysZcRlView.setOnClickListener(null);
    ysZcRlView = null;
    adviceRlView.setOnClickListener(null);
    adviceRlView = null;
    versionRlView.setOnClickListener(null);
    versionRlView = null;
    goToSjIvView.setOnClickListener(null);
    goToSjIvView = null;
    quitRlView.setOnClickListener(null);
    quitRlView = null;
  }
}
