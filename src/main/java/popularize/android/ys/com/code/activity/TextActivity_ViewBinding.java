/*
 * Wires TextActivity's layout views into its fields and routes clicks on four views to its
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each id under source
 * and throws if a view is missing or has the wrong type. The four clicked views are kept in
 * private fields only so that unbind can detach their listeners. unbind may run once; a second
 * call throws because target has already been cleared.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class TextActivity_ViewBinding implements Unbinder {
  private TextActivity target;

  private View viewLyBack;

  private View viewLoginOut;

  private View viewUserProtol;

  private View viewPrisavyProtol;

  @UiThread
  public TextActivity_ViewBinding(final TextActivity target, View source) {
    this.target = target;

    View view;
    target.contenttv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contenttv'", TextView.class);
    target.titletv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titletv'", TextView.class);
    // ly_back is both a bound field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ly_back, "field 'backIv'", LinearLayout.class);
    viewLyBack = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out_tv, "field 'login_out_tv' and method 'onViewClicked'");
    target.login_out_tv = Utils.castView(view, R.id.login_out_tv, "field 'login_out_tv'", TextView.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // user_protol_tv and prisavy_protol_tv have no fields in the activity, so they are only looked
    // up to receive listeners.
    view = Utils.findRequiredView(source, R.id.user_protol_tv, "method 'onViewClicked'");
    viewUserProtol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prisavy_protol_tv, "method 'onViewClicked'");
    viewPrisavyProtol = view;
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
    TextActivity target = this.target;
    // Clearing target before anything else is what makes a second unbind fail with this exception
    // instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the activity and its views.
    target.contenttv = null;
    target.titletv = null;
    target.backIv = null;
    target.login_out_tv = null;

    viewLyBack.setOnClickListener(null);
    viewLyBack = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewUserProtol.setOnClickListener(null);
    viewUserProtol = null;
    viewPrisavyProtol.setOnClickListener(null);
    viewPrisavyProtol = null;
  }
}
