/*
 * Shows a list of strings as tabs with exactly one highlighted: onBindViewHolder fills each row
 * and compares its position with curPosition to pick the text color and whether the underline
 * shows. setCurPosition moves the highlight and redraws every row. The adapter itself is set as
 * each row's click listener, and the row tag carries its bound position.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class HotTypeAdapter extends BaseReAdapter {

 Activity activity;
 List<String> data;
 LayoutInflater inflater;
 int curPosition=0;
 public HotTypeAdapter(Context context, List<String> data) {
  // The context must be an Activity, or this cast throws ClassCastException.
  this.activity= (Activity) context;
  this.data = data;
  inflater = LayoutInflater.from(context);
 }


 @NonNull
 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
  View convertView = inflater.inflate(R.layout.item_news_type, parent, false);
  convertView.setOnClickListener(this);
  return new HoldView(convertView);
 }

 @Override
 public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
  HoldView viewHolder = (HoldView) holder;
  // The position is rewritten into the tag on every bind because recycled row views move between
  // positions.
  viewHolder.itemView.setTag(p);
  viewHolder.newsType.setText(data.get(p));
  // Example: with curPosition 2, only row 2 gets the highlight color and a visible line; rows 0, 1
  // and 3 get the default color with the line INVISIBLE, which keeps its space so row heights
  // match.
  if (curPosition==p) {//选中
   viewHolder.newsType.setTextColor(Color.parseColor("#FE5D44"));
   viewHolder.bgLine.setVisibility(View.VISIBLE);
  } else {
   viewHolder.newsType.setTextColor(Color.parseColor("#1C1C1C"));
   viewHolder.bgLine.setVisibility(View.INVISIBLE);
  }
 }

 @Override
 public int getItemCount() {
  // A null list counts as empty rather than throwing.
  return data != null ? data.size() : 0;
 }


 public int getCurPosition() {
  return curPosition;
 }

 public void setCurPosition(int curPosition) {
  this.curPosition = curPosition;
  notifyDataSetChanged();
 }
 public class HoldView extends RecyclerView.ViewHolder {
  @BindView(R.id.news_type)
  TextView newsType;
  @BindView(R.id.bg_line_view)
  View bgLine;

  public HoldView(View itemView) {
   super(itemView);
   ButterKnife.bind(this, itemView);
  }
 }

}
