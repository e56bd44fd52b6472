/*
 * Sets the article layout, binds its views with ButterKnife and shows the back button in the title
 * bar. The click handler is registered for the back and share ids and switches on the clicked id;
 * the back id is handled by finishing the activity.
 */
package popularize.android.ys.com.code.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import popularize.android.ys.com.code.R;

/**
 * Article screen with a title bar. Nothing starts it at present, so the share button does nothing.
 */
public class ArticleDetailsActivity extends BaseActivity {
    /**
     * Bound from the layout; nothing in this class loads content into it.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        ButterKnife.bind(this);
        // Shown explicitly, so the back button appears whatever visibility the layout gives it.
        lyBack.setVisibility(View.VISIBLE);
    }

    /**
     * Both ids reach this method, and an id with no case in the switch falls through without
     * effect.
     */
    @OnClick({R.id.ly_back, R.id.bt_shear_db})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
        }
    }
}
