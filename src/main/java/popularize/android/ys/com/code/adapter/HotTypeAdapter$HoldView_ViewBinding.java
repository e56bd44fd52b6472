/*
 * Wires a HotTypeAdapter.HoldView to its row layout through ButterKnife: the constructor looks up
 * the tab text view and the underline view by id and stores them in the holder, and unbind nulls
 * both fields and drops the holder.
 */
package popularize.android.ys.com.code.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class HotTypeAdapter$HoldView_ViewBinding implements Unbinder {
  private HotTypeAdapter.HoldView target;

  @UiThread
  public HotTypeAdapter$HoldView_ViewBinding(HotTypeAdapter.HoldView target, View source) {
    this.target = target;

    target.newsType = Utils.findRequiredViewAsType(source, R.id.news_type, "field 'newsType'", TextView.class);
    target.bgLine = Utils.findRequiredView(source, R.id.bg_line_view, "field 'bgLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTypeAdapter.HoldView target = this.target;
    // Target is nulled right after this check, so any second unbind call throws here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsType = null;
    target.bgLine = null;
  }
}
