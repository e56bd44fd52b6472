/*
 * Binds the five text views of a MAUAdapter row (phone, title, channel, ad type and date) from the
 * row view into the holder fields by id; unbind clears the same five fields and the stored target,
 * and throws if called a second time.
 */
package popularize.android.ys.com.code.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class MAUAdapter$HoldView_ViewBinding implements Unbinder {
  private MAUAdapter.HoldView target;

  @UiThread
  public MAUAdapter$HoldView_ViewBinding(MAUAdapter.HoldView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the layout lacks that id or holds another view
    // type there, so a layout mismatch fails at holder creation instead of on first use.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.chanelTv = Utils.findRequiredViewAsType(source, R.id.chanel_tv, "field 'chanelTv'", TextView.class);
    target.adTypeTv = Utils.findRequiredViewAsType(source, R.id.ad_type_tv, "field 'adTypeTv'", TextView.class);
    target.adDateTv = Utils.findRequiredViewAsType(source, R.id.ad_date_tv, "field 'adDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MAUAdapter.HoldView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.titleTv = null;
    target.chanelTv = null;
    target.adTypeTv = null;
    target.adDateTv = null;
  }
}
