/*
 * Connects one share-grid tile holder to its views. The constructor finds the icon and the label
 * by id in the inflated item view and stores them on the holder, and unbind() sets both back to
 * null.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class ShareDbActivity$ShareDbAdapter$HoldView_ViewBinding implements Unbinder {
  private ShareDbActivity.ShareDbAdapter.HoldView target;

  @UiThread
  public ShareDbActivity$ShareDbAdapter$HoldView_ViewBinding(ShareDbActivity.ShareDbAdapter.HoldView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDbActivity.ShareDbAdapter.HoldView target = this.target;
    // A second unbind() throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvText = null;
  }
}
