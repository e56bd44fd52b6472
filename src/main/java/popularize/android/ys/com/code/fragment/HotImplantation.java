/*
 * Home-screen fragment for planting ads into copied articles. Tapping the link field or its icon
 * pastes the first clipboard item into the field; one second later the text is validated and, if
 * it passes, opened in PreviewDbActivity. The check first requires the user to be bound, otherwise
 * posting FailEvent(2) and BindEvent, and then requires one of two accepted link prefixes.
 * pasteCheckPending blocks new paste taps from the moment text is pasted until the delayed check
 * finishes or fails. The fragment is subscribed to EventBus from onCreate to onDestroy, so it also
 * receives its own FailEvent(2) and updates the field's hint. Other tiles open the help, template,
 * paid-feature and invite screens, each after an analytics event.
 */
package popularize.android.ys.com.code.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.AdTemplatesActivity;
import popularize.android.ys.com.code.activity.HelpActivity;
import popularize.android.ys.com.code.activity.InvideActivity;
import popularize.android.ys.com.code.activity.PayPreActivity;
import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.ShareDbActivity;
import popularize.android.ys.com.code.activity.bean.BindEvent;
import popularize.android.ys.com.code.activity.bean.FailEvent;
import popularize.android.ys.com.code.activity.bean.FinishEvent;
import popularize.android.ys.com.code.activity.bean.ResutlMerge;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;

public class HotImplantation extends BaseFragment {
    /**
     * Runs the delayed paste check; its pending work is cleared in onDestroyView.
     */
    private final Handler mHandler = new Handler();

