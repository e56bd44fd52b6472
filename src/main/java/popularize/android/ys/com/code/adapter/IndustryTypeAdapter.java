/*
 * Lists the fixed industry names from Constants.industrys, one row each, and marks the row at
 * curPosition with a visible check image. The row count follows the array length, so no list is
 * passed in; setCurPosition changes the marked row and redraws all rows. The adapter itself is
 * each row's click listener and the row tag holds its position.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.util.Constants;

public class IndustryTypeAdapter extends BaseReAdapter {

 Activity activity;
 LayoutInflater inflater;
 int curPosition=0;
 public IndustryTypeAdapter(Context context) {
  // The context must be an Activity, or this cast throws ClassCastException.
  this.activity= (Activity) context;
  inflater = LayoutInflater.from(context);
 }


 @NonNull
 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
  View convertView = inflater.inflate(R.layout.item_industry_type, parent, false);
  convertView.setOnClickListener(this);
  return new HoldView(convertView);
 }

 @Override
 public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
  HoldView viewHolder = (HoldView) holder;
  viewHolder.itemView.setTag(p);
  // Position p indexes straight into the array; this stays in range because getItemCount returns
  // the same array's length.
  viewHolder.nameTv.setText(Constants.industrys[p]);
  if (curPosition==p) {
   viewHolder.industrySelectIv.setVisibility(View.VISIBLE);
  } else {
   // INVISIBLE rather than GONE keeps the image's space, so names stay aligned whether or not a
   // row is marked.
   viewHolder.industrySelectIv.setVisibility(View.INVISIBLE);
  }
 }

 @Override
 public int getItemCount() {
  return Constants.industrys.length;
 }


 public int getCurPosition() {
  return curPosition;
 }

 public void setCurPosition(int curPosition) {
  this.curPosition = curPosition;
  notifyDataSetChanged();
 }
 public class HoldView extends RecyclerView.ViewHolder {
  @BindView(R.id.industry_name_tv)
  TextView nameTv;
  @BindView(R.id.industry_select_iv)
  ImageView industrySelectIv;

  public HoldView(View itemView) {
   super(itemView);
   ButterKnife.bind(this, itemView);
  }
 }

}
