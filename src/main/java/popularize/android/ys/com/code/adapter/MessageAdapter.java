/*
 * Shows a list of InformResult.Inform messages, each row filled with title, content and a time
 * string produced by TimeUtils.getCurrentTime. This class sets no click listener and keeps no
 * selection state; the list is read directly on every bind and count.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.InformResult;
import popularize.android.ys.com.code.util.TimeUtils;

public class MessageAdapter extends BaseReAdapter {
 Activity activity;
 LayoutInflater inflater;
 List<InformResult.Inform> informs;

 public MessageAdapter(Context context, List<InformResult.Inform> informs) {
  // The context must be an Activity, or this cast throws ClassCastException.
  this.activity = (Activity) context;
  this.informs = informs;
  inflater = LayoutInflater.from(context);
 }


 @NonNull
 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
  return new HoldView(inflater.inflate(R.layout.item_message_list, parent, false));
 }

 @Override
 public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
  HoldView viewHolder = (HoldView) holder;
  // Rows are read by index, so the list must not shrink between counting and binding without the
  // adapter being notified.
  InformResult.Inform inform = informs.get(p);
  viewHolder.contentTv.setText(inform.content);
  viewHolder.titleTv.setText(inform.title);
  viewHolder.timeTv.setText(TimeUtils.getCurrentTime(inform.time));

 }

 @Override
 public int getItemCount() {
  // A null list counts as empty rather than throwing.
  return informs == null ? 0 : informs.size();
 }

 public class HoldView extends RecyclerView.ViewHolder {
  @BindView(R.id.message_title_tv)
  TextView titleTv;
  @BindView(R.id.message_content_tv)
  TextView contentTv;
  @BindView(R.id.message_time_tv)
  TextView timeTv;

  public HoldView(View itemView) {
   super(itemView);
   ButterKnife.bind(this, itemView);
  }
 }

}
