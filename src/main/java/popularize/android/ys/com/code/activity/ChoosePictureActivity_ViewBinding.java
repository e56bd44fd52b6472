/*
 * Connects ChoosePictureActivity's annotated fields to its layout views and routes clicks on the
 * camera, gallery and back views to onViewClicked. The constructor fills the fields and attaches
 * the listeners. unbind reverses both steps, and after that this binding cannot be used again.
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

public class ChoosePictureActivity_ViewBinding implements Unbinder {
  private ChoosePictureActivity target;

  /**
   * Clickable views are kept here so that unbind can detach their listeners.
   */
  private View takePhotoView;

  private View backView;

  private View choosePhotoView;

  @UiThread
  public ChoosePictureActivity_ViewBinding(final ChoosePictureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the field,
    // when an id is absent from source, so the layout must hold all four ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'ivTakePhoto' and method 'onViewClicked'");
    target.ivTakePhoto = Utils.castView(view, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    takePhotoView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'backLinear' and method 'onViewClicked'");
    target.backLinear = Utils.castView(view, R.id.ly_back, "field 'backLinear'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_choose_photo has no field on the activity, only a click route.
    view = Utils.findRequiredView(source, R.id.iv_choose_photo, "method 'onViewClicked'");
    choosePhotoView = view;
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
    ChoosePictureActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivTakePhoto = null;
    target.recyclerView = null;
    target.backLinear = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    backView.setOnClickListener(null);
    backView = null;
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
  }
}
