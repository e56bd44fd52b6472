/*
 * Looks up the name text view and the selection image of an IndustryTypeAdapter row by id and
 * stores them in the holder; unbind nulls both fields so the holder no longer references the
 * views.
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

public class IndustryTypeAdapter$HoldView_ViewBinding implements Unbinder {
  private IndustryTypeAdapter.HoldView target;

  @UiThread
  public IndustryTypeAdapter$HoldView_ViewBinding(IndustryTypeAdapter.HoldView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not of
    // the requested type.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.industry_name_tv, "field 'nameTv'", TextView.class);
    target.industrySelectIv = Utils.findRequiredViewAsType(source, R.id.industry_select_iv, "field 'industrySelectIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryTypeAdapter.HoldView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.industrySelectIv = null;
  }
}
