/*
 * Binds the newsType text view of a NewsTypeAdapterV2 row by id and clears it on unbind; a second
 * unbind throws because the stored target is already null.
 */
package popularize.android.ys.com.code.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class NewsTypeAdapterV2$HoldView_ViewBinding implements Unbinder {
  private NewsTypeAdapterV2.HoldView target;

  @UiThread
  public NewsTypeAdapterV2$HoldView_ViewBinding(NewsTypeAdapterV2.HoldView target, View source) {
    this.target = target;

    target.newsType = Utils.findRequiredViewAsType(source, R.id.news_type, "field 'newsType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTypeAdapterV2.HoldView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsType = null;
  }
}
