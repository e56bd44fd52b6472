/*
 * Binds the title, content and time text views of a MessageAdapter row into the holder by id;
 * unbind clears those three fields together with the stored target.
 */
package popularize.android.ys.com.code.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import popularize.android.ys.com.code.R;

public class MessageAdapter$HoldView_ViewBinding implements Unbinder {
  private MessageAdapter.HoldView target;

  @UiThread
  public MessageAdapter$HoldView_ViewBinding(MessageAdapter.HoldView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.message_title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.message_content_tv, "field 'contentTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.message_time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.HoldView target = this.target;
    // Target is nulled right after this check, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.timeTv = null;
  }
}
