/*
 * Finds the WebView by id in the inflated view and stores it on the fragment. unbind clears both
 * the field and the fragment reference, so a second unbind throws IllegalStateException.
 */
package popularize.android.ys.com.code.fragment.inside;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment fragment;

  @UiThread
  public ArticleFragment_ViewBinding(ArticleFragment fragment, View source) {
    this.fragment = fragment;
    fragment.wvLink = Utils.findRequiredViewAsType(source, R.id.wv_link, "field 'wvLink'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.wvLink = null;
  }
}
