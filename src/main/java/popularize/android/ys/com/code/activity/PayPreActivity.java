/*
 * Shows the upgrade prompt screen: onCreate inflates activity_pay_pre, binds its views and shows
 * the back control with the title. onResume and onPause report page start and end to Umeng
 * analytics under the same page name, which is how the two calls pair. A tap on the upgrade image
 * logs an event and opens PayActivity, and the back control closes the screen.
 */
package popularize.android.ys.com.code.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import popularize.android.ys.com.code.R;

public class PayPreActivity extends BaseActivity {
    public static void startActivity(Context context){
        Intent intent = new Intent(context, PayPreActivity.class);
        context.startActivity(intent);
    }
    @BindView(R.id.ly_back)
    LinearLayout backIv;
    @BindView(R.id.tv_title)
    TextView titletv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pre);
        // bind must follow setContentView, since the views it looks up exist only after the layout
        // is inflated; called earlier, it throws for a missing required view.
        ButterKnife.bind(this);
        backIv.setVisibility(View.VISIBLE);
        titletv.setText("升级专业版本");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayPreActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayPreActivity");
    }

    @OnClick({R.id.activity_pre_shengji_iv, R.id.ly_back})
    public void onViewClicked(View view) {

        // Both ids are bound to this method, so the switch on the view id picks the action, and
        // any other id does nothing.
        switch (view.getId()) {
            case R.id.activity_pre_shengji_iv:
                MobclickAgent.onEvent(this, "55", "pay_pre_activity_shengji");
                startActivity(new Intent(PayPreActivity.this, PayActivity.class));
                break;
            case R.id.ly_back:
                PayPreActivity.this.finish();
                break;
        }
    }
}
