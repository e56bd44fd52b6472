/*
 * Lists released ads in a RecyclerView through the x-suffixed hooks of BaseRe2Adapter. Each row
 * shows the title, the formatted time, and the read, click and forward counts, with each count
 * colored apart from its label. Tapping a row's delete icon posts a DeleteEvent carrying the row
 * position on the default EventBus, which leaves removal to whatever subscribes.
 */
package popularize.android.ys.com.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ArticleModel;
import popularize.android.ys.com.code.activity.bean.DeleteEvent;
import popularize.android.ys.com.code.util.ColorUtils;
import popularize.android.ys.com.code.util.TimeUtils;

public class RelecasedAdAdapter extends BaseRe2Adapter {
    LayoutInflater inflater;
    Activity activity;

    public RelecasedAdAdapter(Context context, List<ArticleModel.Article> articles) {
        super();
        // The context must be an Activity, or this cast throws ClassCastException; it is later
        // used for color lookup.
        this.activity = (Activity) context;
        this.articles = articles;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Held by reference; row count and binding read it directly, and null means zero rows.
     */
    List<ArticleModel.Article> articles;

    @Override
    protected int getxItemCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreatexViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_released_ad, parent, false);
        // The adapter itself is the row click listener.
        view.setOnClickListener(this);
        return new HoldView(view);
    }

    @Override
    protected void onBindxViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HoldView holdView = (HoldView) holder;
        // Records the bound position on the row view so click handling can tell rows apart.
        holdView.itemView.setTag(position);
        final ArticleModel.Article article = articles.get(position);
        holdView.adTitleTv.setText(article.title);
        holdView.adTimeTv.setText(TimeUtils.getCurrentTime(article.data_time));
        // The label is 7 characters long, so start index 7 leaves the label alone and covers only
        // the count: a read_count of 120 gives a 10-character string and the range 7 to 10.
        String str = "广告阅读人数：" + article.read_count;
        holdView.ydTv.setText(ColorUtils.setTextColor(str, ColorUtils.getColor(activity, R.color.tv_text_color), 7, str.length()));
        str = "广告点击人数：" + article.click_count;
        holdView.djTv.setText(ColorUtils.setTextColor(str, ColorUtils.getColor(activity, R.color.tv_text_color), 7, str.length()));
        // Same scheme with the 3-character forward label, so this range starts at 3.
        str = "转发：" + article.forward_count;
        holdView.zfTv.setText(ColorUtils.setTextColor(str, ColorUtils.getColor(activity, R.color.tv_text_color), 3, str.length()));
        holdView.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers receive the position captured when this row was bound.
                EventBus.getDefault().post(new DeleteEvent(position));
            }
        });
    }


    public class HoldView extends RecyclerView.ViewHolder {
        @BindView(R.id.yuedu_tv)
        TextView ydTv;
        @BindView(R.id.dianji_tv)
        TextView djTv;
        @BindView(R.id.zhuanfa_tv)
        TextView zfTv;
        @BindView(R.id.ad_title_tv)
        TextView adTitleTv;
        @BindView(R.id.ad_time_tv)
        TextView adTimeTv;
        @BindView(R.id.delete_iv)
        ImageView deleteIv;

        public HoldView(View itemView) {
            super(itemView);
            // Runs the generated binding that fills the annotated fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
