/*
 * Adapts a list of articles to the x-hooks of BaseRe2Adapter and reuses ADTuiJianAdapterV2's row
 * holder and item_tuijian layout. Binding fills the title and summary and loads the thumbnail with
 * Glide. A row tap is sent over EventBus rather than through BaseReAdapter's listener, because no
 * row here gets a position tag.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ArticleModel;
import popularize.android.ys.com.code.activity.bean.MainADTabEvent;

/**
 * Older recommended-article list for xRecyclerView (only HotRecommendFragment uses it). A row tap
 * posts MainADTabEvent(TAB_TO_DEFAULT, position).
 */
public class ADTuiJianAdapter extends BaseRe2Adapter {
    /**
     * Used as the Glide context; the constructor's cast throws if the context is not an Activity.
     */
    Activity activity;
    LayoutInflater inflater;
    /**
     * The caller's list is used directly, so changes to it show only after a notify call.
     */
    List<ArticleModel.Article> articles;

    public ADTuiJianAdapter(Context context, List<ArticleModel.Article> articles) {
        this.activity = (Activity) context;
        this.articles = articles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getxItemCount() {
        // A null list shows no rows instead of throwing.
        return articles != null ? articles.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        // Shares V2's holder, so both adapters use the same row view ids; insertTv is found but
        // gets no listener here.
        return new ADTuiJianAdapterV2.HoldView(inflater.inflate(R.layout.item_tuijian, parent, false));
    }

    @Override
    protected void onBindxViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ADTuiJianAdapterV2.HoldView holdView = (ADTuiJianAdapterV2.HoldView) holder;
        ArticleModel.Article article = articles.get(position);
        holdView.titleTv.setText(article.title);
        holdView.summaryTv.setText(article.summary);
        Glide.with(activity).load(article.thumbnail).into(holdView.thumbnailIv);
        // A new listener is set on every bind, so a recycled row posts the position it currently
        // shows, not the one it was created for.
        holdView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the data index passed to onBindxViewHolder, for example the third
                // article posts 2.
                EventBus.getDefault().post(new MainADTabEvent(MainADTabEvent.TAB_TO_DEFAULT, position));
            }
        });
    }
}
