/*
 * Shows the feedback screen with a fixed title and a visible back control, and closes itself when
 * the back control is tapped or back is pressed.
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

public class AdviceActivity extends BaseActivity {

    String text;

    @BindView(R.id.tv_title)
    TextView titletv;

    @BindView(R.id.ly_back)
    LinearLayout backIv;

    /**
     * Opens this screen from the given context with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,AdviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);

        // Binding must follow setContentView so the title and back views exist before the next
        // lines use them.
        ButterKnife.bind(this);
        titletv.setText("建议反馈");
        backIv.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