    @BindView(R.id.help_iv)
    ImageView helpIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(HotImplantation.this)) {
            EventBus.getDefault().register(HotImplantation.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(HotImplantation.this)) {
            EventBus.getDefault().unregister(HotImplantation.this);
        }
    }

    /**
     * Delivered on the main thread because it changes the link field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FailEvent event) {
        if (event == null) {
            return;
        }
        // Type 2 is the failure this fragment posts when a pasted link is rejected; the hint then
        // asks for a supported article link.
        if (event.type == 2) {
            abzcBxEtJg.setHint("请选择系统支持的文章链接");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId and binds it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The help icon's listener is set here, after the view has been created and bound.
        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_lmplantation;
    }

    @Override
    protected void configViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timing that onPause ends under the same page name.
        MobclickAgent.onPageStart("main_rewenzhiru");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_rewenzhiru");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancels a pending delayed paste check so it cannot run after the views are unbound, and
        // releases the paste lock for the next view.
        mHandler.removeCallbacksAndMessages(null);
        pasteCheckPending = false;
    }

    Unbinder unbinder;
    /**
     * True from the paste until the delayed check ends; guards against re-entry.
     */
    private boolean pasteCheckPending = false;

    @OnClick({R.id.abzc_bx_iv_jg, R.id.abzc_bx_et_jg, R.id.function_1_ll,
            R.id.function_2_ll, R.id.function_3_ll, R.id.function_4_ll})
    public void onViewClicked(View view) {
        // Logged for every click handled here, including the function tiles, before any
        // tile-specific event.
        MobclickAgent.onEvent(getActivity(), "12", "zhiru_pastlink");
        switch (view.getId()) {
            case R.id.abzc_bx_iv_jg:
            case R.id.abzc_bx_et_jg://粘贴链接植入按钮
                // Ignores taps while a pasted link is waiting for its delayed check.
                if (pasteCheckPending) return;
                MobclickAgent.onEvent(getActivity(), "18", "zhiru_fuzhi_link");
                try {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = cm.getPrimaryClip();
                    // With an empty clipboard, nothing happens and the lock is not taken.
                    if (cd != null && cd.getItemCount() > 0) {
                        final CharSequence clipText = cd.getItemAt(0).getText();
                        abzcBxEtJg.setText(clipText);
                        // The lock is taken before the empty-text branch, and every branch below
                        // releases it.
                        pasteCheckPending = true;
                        if (!TextUtils.isEmpty(clipText)) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 1 second after the paste; the pasted text stays visible
                                    // in the field meanwhile.
                                    if (!MyApplication.getIntance().isBind()) {
                                        pasteCheckPending = false;
                                        //清空数据
                                        EventBus.getDefault().post(new FailEvent(2));
                                        // When the user is not bound, FailEvent resets the hint
                                        // and BindEvent is left to its subscribers.
                                        EventBus.getDefault().post(new BindEvent());  //未关注绑定
                                        abzcBxEtJg.setText("");
                                        return;
                                    }
                                    // Only text starting with one of the two accepted prefixes
                                    // goes on to the preview.
                                    if (!clipText.toString().startsWith("https://mp.weixin.qq.com") &&
                                            !clipText.toString().startsWith("http://www.yidianzixun.com")) {
                                        MyToast.makeText(getActivity(),"目前支持微信、公众号，一点资讯文章");
                                        //清空数据
                                        EventBus.getDefault().post(new FailEvent(2));
                                        abzcBxEtJg.setText("");
                                        pasteCheckPending = false;
                                        return;
                                    }

                                    Intent intent = new Intent(getActivity(), PreviewDbActivity.class);
                                    intent.putExtra("type", 2);
                                    // The clipboard text goes in as a CharSequence extra under
                                    // "oldUrl", together with type 2.
                                    intent.putExtra("oldUrl", clipText);
                                    startActivity(intent);
                                    MyToast.makeText(getActivity(),"广告生成中...");
                                    abzcBxEtJg.setText("");
                                    pasteCheckPending = false;
                                }
                            }, 1000);
                        } else {
                            // Reached when the first clipboard item has no text, which also sets
                            // the field to empty.
                            showToast("请输入正确的链接");
                            pasteCheckPending = false;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the clipboard shows the exception message and
                    // releases the lock.
                    showToast(e.getMessage());
                    pasteCheckPending = false;
                }
                break;
            case R.id.function_1_ll://如何使用 101
                MobclickAgent.onEvent(getActivity(), "101", "shiyongjiaocheng");
                HelpActivity.startActivity(getActivity());
                break;
            case R.id.function_2_ll://广告制作 102
                MobclickAgent.onEvent(getActivity(), "102", "guanggaozhizuo");
                AdTemplatesActivity.startActivity(getActivity());
                break;
            case R.id.function_3_ll://高级功能 103
                MobclickAgent.onEvent(getActivity(), "103", "gaojigongneng");
                PayPreActivity.startActivity(getActivity());
                break;
            case R.id.function_4_ll://邀请好友 104
                MobclickAgent.onEvent(getActivity(), "104", "yaoqinghaoyou");
                InvideActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * Asks the server to merge the article URL for this user, with action "merge" and a 4-second
     * timeout. On a "success" result it posts FinishEvent(1) and opens ShareDbActivity with the
     * returned fields. Any other result or an unparsable reply shows a failure toast, while a
     * network failure or timeout does nothing.
     */
    private void getShareUrl(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "merge");
        // Sends an empty string when no user id is stored.
        params.put("user_id", MySharedPreference.get("userId", "", getActivity()));
        params.put("url", url);
        HttpClientUtil.post("http://server.example:9998/template.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] response) {
                String res = new String(response);
                try {
                    ResutlMerge merge = new Gson().fromJson(res, ResutlMerge.class);
                    if ("success".equals(merge.result)) {
                        EventBus.getDefault().post(new FinishEvent(1));
                        Intent intent = new Intent(getActivity(), ShareDbActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("url", merge.url);
                        intent.putExtra("title", merge.title);
                        intent.putExtra("summary", merge.summary);
                        intent.putExtra("id", merge.id);
                        intent.putExtra("thumbnail", merge.thumbnail);
                        intent.putExtra("oldUrl", merge.src_add);
                        intent.putExtra("tid", merge.tid);
                        startActivity(intent);
                    } else {
                        MyToast.makeText(getActivity(), "植入失败，稍后重试");
                    }
                } catch (Exception e) {
                    MyToast.makeText(getActivity(), "植入失败，稍后重试");
                }
            }

            @Override
            public void onFailure(int i, byte[] bytes) {

            }

            @Override
            public void onTimeout() {

            }
        }, 4000);
    }

    /**
     * The link field; it holds the pasted text until the delayed check clears it.
     */
    @BindView(R.id.abzc_bx_et_jg)
    TextView abzcBxEtJg;
}
