/*
 * Binds PreviewDbActivity's layout. Fourteen views, among them a MyWebView, a MyScrollView and two
 * ViewPagers with their tab rows and containers, are stored in the activity's fields. Six views
 * get click listeners that all call the activity's onViewClicked(View), so the activity must
 * branch on the clicked view's id. unbind() nulls the fourteen fields and detaches the six
 * listeners; it must follow a successful construction and may be called only once.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.widget.MyScrollView;
import popularize.android.ys.com.code.widget.MyWebView;

/**
 * The six View fields keep every clickable view so unbind() can reach them, including iv_db_top
 * and iv_db_bottom, which the activity holds no field for.
 */
public class PreviewDbActivity_ViewBinding implements Unbinder {
  private PreviewDbActivity target;

  private View viewLyBack;

  private View viewAdTempTopLl;

  private View viewAdTempBottomLl;

  private View viewBtShearDb;

  private View viewIvDbTop;

  private View viewIvDbBottom;

  /**
   * The lookups and setOnClickListener calls touch the view hierarchy, so construction belongs on
   * the main thread, after source contains the inflated layout.
   */
  @UiThread
  public PreviewDbActivity_ViewBinding(final PreviewDbActivity target, View source) {
    this.target = target;

    View view;
    // Views without listeners are looked up and cast in one call. A missing id or wrong type
    // throws IllegalStateException with the quoted description, leaving earlier fields already
    // assigned.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wbPreview = Utils.findRequiredViewAsType(source, R.id.wb_preview, "field 'wbPreview'", MyWebView.class);
    target.ppLL = Utils.findRequiredViewAsType(source, R.id.pp_ll, "field 'ppLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", LinearLayout.class);
    viewLyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomViewPager = Utils.findRequiredViewAsType(source, R.id.ad_bottom_viewpager, "field 'bottomViewPager'", ViewPager.class);
    target.topViewPager = Utils.findRequiredViewAsType(source, R.id.ad_top_viewpager, "field 'topViewPager'", ViewPager.class);
    target.vieapagerTopRl = Utils.findRequiredViewAsType(source, R.id.vieapager_rl, "field 'vieapagerTopRl'", RelativeLayout.class);
    // The ad placeholder rows are both fields and click targets. The found View is cast into the
    // field and also kept in viewAdTempTopLl for cleanup, and the bottom row follows the same
    // pattern.
    view = Utils.findRequiredView(source, R.id.ad_temp_top_ll, "field 'ad_temp_top_ll' and method 'onViewClicked'");
    target.ad_temp_top_ll = Utils.castView(view, R.id.ad_temp_top_ll, "field 'ad_temp_top_ll'", LinearLayout.class);
    viewAdTempTopLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad_temp_bottom_ll, "field 'ad_temp_bottom_ll' and method 'onViewClicked'");
    target.ad_temp_bottom_ll = Utils.castView(view, R.id.ad_temp_bottom_ll, "field 'ad_temp_bottom_ll'", LinearLayout.class);
    viewAdTempBottomLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pagerBottomTab = Utils.findRequiredViewAsType(source, R.id.pager_bottom_tab, "field 'pagerBottomTab'", LinearLayout.class);
    target.pageTopTab = Utils.findRequiredViewAsType(source, R.id.pager_top_tab, "field 'pageTopTab'", LinearLayout.class);
    target.vieapagerBottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_viewpager_rl, "field 'vieapagerBottomRl'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", MyScrollView.class);
    // shareDb is cast to ImageButton, so a layout that declares another view type at this id fails
    // here rather than at first use.
    view = Utils.findRequiredView(source, R.id.bt_shear_db, "field 'shareDb' and method 'onViewClicked'");
    target.shareDb = Utils.castView(view, R.id.bt_shear_db, "field 'shareDb'", ImageButton.class);
    viewBtShearDb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_db_top and iv_db_bottom are click-only: findRequiredView still requires them in the
    // layout, but nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_db_top, "method 'onViewClicked'");
    viewIvDbTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_db_bottom, "method 'onViewClicked'");
    viewIvDbBottom = view;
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
    PreviewDbActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the null check above instead of on the
    // nulled view fields.
    this.target = null;

    target.tvTitle = null;
    target.wbPreview = null;
    target.ppLL = null;
    target.lyBack = null;
    target.bottomViewPager = null;
    target.topViewPager = null;
    target.vieapagerTopRl = null;
    target.ad_temp_top_ll = null;
    target.ad_temp_bottom_ll = null;
    target.pagerBottomTab = null;
    target.pageTopTab = null;
    target.vieapagerBottomRl = null;
    target.scrollView = null;
    target.shareDb = null;

    // Listeners are removed before the references are dropped. Each one captures the activity, so
    // leaving it on a view that outlives the activity would keep the activity reachable.
    viewLyBack.setOnClickListener(null);
    viewLyBack = null;
    viewAdTempTopLl.setOnClickListener(null);
    viewAdTempTopLl = null;
    viewAdTempBottomLl.setOnClickListener(null);
    viewAdTempBottomLl = null;
    viewBtShearDb.setOnClickListener(null);
    viewBtShearDb = null;
    viewIvDbTop.setOnClickListener(null);
    viewIvDbTop = null;
    viewIvDbBottom.setOnClickListener(null);
    viewIvDbBottom = null;
  }
}
