/*
 * Shows plain strings as tab titles through BaseRecyclerAdapter's onCreateHolder and onBind hooks,
 * giving the title at curPosition the highlight color and the rest the default. setCurPosition
 * moves the highlight and redraws; this class adds no click listener and posts no events.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import popularize.android.ys.com.code.R;

public class NewsTypeAdapterV2 extends BaseRecyclerAdapter<String,NewsTypeAdapterV2.HoldView> {

 Activity activity;
 LayoutInflater inflater;
 public int curPosition=0;
 public List<String> data;
 public NewsTypeAdapterV2(Context context, List<String> data) {
  super(context);
  // The context must be an Activity, or this cast throws ClassCastException.
  this.activity= (Activity) context;
  inflater = LayoutInflater.from(context);
  this.data=data;
 }


 public int getCurPosition() {
  return curPosition;
 }

 public void setCurPosition(int curPosition) {
  this.curPosition = curPosition;
  notifyDataSetChanged();
 }


 @Override
 public HoldView onCreateHolder(ViewGroup parent, int viewType) {
  return new HoldView(inflater.inflate(R.layout.item_news_type, parent, false));
 }

 @Override
 public void onBind(HoldView holder, final int realPosition, final String data) {
  holder.newsType.setText(data);
  // Example: after setCurPosition(1), only the title at realPosition 1 gets the highlight color;
  // every other row is reset to the default, so a recycled row never keeps a stale highlight.
  if (curPosition==realPosition){//选中
   holder.newsType.setTextColor(Color.parseColor("#CC0000"));
  }else {
   holder.newsType.setTextColor(Color.parseColor("#1C1C1C"));
  }
 }

 public class HoldView extends RecyclerView.ViewHolder {
  @BindView(R.id.news_type)
  TextView newsType;

  public HoldView(View itemView) {
   super(itemView);
   ButterKnife.bind(this, itemView);
  }
 }

}
