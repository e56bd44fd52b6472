/*
 * Binds the image-picker screen's title text, list and back container to the activity, and routes
 * taps on the back container to onViewClicked; unbind clears the three fields and the listener
 * once.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class ChooseAdModelActivity_ViewBinding implements Unbinder {
  private ChooseAdModelActivity target;

  private View lyBackView;

  @UiThread
  public ChooseAdModelActivity_ViewBinding(final ChooseAdModelActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The layout must use a support RecyclerView here, as the cast type requires.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backLinear' and method 'onViewClicked'");
    target.backLinear = Utils.castView(view, R.id.ly_back, "field 'backLinear'", LinearLayout.class);
    // Kept so unbind can remove the listener after backLinear itself has been nulled.
    lyBackView = view;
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
    ChooseAdModelActivity target = this.target;
    // A repeated unbind throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.backLinear = null;

    lyBackView.setOnClickListener(null);
    lyBackView = null;
  }
}
