/*
 * Binds the six view fields of HotRecommendFragment to views found by id under a source view, and
 * clears them again on unbind.
 */
package popularize.android.ys.com.code.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.widget.VerticalTextview;
import popularize.android.ys.com.code.widget.xRecyclerView;

public class HotRecommendFragment_ViewBinding implements Unbinder {
  private HotRecommendFragment target;

  /**
   * Runs on the UI thread. Each lookup throws, naming the field, if source has no view with that
   * id or the view is of another type, so a layout change fails here rather than as a later null.
   */
  @UiThread
  public HotRecommendFragment_ViewBinding(HotRecommendFragment target, View source) {
    this.target = target;

    target.newsType = Utils.findRequiredViewAsType(source, R.id.news_type, "field 'newsType'", RecyclerView.class);
    target.wvLink = Utils.findRequiredViewAsType(source, R.id.wv_link, "field 'wvLink'", WebView.class);
    target.hotBottomLl = Utils.findRequiredViewAsType(source, R.id.hot_bottom_ll, "field 'hotBottomLl'", LinearLayout.class);
    // topLine is fetched without a type check, so any kind of view may carry this id.
    target.topLine = Utils.findRequiredView(source, R.id.bg_line_top_iv, "field 'topLine'");
    target.tjRV = Utils.findRequiredViewAsType(source, R.id.released_tj_rv, "field 'tjRV'", xRecyclerView.class);
    target.rollNoticeTv = Utils.findRequiredViewAsType(source, R.id.roll_notice_tv, "field 'rollNoticeTv'", VerticalTextview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotRecommendFragment target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, so a second call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the old view tree can be
    // collected while the fragment itself lives on.
    target.newsType = null;
    target.wvLink = null;
    target.hotBottomLl = null;
    target.topLine = null;
    target.tjRV = null;
    target.rollNoticeTv = null;
  }
}
