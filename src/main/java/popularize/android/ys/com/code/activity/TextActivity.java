/*
 * Shows one of three bundled text documents, chosen by an int extra, and lets the user switch to
 * the agreement or privacy text, go back, or open an account-cancellation dialog. Callers use the
 * static startActivity so that the extra is set. onCreate reads that extra, loads the text through
 * AppUtil.readAssetsTxt, and shows the cancel button only while MyApplication reports a login.
 * ButterKnife.bind must run before any bound view is touched, and onViewClicked is reached only
 * through the listeners that the generated binding attaches.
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

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.dialog.InformDialog;
import popularize.android.ys.com.code.util.AppUtil;
import popularize.android.ys.com.code.util.MySharedPreference;

public class TextActivity extends BaseActivity {

    /**
     * Type codes for TYPE_EXTRA; onCreate maps 1 and 2 to their own files, and any other value
     * falls through to the agreement text.
     */
    public static final int TYPE_AGREEMENT = 0;
    public static final int TYPE_INSTRUCTIONS = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final String TYPE_EXTRA = "extra_type";

    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra(TYPE_EXTRA, type);
        context.startActivity(intent);
    }

    @BindView(R.id.content_tv)
    TextView contenttv;

    @BindView(R.id.tv_title)
    TextView titletv;

    @BindView(R.id.ly_back)
    LinearLayout backIv;

    @BindView(R.id.login_out_tv)
    TextView login_out_tv;
    String text;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        ButterKnife.bind(this);
        // The title is fixed whatever type was requested, so a privacy or instructions page still
        // shows this heading.
        titletv.setText("服务协议");
        backIv.setVisibility(View.VISIBLE);
        // A missing extra yields TYPE_AGREEMENT, so an Intent built without startActivity shows
        // the agreement.
        type = getIntent().getIntExtra(TYPE_EXTRA, TYPE_AGREEMENT);
        switch (type){
            case TYPE_PRIVACY:
                text = AppUtil.readAssetsTxt(this, "privacy");
                break;
            case TYPE_INSTRUCTIONS:
                text = AppUtil.readAssetsTxt(this, "instructions");
                break;
                default:
                    text = AppUtil.readAssetsTxt(this, "agreement");
        }
        // When reading yields null, setText is skipped and the layout's own text stays visible.
        if (text != null) {
            contenttv.setText(text);
        }

        // The cancel-account button is only reachable while a login is active.
        if (!MyApplication.getIntance().isLoginIng()) {
            login_out_tv.setVisibility(View.GONE);
        } else {
            login_out_tv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.user_protol_tv, R.id.login_out_tv, R.id.prisavy_protol_tv, R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_protol_tv:
                // Unlike onCreate, these click branches pass the read result to setText without a
                // null check.
                text = AppUtil.readAssetsTxt(this, "agreement");
                contenttv.setText(text);
                break;
            case R.id.login_out_tv:
                // All cancellation work sits in onCancel, and onConfirm is empty.
                InformDialog informDialog = new InformDialog(TextActivity.this, new InformDialog.InformListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        // The login screen is started and this activity finished before the stored
                        // userId, login_time and vip are set to empty strings and binding to
                        // false. finish() only schedules destruction, so the preference writes
                        // that follow still run.
                        Intent intent1 = new Intent(TextActivity.this, LoginActivity.class);
                        startActivity(intent1);
                        finish();
                        MySharedPreference.save("userId", "", TextActivity.this);
                        MySharedPreference.save("login_time", "", TextActivity.this);
                        MySharedPreference.save("vip", "", TextActivity.this);
                        MySharedPreference.save("binding", false, TextActivity.this);
                    }
                }, "注销", "取消", "您的所有数据将被删除，请慎重注销");
                informDialog.hideCloseIcon();
                informDialog.show();
                break;
            case R.id.ly_back:
                finish();
                break;
            case R.id.prisavy_protol_tv:
                text = AppUtil.readAssetsTxt(this, "privacy");
                contenttv.setText(text);
                break;
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

}
