/*
 * Binds the article-detail screen's web view, title text and back container to the activity, and
 * sends taps on the back container and on the bt_shear_db button to onViewClicked. unbind runs
 * once, clearing the three fields and detaching both listeners.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class ArticleDetailsActivity_ViewBinding implements Unbinder {
  private ArticleDetailsActivity target;

  /**
   * These two fields exist so unbind can detach the listeners; bt_shear_db has no activity field
   * and is held only here.
   */
  private View lyBackView;

  private View btShearDbView;

  @UiThread
  public ArticleDetailsActivity_ViewBinding(final ArticleDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", LinearLayout.class);
    lyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description mentions only the method because this view is bound for clicks alone; a
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.bt_shear_db, "method 'onViewClicked'");
    btShearDbView = view;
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
    ArticleDetailsActivity target = this.target;
    // Fails on a repeated unbind because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.lyBack = null;

    lyBackView.setOnClickListener(null);
    lyBackView = null;
    btShearDbView.setOnClickListener(null);
    btShearDbView = null;
  }
}
