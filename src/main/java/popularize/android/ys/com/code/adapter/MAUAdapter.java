/*
 * Shows a list of MauModel.Mau records with phone, title and creation date, through the
 * BaseRe2Adapter hooks getxItemCount, onCreatexViewHolder and onBindxViewHolder. Tapping a title
 * opens PreviewDbActivity for that record; tapping its date posts an ArticleEvent on the default
 * EventBus. The list reference is kept as passed, not copied.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.bean.ArticleEvent;
import popularize.android.ys.com.code.activity.bean.MauModel;

public class MAUAdapter extends BaseRe2Adapter {

 Activity activity;
 LayoutInflater inflater;
 List<MauModel.Mau> maus;

 public MAUAdapter(Context context, List<MauModel.Mau> maus) {
  // The context must be an Activity, since it is cast here and later used to start
  // PreviewDbActivity.
  this.activity = (Activity) context;
  this.maus = maus;
  inflater = LayoutInflater.from(context);
 }


 @Override
 protected int getxItemCount() {
  // A null list counts as empty rather than throwing.
  return maus != null ? maus.size() : 0;
 }

 @Override
 protected RecyclerView.ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
  View convertView = inflater.inflate(R.layout.item_mau, parent, false);
  convertView.setOnClickListener(this);
  return new HoldView(convertView);
 }



 @Override
 protected void onBindxViewHolder(RecyclerView.ViewHolder holder, int p) {
  HoldView viewHolder = (HoldView) holder;
  viewHolder.itemView.setTag(p);
  // Final so the two click listeners below capture this row's record; each bind installs fresh
  // listeners, replacing those left from a recycled row's previous record.
  final MauModel.Mau mau = maus.get(p);
  viewHolder.phoneTv.setText(mau.u_mobile);
  // Title must be non-null because trim is called on it; surrounding whitespace is removed before
  // display.
  viewHolder.titleTv.setText(mau.title.trim());
  viewHolder.adDateTv.setText(mau.createdAt);
  // Channel and ad type are cleared on every bind so a recycled row never shows text from an
  // earlier record.
  viewHolder.chanelTv.setText("");
  viewHolder.adTypeTv.setText("");
  viewHolder.titleTv.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    Intent intent=new Intent(activity,PreviewDbActivity.class);
    // The keys "type", "oldUrl" and "tid" must match what the receiving activity reads; type is
    // always 10 here.
    intent.putExtra("type",10);
    intent.putExtra("oldUrl",mau.src_add);
    intent.putExtra("tid",mau.tid);
    activity.startActivity(intent);
   }
  });
  viewHolder.adDateTv.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    EventBus.getDefault().post(new ArticleEvent(2,mau.src_add));

   }
  });
 }


 public class HoldView extends RecyclerView.ViewHolder {
  @BindView(R.id.phone_tv)
  TextView phoneTv;
  @BindView(R.id.title_tv)
  TextView titleTv;
  @BindView(R.id.chanel_tv)
  TextView chanelTv;
  @BindView(R.id.ad_type_tv)
  TextView adTypeTv;
  @BindView(R.id.ad_date_tv)
  TextView adDateTv;

  public HoldView(View itemView) {
   super(itemView);
   ButterKnife.bind(this, itemView);
  }
 }


}
