/*
 * Binds InformActivity's title, clear button, push switch, back button and message list. Clicks on
 * the clear, switch and back views are sent to onViewClicked. unbind clears every field, detaches
 * those three listeners, and cannot run twice.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class InformActivity_ViewBinding implements Unbinder {
  private InformActivity target;

  /**
   * Clickable views are kept so that unbind can remove their listeners; the title and the list
   * have no listener.
   */
  private View qkMessageView;

  private View mdrView;

  private View backView;

  @UiThread
  public InformActivity_ViewBinding(final InformActivity target, View source) {
    this.target = target;

    View view;
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    // Each required lookup throws IllegalStateException naming the field when the id is missing
    // from source, and castView throws when the view has another type.
    view = Utils.findRequiredView(source, R.id.qk_message_iv, "field 'qkMessageIv' and method 'onViewClicked'");
    target.qkMessageIv = Utils.castView(view, R.id.qk_message_iv, "field 'qkMessageIv'", ImageView.class);
    qkMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mdr_iv, "field 'mdrIv' and method 'onViewClicked'");
    target.mdrIv = Utils.castView(view, R.id.mdr_iv, "field 'mdrIv'", ImageView.class);
    mdrView = view;
    // Debounced: repeat taps before the next frame are dropped, so one tap toggles push only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list is bound as a plain field with no click listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.infrom_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletv = null;
    target.qkMessageIv = null;
    target.mdrIv = null;
    target.backIv = null;
    target.recyclerView = null;

    qkMessageView.setOnClickListener(null);
    qkMessageView = null;
    mdrView.setOnClickListener(null);
    mdrView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
