/*
 * Shows a list of articles and routes two kinds of taps. onCreateViewHolder makes the adapter
 * itself the row's click listener, and onBindViewHolder stores the row's position as its tag;
 * BaseReAdapter.onClick reads that tag and passes it to the item listener. The insert label gets a
 * fresh listener on each bind that posts the bound article's link over EventBus. The HoldView
 * nested class caches the four row views so binding needs no lookups.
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

import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ArticleEvent;
import popularize.android.ys.com.code.activity.bean.ArticleModel;

/**
 * Recommended articles: each row shows the thumbnail, title and summary. A row tap goes to the
 * listener with the row's position; the row's 插入广告 posts ArticleEvent 1 with the article's link.
 */
public class ADTuiJianAdapterV2 extends BaseReAdapter {
    /**
     * Context for Glide loads, so images are tied to this activity.
     */
    Activity activity;
    LayoutInflater inflater;
    /**
     * Kept by reference; the caller must call a notify method after changing it.
     */
    List<ArticleModel.Article> articles;

    /**
     * context must be an Activity, or the cast throws.
     */
    public ADTuiJianAdapterV2(Context context, List<ArticleModel.Article> articles) {
        this.activity = (Activity) context;
        this.articles = articles;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_tuijian, parent, false);
        // One listener serves every row; the row is told apart only by the position tag set at
        // bind time.
        convertView.setOnClickListener(this);
        return new HoldView(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
        HoldView viewHolder = (HoldView) holder;
        // Rewritten on every bind because rows are recycled.
        viewHolder.itemView.setTag(p);
        // Final so the click listener below captures this bound article.
        final ArticleModel.Article article = articles.get(p);
        viewHolder.titleTv.setText(article.title);
        viewHolder.summaryTv.setText(article.summary);
        // Loading into the same ImageView replaces the request of the row's previous article, so a
        // recycled row does not show the wrong thumbnail.
        Glide.with(activity).load(article.thumbnail).into(viewHolder.thumbnailIv);
        // Replaced on every bind, so the label always posts the link of the article the row now
        // shows.
        viewHolder.insertTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ArticleEvent(1, article.src_add));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return articles != null ? articles.size() : 0;
    }

    /** Also the row of the older ADTuiJianAdapter. */
    public static class HoldView extends RecyclerView.ViewHolder {
        /**
         * Found once per row view, so binding needs no further findViewById calls; each is null if
         * the inflated layout lacks that id.
         */
        ImageView thumbnailIv;
        TextView titleTv;
        TextView summaryTv;
        TextView insertTv;

        public HoldView(View itemView) {
            super(itemView);
            thumbnailIv = itemView.findViewById(R.id.tuijian_thumbnail_iv);
            titleTv = itemView.findViewById(R.id.tuijian_title_tv);
            summaryTv = itemView.findViewById(R.id.tuijian_summary_tv);
            insertTv = itemView.findViewById(R.id.tuijian_insert_tv);
        }
    }
}
