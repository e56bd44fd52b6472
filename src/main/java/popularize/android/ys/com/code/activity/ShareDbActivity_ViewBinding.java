/*
 * Binds ShareDbActivity's layout. Eight views, including a RecyclerView, the share preview's
 * thumbnail, title and summary, and two buttons, go into the activity's fields. Seven views route
 * clicks to the activity's single onViewClicked(View). unbind() clears the eight fields and seven
 * listeners, and throws IllegalStateException on a second call.
 */
package popularize.android.ys.com.code.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

/**
 * Three of the seven clickable views, the back row and the finish and change buttons, are also
 * fields on the activity. The other four, bt_preview, share_pre_ll, iv1 and iv2, are reachable
 * only through these View fields.
 */
public class ShareDbActivity_ViewBinding implements Unbinder {
  private ShareDbActivity target;

  private View viewLyBack;

  private View viewBtFinish;

  private View viewBtChange;

  private View viewBtPreview;

  private View viewSharePreLl;

  private View viewIv1;

  private View viewIv2;

  @UiThread
  public ShareDbActivity_ViewBinding(final ShareDbActivity target, View source) {
    this.target = target;

    View view;
    // ly_back is required in source; if it is missing, findRequiredView throws and the rest of
    // this constructor does not run.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", LinearLayout.class);
    viewLyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These five views are display-only: lookup and cast happen in one call and no View reference
    // is kept, since unbind() only needs to null the activity's fields for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
    target.shareThumbnailIv = Utils.findRequiredViewAsType(source, R.id.share_thumbnail_iv, "field 'shareThumbnailIv'", ImageView.class);
    target.shareTitleTv = Utils.findRequiredViewAsType(source, R.id.share_title_tv, "field 'shareTitleTv'", TextView.class);
    target.shareSummaryTv = Utils.findRequiredViewAsType(source, R.id.share_summary_tv, "field 'shareSummaryTv'", TextView.class);
    // The finish and change buttons must be Button instances; otherwise castView throws with the
    // field description.
    view = Utils.findRequiredView(source, R.id.bt_finish, "field 'btFinish' and method 'onViewClicked'");
    target.btFinish = Utils.castView(view, R.id.bt_finish, "field 'btFinish'", Button.class);
    viewBtFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_change, "field 'btChange' and method 'onViewClicked'");
    target.btChange = Utils.castView(view, R.id.bt_change, "field 'btChange'", Button.class);
    viewBtChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_preview, "method 'onViewClicked'");
    viewBtPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The preview row and both images share onViewClicked with the buttons, so that method must
    // distinguish them by id.
    view = Utils.findRequiredView(source, R.id.share_pre_ll, "method 'onViewClicked'");
    viewSharePreLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv1, "method 'onViewClicked'");
    viewIv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "method 'onViewClicked'");
    viewIv2 = view;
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
    ShareDbActivity target = this.target;
    // A second unbind() throws here, before touching the view fields that the first call set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyBack = null;
    target.tvTitle = null;
    target.rvItem = null;
    target.shareThumbnailIv = null;
    target.shareTitleTv = null;
    target.shareSummaryTv = null;
    target.btFinish = null;
    target.btChange = null;

    // Each setOnClickListener(null) drops an anonymous listener holding the activity. The fields
    // are nulled afterwards so the binding itself keeps no views.
    viewLyBack.setOnClickListener(null);
    viewLyBack = null;
    viewBtFinish.setOnClickListener(null);
    viewBtFinish = null;
    viewBtChange.setOnClickListener(null);
    viewBtChange = null;
    viewBtPreview.setOnClickListener(null);
    viewBtPreview = null;
    viewSharePreLl.setOnClickListener(null);
    viewSharePreLl = null;
    viewIv1.setOnClickListener(null);
    viewIv1 = null;
    viewIv2.setOnClickListener(null);
    viewIv2 = null;
  }
}
