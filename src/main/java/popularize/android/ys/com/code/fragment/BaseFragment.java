/*
 * Base for the app's fragments: onCreateView inflates the subclass's layout and binds annotated
 * views, then onViewCreated calls configViews so subclasses configure views that are already
 * bound. It also offers a toast helper, a network post whose result reaches the subclass as
 * Handler messages, and a loading dialog. Showing the dialog through showMyDialog sends message 0
 * to the internal handler, which schedules a runnable that dismisses the dialog 3 seconds later.
 * hideProgress and dismissProgressDialog both clear progressDialog, so the next showMyDialog
 * creates a new dialog.
 */
package popularize.android.ys.com.code.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.Map;

import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.Tools;

public abstract class BaseFragment extends Fragment {
    protected abstract int getLayoutId();

    protected abstract void configViews();

    private static PowerManager.WakeLock mWakeLock;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        // Kept so that views can be unbound when the fragment's view is destroyed.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views.
        configViews();
    }

    protected <T> T findById(int id) {
        // Unchecked cast to whatever type the caller assigns; getView must be non-null, so this
        // only works between onCreateView and onDestroyView.
        return (T) getView().findViewById(id);
    }

    protected void findViews() {
    }

    /**
     * toast; the "server busy" message is only shown while the network is available
     */
    public void showToast(String msg) {
        // msg must not be null, because equals is called on it.
        if (msg.equals("服务器繁忙")) {
            if (Tools.isNetworkAvailable(getActivity())) {
                MyToast.makeText(getActivity(), msg);
            }
        } else {
            MyToast.makeText(getActivity(), msg);
        }
    }

    ProgressDialog progressDialog;

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // The dialog's context is a wrapper; unwrapping it finds the Activity, so a
                // finishing Activity's dialog is not dismissed.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // While that Activity is finishing, the dialog is left alone and only the
                    // reference is dropped.
                    if (!((Activity) context).isFinishing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        } finally {
                            progressDialog = null;
                        }
                    }
                } else {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    } finally {
                        progressDialog = null;
                    }
                }
            }
            // Also reached when the dialog exists but is not showing, so the reference is cleared
            // in every path.
            progressDialog = null;
        }
        progressDialog = null;
    }

    /**
     * Posts to the spider endpoint and forwards the result to the data process handler
     * (what 1 = response, 20 = failure, 21 = timeout).
     */
    public void httpPost(final String topic, String dtoMessage, final int timeout) {
        Map<String, String> params = new HashMap<>();
        params.put("topic", topic);
        params.put("dtoMessage", dtoMessage);
        // The URL is getUrl() with the topic appended; topic and dtoMessage are also sent as form
        // parameters.
        HttpClientUtil.post2(getUrl() + topic, params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] response) {
                // Looked up at callback time, so a subclass override decides the receiver; with
                // the default null return, the result is dropped.
                Handler handler = getDataProcessHandler();
                if (null != handler) {
                    Message msg = new Message();
                    msg.what = 1;
                    // The body is decoded with the platform default charset.
                    msg.obj = new String(response);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int i, byte[] bytes) {
                Handler handler = getDataProcessHandler();
                if (null != handler) {
                    Message msg = new Message();
                    msg.what = 20;
                    msg.obj = "失败";
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onTimeout() {
                Handler handler = getDataProcessHandler();
                if (null != handler) {
                    Message msg = new Message();
                    msg.what = 21;
                    msg.obj = "超时";
                    handler.sendMessage(msg);
                }
            }
        }, timeout);
    }

    public Handler getDataProcessHandler() {
        // Subclasses override this to receive httpPost results as messages.
        return null;
    }

    public String getUrl() {
        return "http://server.example:9999/spider/";
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 arms the 3-second auto-dismiss.
                    handler.postDelayed(runnable, 3000);
                    break;
                case 1:
                    // Message 1 lets other code request the dialog through the handler.
                    showMyDialog();
                    break;
            }
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                dismissProgressDialog();//超时取消对话框
                // Also removes any other queued copy of this runnable.
                handler.removeCallbacks(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 加载中提示框
     */
    public void showMyDialog() {
        try {
            // Only one dialog exists at a time; while one exists, this call only logs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                Log.d(">>>>>show", "" + getActivity());
                progressDialog.setMessage("网络加载中");
                // Cancelable, so the user can close it with Back before the timer does.
                progressDialog.setCancelable(true);
                progressDialog.show();
                // Drops a queued, not yet handled 0 message and an earlier dialog's pending
                // dismiss, so only this dialog's dismiss is pending.
                if (handler.hasMessages(0))
                    handler.removeMessages(0);
                handler.removeCallbacks(runnable);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
            Log.d(">>>>>show", "showMyDialog");
        } catch (Exception e) {
            Log.d(">>>>>show", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Cleared even when the dialog is not showing, so the next show builds a fresh one.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }
}
