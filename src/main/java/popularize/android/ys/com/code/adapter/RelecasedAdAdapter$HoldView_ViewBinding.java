/*
 * Binds the views of RelecasedAdAdapter.HoldView ButterKnife-style. The constructor looks up six
 * views in the item view by id and stores them in the holder's fields, and unbind clears those
 * fields again. findRequiredViewAsType fails with an exception naming the field when a view is
 * missing or has the wrong type, so the item layout must contain all six ids.
 */
package popularize.android.ys.com.code.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class RelecasedAdAdapter$HoldView_ViewBinding implements Unbinder {
  private RelecasedAdAdapter.HoldView target;

  @UiThread
  public RelecasedAdAdapter$HoldView_ViewBinding(RelecasedAdAdapter.HoldView target, View source) {
    this.target = target;

    target.ydTv = Utils.findRequiredViewAsType(source, R.id.yuedu_tv, "field 'ydTv'", TextView.class);
    target.djTv = Utils.findRequiredViewAsType(source, R.id.dianji_tv, "field 'djTv'", TextView.class);
    target.zfTv = Utils.findRequiredViewAsType(source, R.id.zhuanfa_tv, "field 'zfTv'", TextView.class);
    target.adTitleTv = Utils.findRequiredViewAsType(source, R.id.ad_title_tv, "field 'adTitleTv'", TextView.class);
    target.adTimeTv = Utils.findRequiredViewAsType(source, R.id.ad_time_tv, "field 'adTimeTv'", TextView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelecasedAdAdapter.HoldView target = this.target;
    // A second unbind call throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ydTv = null;
    target.djTv = null;
    target.zfTv = null;
    target.adTitleTv = null;
    target.adTimeTv = null;
    target.deleteIv = null;
  }
}
