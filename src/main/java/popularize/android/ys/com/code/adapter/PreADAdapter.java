/*
 * Supplies a ViewPager with ad template previews that repeat without end: getCount reports
 * Integer.MAX_VALUE whenever the list has items, and instantiateItem maps each pager position back
 * onto the list by remainder. Models with type below 4 get a bare full-size image, while other
 * types inflate a card layout that also shows description and service text, plus a URL for type 5.
 * Every page opens AdTemplatesActivity when tapped. Each page view is both added to the container
 * and returned as the page key, and isViewFromObject and destroyItem rely on that.
 */
package popularize.android.ys.com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.AdTemplatesActivity;
import popularize.android.ys.com.code.activity.bean.ADTemModel;
import popularize.android.ys.com.code.util.StringUtils;

public class PreADAdapter extends PagerAdapter {
    /**
     * Used for views, Glide loads and the click handlers' startActivity calls, so it must be able
     * to start activities.
     */
    private Context mContext;
    private List<ADTemModel> adTemModels;

    public PreADAdapter(Context context, List<ADTemModel> list) {
        this.mContext = context;
        this.adTemModels = list;
    }

    @Override
    public int getCount() {
        // Effectively endless paging; positions wrap around the model list
        if (adTemModels != null && adTemModels.size() > 0) {
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Guards the modulo below against an empty or missing list; getCount already returns 0 in
        // that case.
        if (adTemModels == null || adTemModels.size() == 0) {
            return null;
        }
        // Wraps the huge position onto the list: with 3 models, position 7 gives 7 % 3 = 1, the
        // second model.
        final ADTemModel model = adTemModels.get(position % adTemModels.size());
        if (model.type < 4) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Category 1 makes the page slightly translucent (alpha 0.95).
            if (model.category == 1) {
                imageView.setAlpha(0.95f);
            }
            // A blank image field or the literal "default" selects the bundled placeholder instead
            // of a Glide load.
            if (StringUtils.isBlank(model.img) || "default".equals(model.img)) {
                imageView.setImageResource(R.mipmap.ad_model_38);
            } else {
                Glide.with(mContext).load(model.img).into(imageView);
            }

            imageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the image-only page records this analytics event before opening
                            // the template screen; the card page below opens it without one.
                            MobclickAgent.onEvent(mContext, "15", "pre_enter_temp");
                            Intent intent = new Intent(mContext, AdTemplatesActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
            );
            // Inserted at child index 0, and the same view is returned as the page key.
            container.addView(imageView, 0);
            return imageView;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so it is attached only by the addView call below.
        final View convertView = layoutInflater.inflate(R.layout.activity_pre_ad_temp_layout, null);
        if (model.category == 1) {
            convertView.setAlpha(0.95f);
        }
        ImageView tempImage = convertView.findViewById(R.id.ad_temp_iv);
        // For category 1 the image is dimmed again inside an already dimmed card, so the two
        // alphas compound to about 0.95 × 0.95 ≈ 0.90.
        if (model.category == 1) {
            tempImage.setAlpha(0.95f);
        }

        tempImage.setScaleType(ImageView.ScaleType.FIT_XY);

        TextView descTv = convertView.findViewById(R.id.ad_descr_tv);
        // When a model value is blank, the text view keeps whatever the layout defines.
        if (StringUtils.isNotBlank(model.descr)) {
            descTv.setText(model.descr);
        }
        TextView serviceTv = convertView.findViewById(R.id.ad_service_tv);
        if (StringUtils.isNotBlank(model.service)) {
            serviceTv.setText(model.service);
        }

        // Only type 5 fills the URL line; other card types leave the layout's default.
        if (model.type == 5 && StringUtils.isNotBlank(model.url)) {
            TextView urlTv = convertView.findViewById(R.id.ad_url_tv);
            urlTv.setText(model.url);
        }
        // The card's placeholder is the app logo, unlike the image-only page's placeholder.
        if (StringUtils.isBlank(model.img) || "default".equals(model.img)) {
            tempImage.setImageResource(R.mipmap.logo);
        } else {
            Glide.with(mContext).load(model.img).into(tempImage);
        }
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AdTemplatesActivity.class);
                        mContext.startActivity(intent);
                    }
                }
        );
        container.addView(convertView, 0);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
