/*
 * Sets the web page layout, binds the title, the web view and the back button, and shows the back
 * button. The only click handled is back, which finishes the activity.
 */
package popularize.android.ys.com.code.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.widget.MyWebView;

/**
 * Web page screen with a title bar. Nothing starts it at present.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Bound from the layout; nothing in this class gives it a page to load.
     */
    @BindView(R.id.wb_preview)
    MyWebView wbPreview;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        lyBack.setVisibility(View.VISIBLE);
    }

    /**
     * Only one id is bound, so the switch has a single case.
     */
    @OnClick(R.id.ly_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
        }
    }
}
