/*
 * Shows a static help screen titled 使用帮助 with its back button made visible; tapping back finishes
 * the activity.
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

import popularize.android.ys.com.code.R;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView titletv;

    @BindView(R.id.ly_back)
    LinearLayout backIv;


    /**
     * Launcher for callers that have only a Context; it builds the explicit Intent for them.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding must run before the next lines, since backIv and titletv are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        backIv.setVisibility(View.VISIBLE);
        titletv.setText("使用帮助");
    }

    @OnClick(R.id.ly_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
        }
    }
}
