/*
 * Wires the ad-template screen's layout into the activity: the constructor finds each required
 * view by id, stores it in the matching activity field, and attaches click listeners to seven
 * views that all call the same onViewClicked, which must tell them apart by the clicked view's id.
 * Those seven views are also kept in this object's own fields, so unbind can detach their
 * listeners after it has nulled every activity field. The constructor must run after the layout is
 * on the activity, and unbind may run only once.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class AdTemplatesActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private AdTemplatesActivity target;

  /**
   * Each of these seven fields holds a clickable view only so unbind can remove its listener;
   * ivAddView is the only one with no matching activity field.
   */
  private View lyBackView;

  private View btAdTopView;

  private View btAdBottomView;

  private View ivImageView;

  private View layRView;

  private View ivImageBottomView;

  private View ivAddView;

  @UiThread
  public AdTemplatesActivity_ViewBinding(final AdTemplatesActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id produces an exception
    // message that points at both.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
    // Looking the view up once and then casting it lets the same view serve both as the activity
    // field and as the click source.
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", LinearLayout.class);
    lyBackView = view;
    // The debouncing listener drops further clicks until a re-enable posted to the main thread has
    // run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain lookups like this one bind a field without a listener; the cast type must match the
    // element in the layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_ad_top, "field 'btAdTop' and method 'onViewClicked'");
    target.btAdTop = Utils.castView(view, R.id.bt_ad_top, "field 'btAdTop'", Button.class);
    btAdTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ad_bottom, "field 'btAdBottom' and method 'onViewClicked'");
    target.btAdBottom = Utils.castView(view, R.id.bt_ad_bottom, "field 'btAdBottom'", Button.class);
    btAdBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivR = Utils.findRequiredViewAsType(source, R.id.iv_r, "field 'ivR'", ImageView.class);
    target.svAdTop = Utils.findRequiredViewAsType(source, R.id.sv_ad_top, "field 'svAdTop'", ScrollView.class);
    target.svAdBottom = Utils.findRequiredViewAsType(source, R.id.sv_ad_bottom, "field 'svAdBottom'", ScrollView.class);
    // The top and bottom image views use the same handler as the buttons, so onViewClicked can
    // only tell them apart by id.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The layR container itself is the click target, while tvR and ivR are bound as plain fields.
    view = Utils.findRequiredView(source, R.id.lay_r, "field 'layR' and method 'onViewClicked'");
    target.layR = Utils.castView(view, R.id.lay_r, "field 'layR'", LinearLayout.class);
    layRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.etBottom = Utils.findRequiredViewAsType(source, R.id.et_bottom, "field 'etBottom'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_image_bottom, "field 'ivImageBottom' and method 'onViewClicked'");
    target.ivImageBottom = Utils.castView(view, R.id.iv_image_bottom, "field 'ivImageBottom'", ImageView.class);
    ivImageBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTop = Utils.findRequiredViewAsType(source, R.id.et_top, "field 'etTop'", EditText.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.mainScrollview = Utils.findRequiredViewAsType(source, R.id.main_scrollview, "field 'mainScrollview'", ScrollView.class);
    target.adAllBottomLayout = Utils.findRequiredViewAsType(source, R.id.ad_all_bottom_layout, "field 'adAllBottomLayout'", LinearLayout.class);
    target.adAllTopLayout = Utils.findRequiredViewAsType(source, R.id.ad_all_top_layout, "field 'adAllTopLayout'", LinearLayout.class);
    // For this lookup and the next two, the field name does not follow the id name, so a search by
    // field name will not find the id.
    target.viewLl = Utils.findRequiredViewAsType(source, R.id.activity_ad_temp_ll, "field 'viewLl'", LinearLayout.class);
    target.allPageTv = Utils.findRequiredViewAsType(source, R.id.cur_page_tv, "field 'allPageTv'", TextView.class);
    target.xuanfuIv = Utils.findRequiredViewAsType(source, R.id.xuanfu_check_iv, "field 'xuanfuIv'", ImageView.class);
    target.adZhweiLl = Utils.findRequiredViewAsType(source, R.id.ad_zhwei_ll, "field 'adZhweiLl'", LinearLayout.class);
    target.adTempViewPager = Utils.findRequiredViewAsType(source, R.id.ad_temp_viewpager, "field 'adTempViewPager'", ViewPager.class);
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.pager_ad_temp_tab, "field 'pagerTab'", LinearLayout.class);
    // iv_add is bound only for clicks: the activity has no field for it, so until unbind this view
    // is reachable only through this object.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity's view fields first and then detaches and forgets each stored click view,
   * so after this call neither object holds the layout's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdTemplatesActivity target = this.target;
    // Calling unbind a second time throws here instead of failing later on null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyBack = null;
    target.tvTitle = null;
    target.btAdTop = null;
    target.btAdBottom = null;
    target.tvText = null;
    target.ivR = null;
    target.svAdTop = null;
    target.svAdBottom = null;
    target.ivImage = null;
    target.tvHint = null;
    target.layR = null;
    target.tvR = null;
    target.rlHead = null;
    target.etBottom = null;
    target.ivImageBottom = null;
    target.etTop = null;
    target.llTop = null;
    target.llBottom = null;
    target.mainScrollview = null;
    target.adAllBottomLayout = null;
    target.adAllTopLayout = null;
    target.viewLl = null;
    target.allPageTv = null;
    target.xuanfuIv = null;
    target.adZhweiLl = null;
    target.adTempViewPager = null;
    target.pagerTab = null;

    // Removing the listener matters because it captures the activity; otherwise a view that
    // outlives the binding could keep calling onViewClicked.
    lyBackView.setOnClickListener(null);
    lyBackView = null;
    btAdTopView.setOnClickListener(null);
    btAdTopView = null;
    btAdBottomView.setOnClickListener(null);
    btAdBottomView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    layRView.setOnClickListener(null);
    layRView = null;
    ivImageBottomView.setOnClickListener(null);
    ivImageBottomView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
