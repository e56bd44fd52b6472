/*
 * Connects one row holder of the ad-template list adapter to its row layout, filling the holder's
 * icon and text fields from the row view and clearing them again on unbind.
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

public class AdTemplatesActivity$AddDbAdapter$HoldView_ViewBinding implements Unbinder {
  private AdTemplatesActivity.AddDbAdapter.HoldView target;

  @UiThread
  public AdTemplatesActivity$AddDbAdapter$HoldView_ViewBinding(AdTemplatesActivity.AddDbAdapter.HoldView target, View source) {
    this.target = target;

    // Throws if the row layout lacks either id or holds a view of another type, so the layout and
    // the field types must match.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdTemplatesActivity.AddDbAdapter.HoldView target = this.target;
    // A second unbind fails here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvText = null;
  }
}
