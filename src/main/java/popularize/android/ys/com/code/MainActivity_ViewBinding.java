/*
 * Binds MainActivity's views after its layout is inflated: the constructor looks up each required
 * view under source and stores it in the matching MainActivity field. Seven views also get a
 * listener that forwards the click to target.onClick. Those seven views are also kept in this
 * object's own fields, so unbind can detach their listeners later. Construction must finish before
 * unbind is called, and unbind may run only once, because the second call finds target already
 * null and throws.
 */
package popularize.android.ys.com.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Created by ButterKnife.bind; binds MainActivity's title bar and tab views and wires seven views to
 * MainActivity.onClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * Held only so unbind can remove the listener from this view; the other viewLay fields below
   * serve the same purpose.
   */
  private View viewLyBack;

  private View viewLay1;

  private View viewLay2;

  private View viewLay3;

  private View viewLay4;

  private View viewLay5;

  private View viewLayR;

  /**
   * Every lookup is required: if an id is missing from source, or the view has another type, the
   * ButterKnife Utils call throws with the quoted description, and the activity's fields stay only
   * partly set.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each click target, so each listener setup below must store it in its own field
    // before the next lookup overwrites it.
    View view;
    target.mainAllTabRl = Utils.findRequiredViewAsType(source, R.id.main_all_tab_rl, "field 'mainAllTabRl'", RelativeLayout.class);
    target.ivL = Utils.findRequiredViewAsType(source, R.id.iv_l, "field 'ivL'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    // ly_back is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBackLL' and method 'onClick'");
    // The view already found for the click is cast to the field's type, so ly_back is searched
    // only once.
    target.lyBackLL = Utils.castView(view, R.id.ly_back, "field 'lyBackLL'", LinearLayout.class);
    viewLyBack = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivR = Utils.findRequiredViewAsType(source, R.id.iv_r, "field 'ivR'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_01 = Utils.findRequiredViewAsType(source, R.id.iv_01, "field 'iv_01'", ImageView.class);
    target.tv_01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv_01'", TextView.class);
    target.iv_02 = Utils.findRequiredViewAsType(source, R.id.iv_02, "field 'iv_02'", ImageView.class);
    target.tv_02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv_02'", TextView.class);
    target.iv_03 = Utils.findRequiredViewAsType(source, R.id.iv_03, "field 'iv_03'", ImageView.class);
    target.tv_03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv_03'", TextView.class);
    target.iv_04 = Utils.findRequiredViewAsType(source, R.id.iv_04, "field 'iv_04'", ImageView.class);
    target.tv_04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv_04'", TextView.class);
    target.iv_05 = Utils.findRequiredViewAsType(source, R.id.iv_05, "field 'iv_05'", ImageView.class);
    target.tv_05 = Utils.findRequiredViewAsType(source, R.id.tv_05, "field 'tv_05'", TextView.class);
    // The tabs and the right title button get a click listener but no field.
    view = Utils.findRequiredView(source, R.id.lay1, "method 'onClick'");
    viewLay1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay2, "method 'onClick'");
    viewLay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay3, "method 'onClick'");
    viewLay3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay4, "method 'onClick'");
    viewLay4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay5, "method 'onClick'");
    viewLay5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_r, "method 'onClick'");
    viewLayR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Fields are cleared before listeners, and target is read into a local first, so the null check
   * and the reset happen before any other work.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind, or one after a failed constructor left target unset, stops here and changes
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so later code in this method uses only the local copy.
    this.target = null;

    // Setting the activity's view fields to null stops the activity from holding the old view
    // tree.
    target.mainAllTabRl = null;
    target.ivL = null;
    target.tvText = null;
    target.lyBackLL = null;
    target.ivR = null;
    target.tvTitle = null;
    target.iv_01 = null;
    target.tv_01 = null;
    target.iv_02 = null;
    target.tv_02 = null;
    target.iv_03 = null;
    target.tv_03 = null;
    target.iv_04 = null;
    target.tv_04 = null;
    target.iv_05 = null;
    target.tv_05 = null;

    // Each stored click view loses its listener, so the inner classes no longer reference target,
    // and then the view reference is dropped.
    viewLyBack.setOnClickListener(null);
    viewLyBack = null;
    viewLay1.setOnClickListener(null);
    viewLay1 = null;
    viewLay2.setOnClickListener(null);
    viewLay2 = null;
    viewLay3.setOnClickListener(null);
    viewLay3 = null;
    viewLay4.setOnClickListener(null);
    viewLay4 = null;
    viewLay5.setOnClickListener(null);
    viewLay5 = null;
    viewLayR.setOnClickListener(null);
    viewLayR = null;
  }
}
