/*
 * Shows website tabs from NewsWebsiteBean titles and drives a shared WebView from them. The flag
 * list isClicks marks the chosen tab, and onBind colors each title from it. Choosing a tab, by tap
 * or by setPosition, clears all flags, sets one, redraws and posts a MainADTabEvent: position 0
 * posts TAB_TO_TJ, any other posts TAB_TO_OTHER and loads that bean's website into the WebView.
 * Taps also log an analytics event for positions 0 to 7.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.MainADTabEvent;
import popularize.android.ys.com.code.activity.bean.NewsWebsiteBean;

public class NewsTypeAdapter extends BaseRecyclerAdapter<NewsWebsiteBean, NewsTypeAdapter.HoldView> {

 Activity activity;
 LayoutInflater inflater;
 private WebView wvLink;
 public int curPosition=0;
 private List<Boolean> isClicks;
 public List<NewsWebsiteBean> data;
 public NewsTypeAdapter(Context context, List<NewsWebsiteBean> data, WebView wvLink) {
  super(context);
  this.activity= (Activity) context;
  inflater = LayoutInflater.from(context);
  this.data=data;
  this.wvLink=wvLink;
  // One flag per item in data at construction, all false, so no title is highlighted until a tab
  // is chosen.
  isClicks=new ArrayList<>();
  for (int i=0;i<data.size();i++){
   isClicks.add(false);
  }
 }


 public int getCurPosition() {
  return curPosition;
 }

 public void setCurPosition(int curPosition) {
  // Unlike setPosition, this only stores the index: no flag changes, no redraw and no event.
  this.curPosition = curPosition;
 }


 @Override
 public HoldView onCreateHolder(ViewGroup parent, int viewType) {
  return new HoldView(inflater.inflate(R.layout.item_news_type, parent, false));
 }

 @Override
 public void onBind(HoldView holder, final int realPosition, final NewsWebsiteBean data) {
  // Here data is the bound item passed in, not the field of the same name.
  holder.newsType.setText(data.getTitle());
  // Color comes from isClicks, not curPosition: the flagged title gets the highlight color and
  // every other title the default.
  if (!isClicks.get(realPosition)){
   holder.newsType.setTextColor(Color.parseColor("#1C1C1C"));
  }else {
   holder.newsType.setTextColor(Color.parseColor("#CC0000"));
  }
  holder.newsType.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Example: tapping position 3 sets curPosition to 3, leaves only flag 3 true, redraws, posts
    // TAB_TO_OTHER, loads item 3's website, then logs the event with id "8".
    curPosition=realPosition;
    for(int i=0;i<isClicks.size();i++){
     isClicks.set(i,false);
    }
    isClicks.set(realPosition,true);
    notifyDataSetChanged();
    if (realPosition==0){
     EventBus.getDefault().post(new MainADTabEvent(MainADTabEvent.TAB_TO_TJ));
    }else {
     EventBus.getDefault().post(new MainADTabEvent(MainADTabEvent.TAB_TO_OTHER));
     wvLink.loadUrl(data.getWebsite());
    }
    // Positions above 7 log no analytics event.
    if (realPosition==0){
     MobclickAgent.onEvent(activity, "54", "main_tuijian");
    }else if (realPosition==1){
     MobclickAgent.onEvent(activity, "6", "main_weixinrewen");
    }else if (realPosition==2){
     MobclickAgent.onEvent(activity, "7", "main_yidianzixun");
    }else if (realPosition==3){
     MobclickAgent.onEvent(activity, "8", "main_jitanzhengnengliang");
    }else if (realPosition==4){
     MobclickAgent.onEvent(activity, "9", "main_gaoxiaoshipin");
    }else if (realPosition==5){
     MobclickAgent.onEvent(activity, "10", "main_tiantianshipin");
    }else if (realPosition==6){
     MobclickAgent.onEvent(activity, "11", "main_shenghuorewen");
    }else if (realPosition==7){
     MobclickAgent.onEvent(activity, "12", "main_rewensousuo");
    }
   }
  });
 }

 public void setPosition(final int position){
  this.curPosition=position;
  for (int i=0;i<isClicks.size();i++){
   isClicks.set(i,false);
  }
  // Position must be within isClicks, or set throws IndexOutOfBoundsException.
  isClicks.set(position,true);
  this.notifyDataSetChanged();
  if (position==0){
   EventBus.getDefault().post(new MainADTabEvent(MainADTabEvent.TAB_TO_TJ));
  }else {
   EventBus.getDefault().post(new MainADTabEvent(MainADTabEvent.TAB_TO_OTHER));
   wvLink.loadUrl(data.get(position).getWebsite());
   // For positions above 4 the same URL is loaded again 500 ms later through the WebView's message
   // queue; the runnable reads data.get(position) when it runs.
   if (position>4){
    wvLink.postDelayed(new Runnable() {
     @Override
     public void run() {
      wvLink.loadUrl(data.get(position).getWebsite());
     }
    },500);
   }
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
