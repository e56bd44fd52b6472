/*
 * Shows the user's system push records in a list, clears them on request and switches push
 * delivery on or off. onCreate connects the list to MessageAdapter over informs, requests the
 * first page through getMessages and sets the switch icon from the "inform" preference.
 * getMessages and deleteAllMessages both POST to the same push_record endpoint with the stored
 * userId. Each shows a loading dialog that every callback closes, and updates informs before
 * notifying the adapter. The push switch changes PushAgent, the icon and the saved preference
 * together.
 */
package popularize.android.ys.com.code.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.InformResult;
import popularize.android.ys.com.code.activity.dialog.InformDialog;
import popularize.android.ys.com.code.adapter.MessageAdapter;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.WeiboDialogUtils;

/**
 * 消息通知
 */

public class InformActivity extends BaseActivity {
    /**
     * Holds the same informs list, so any change to informs has to be followed by a notify call on
     * this adapter.
     */
    private MessageAdapter adapter;
    @BindView(R.id.tv_title)
    TextView titletv;

    @BindView(R.id.qk_message_iv)
    ImageView qkMessageIv;

    @BindView(R.id.mdr_iv)
    ImageView mdrIv;
    @BindView(R.id.ly_back)
    LinearLayout backIv;
    @BindView(R.id.infrom_rv)
    RecyclerView recyclerView;
    private List<InformResult.Inform> informs = new ArrayList<>();
    private Dialog mWeiboDialog;
    String Tag = InformActivity.class.getSimpleName();
    /**
     * Page number sent with each list request; it starts at 1, and failures lower it only while it
     * is above 1.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        ButterKnife.bind(this);
        backIv.setVisibility(View.VISIBLE);
        titletv.setText("系统消息");
        mPushAgent = PushAgent.getInstance(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new MessageAdapter(this, informs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getMessages();
        // A never-saved "inform" preference reads as true, so push shows as on by default; mdrIv
        // being selected stands for push being on.
        if (MySharedPreference.get("inform", true, this)) {
            mdrIv.setSelected(true);
        } else {
            mdrIv.setSelected(false);
        }
    }

    @OnClick({R.id.qk_message_iv, R.id.mdr_iv, R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qk_message_iv://清空
                // Clearing runs only after the user confirms in InformDialog; cancel does nothing.
                new InformDialog(this, new InformDialog.InformListener() {
                    @Override
                    public void onConfirm() {
                        deleteAllMessages();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                break;
            case R.id.mdr_iv://推送开关
                boolean pushOn;
                // pushOn holds the new push state. The icon and the saved preference change at once;
                // the SDK callbacks only log and do not undo the change on failure.
                if (mdrIv.isSelected()) {
                    pushOn = false;
                    mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d("Tag", "disable--onSuccess");

                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Log.d("Tag", "disable--onFailure");

                        }
                    });
                } else {
                    mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d("Tag", "enable--onSuccess");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Log.d("Tag", "enable--onFailure");

                        }
                    });
                    pushOn = true;
                }
                // Flipping the selected state keeps it equal to pushOn, because pushOn was derived
                // from the old state.
                mdrIv.setSelected(!mdrIv.isSelected());
                MySharedPreference.save("inform", pushOn, this);
                break;
            case R.id.ly_back://返回
                finish();
                break;
        }
    }


    private void getMessages() {
        // The dialog opens before the request, and each of the three callbacks closes it whatever
        // the outcome.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...", 20000, "加载超时");
        Map<String, String> map = new HashMap<>();
        map.put("action", "list");
        // Form fields are action list, the current index, a page size of 20 and the stored userId,
        // which is empty when none was saved.
        map.put("index", index + "");
        map.put("pageSize", "20");
        map.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://service.example:9998/push_record.site", map,
                new HttpClientUtil.HttpClientEventListener() {
                    @Override
                    public void onSuccess(int statusCode, byte[] responseBody) {
                        String result = new String(responseBody);
                        InformResult informResult = GsonUtils.fromJson(result, InformResult.class);
                        // Records are appended, not replaced; a null result from GsonUtils, a null
                        // list or an empty list leaves the screen unchanged.
                        if (informResult != null) {
                            if (informResult.list != null) {
                                if (informResult.list.size() > 0) {
                                    informs.addAll(informResult.list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        Log.d("PayActivity", result);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onFailure(int statusCode, byte[] error) {
                        Log.d("PayActivity", new String(error));
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // After a failure or timeout, index is decreased only when above 1, so it
                        // never drops below 1.
                        if (index > 1) {
                            index--;
                        }
                    }

                    @Override
                    public void onTimeout() {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);

                        Log.d("PayActivity", "onTimeout");
                        if (index > 1) {
                            index--;
                        }
                    }
                }, 4000);
    }


    private void deleteAllMessages() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "删除中...", 20000, "加载超时");
        Map<String, String> map = new HashMap<>();
        map.put("action", "deleteAll");
        // deleteAll sends only the userId; no page index goes with it.
        map.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://service.example:9998/push_record.site", map,
                new HttpClientUtil.HttpClientEventListener() {
                    @Override
                    public void onSuccess(int statusCode, byte[] responseBody) {
                        String result = new String(responseBody);
                        // The local list is emptied on any successful HTTP response without
                        // reading the body, which is only logged; on failure or timeout the list
                        // is kept.
                        informs.clear();
                        adapter.notifyDataSetChanged();

                        Log.d("PayActivity", result);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onFailure(int statusCode, byte[] error) {
                        Log.d("PayActivity", new String(error));
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onTimeout() {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Log.d("PayActivity", "onTimeout");
                    }
                }, 4000);
    }


    /**
     * Obtained in onCreate through PushAgent.getInstance and used only by the push switch in
     * onViewClicked.
     */
    PushAgent mPushAgent;


}
