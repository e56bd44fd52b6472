/*
 * Binds five view fields by id and routes clicks on the update button through a debouncing
 * listener to TJFragment.onClick. unbind clears the fields, detaches that click listener and
 * throws if called a second time.
 */
package popularize.android.ys.com.code.fragment.inside;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class TJFragment_ViewBinding implements Unbinder {
  private TJFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View updateArticleView;

  @UiThread
  public TJFragment_ViewBinding(final TJFragment target, View source) {
    this.target = target;

    View view;
    target.topLine = Utils.findRequiredView(source, R.id.bg_line_top_iv, "field 'topLine'");
    // The update button is found once and used both for the field, through castView, and for click
    // routing.
    view = Utils.findRequiredView(source, R.id.update_article_tv, "field 'updateArticleTv' and method 'onClick'");
    target.updateArticleTv = Utils.castView(view, R.id.update_article_tv, "field 'updateArticleTv'", Button.class);
    updateArticleView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // start several fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tjRV = Utils.findRequiredViewAsType(source, R.id.released_tj_rv, "field 'tjRV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tjLL = Utils.findRequiredViewAsType(source, R.id.tj_ll, "field 'tjLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TJFragment target = this.target;
    // The first unbind nulls target, so a repeated call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLine = null;
    target.updateArticleTv = null;
    target.tjRV = null;
    target.refreshLayout = null;
    target.tjLL = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    updateArticleView.setOnClickListener(null);
    updateArticleView = null;
  }
}
