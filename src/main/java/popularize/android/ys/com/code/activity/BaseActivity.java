/*
 * Supplies shared behaviour for the app's screens: a non-cancelable progress dialog, toasts,
 * analytics session calls, and POST and GET helpers that turn network results into Handler
 * messages. Each request helper reports through getDataProcessHandler, sending what 1 with the
 * response text on success, 20 on failure and 21 on timeout, so a screen receives results only by
 * returning its own Handler there. The POST helpers differ only in their base URL, while GET
 * requests always use urlV1.
 */
package popularize.android.ys.com.code.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import popularize.android.ys.com.code.fragment.ProgressDialogFragment;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.Tools;

public class BaseActivity extends AppCompatActivity {
    private Dialog mWeiboDialog_base;
    /**
     * The activity reuses this one dialog fragment in showProgressView and dismissProgressView, so
     * each show is expected to be followed by one dismiss.
     */
    final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
    private static Toast toast;
    private BaseActivity oContext;
    public  String urlQQLoginV3 = "https://backend.example/login/";
    public  String urlV1 = "http://backend.example:9998/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showProgressView() {
        // Because the dialog is not cancelable, back presses and outside touches cannot close it;
        // only dismissProgressView does.
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.show(getSupportFragmentManager(), "progressDialog");
    }

    public void dismissProgressView() {
        progressDialogFragment.dismiss();
    }

    public void showToast(String text) {
        // This one message is shown only while the network is available, and any other text is
        // always shown; a null text throws here.
        if (text.equals("服务器繁忙")) {
            if (Tools.isNetworkAvailable(this)) {
                MyToast.makeText(this, text);
            }
        } else {
            MyToast.makeText(this, text);
        }
    }

    /**
     * Returning null makes every request callback below drop its result unless a subclass
     * overrides this.
     */
    public Handler getDataProcessHandler() {
        return null;
    }


    public  String getUrl(){
        return "http://backend.example:9999/spider/";
    }

    public void httpPost(String topic, String dtoMessage, int timeoutSeconds){
        httpPost( getUrl(),topic,dtoMessage,timeoutSeconds);
    }
    /**
     * Same as the topic-based httpPost, but it prefixes the URL with urlQQLoginV3 instead of
     * getUrl().
     */
    public void httpQQPost(String topic, String dtoMessage, int timeoutSeconds){

        httpPost( urlQQLoginV3,topic,dtoMessage,timeoutSeconds);
    }

    /**
     * Posts the form fields topic and dtoMessage to topicUrl + topic, so the topic appears both in
     * the path and in the body; for example, a topicUrl ending in a slash plus topic "list" posts
     * to that base with "list" appended.
     */
    public void httpPost(String topicUrl, String topic, String dtoMessage, int timeoutSeconds) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("topic", topic);
        m.put("dtoMessage", dtoMessage);
        HttpClientUtil.post2(topicUrl + topic, m, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int requestId, byte[] content) {
                Handler dataProcessHandler = getDataProcessHandler();
                if (dataProcessHandler != null) {
                    // The message is handled on the Handler's own thread, whichever thread runs
                    // this callback.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new String(content);
                    dataProcessHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int requestId, byte[] content) {

                Handler dataProcessHandler = getDataProcessHandler();
                if (dataProcessHandler != null) {
                    Message message = new Message();
                    // Failure ignores the response body and sends a fixed string, so a handler
                    // tells failure and timeout apart only by what 20 or 21.
                    message.what = 20;
                    message.obj = "失败";
                    dataProcessHandler.sendMessage(message);
                }

            }

            @Override
            public void onTimeout() {
                Handler dataProcessHandler = getDataProcessHandler();
                if (dataProcessHandler != null) {
                    Message message = new Message();
                    message.what = 21;
                    message.obj = "超时";
                    dataProcessHandler.sendMessage(message);
                }
            }
        }, timeoutSeconds);
    }


    public void httpGetUrl(String url, Map<String, String> params, int timeoutSeconds) {
        // GET requests are prefixed with urlV1, not getUrl(), and pass params to HttpClientUtil as
        // given; the callbacks use the same message codes as httpPost.
        HttpClientUtil.get2(urlV1 + url, params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int requestId, byte[] content) {
                    Handler dataProcessHandler = getDataProcessHandler();
                    if (dataProcessHandler != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = new String(content);
                        dataProcessHandler.sendMessage(message);
                    }
            }

            @Override
            public void onFailure(int requestId, byte[] content) {

                Handler dataProcessHandler = getDataProcessHandler();
                if (dataProcessHandler != null) {
                    Message message = new Message();
                    message.what = 20;
                    message.obj = "失败";
                    dataProcessHandler.sendMessage(message);
                }



            }

            @Override
            public void onTimeout() {
                Handler dataProcessHandler = getDataProcessHandler();
                if (dataProcessHandler != null) {
                    Message message = new Message();
                    message.what = 21;
                    message.obj = "超时";
                    dataProcessHandler.sendMessage(message);
                }


            }
        }, timeoutSeconds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the resume call above; without it the analytics timing would not stop when
        // the screen leaves the foreground.
        MobclickAgent.onPause(this);
    }

}
