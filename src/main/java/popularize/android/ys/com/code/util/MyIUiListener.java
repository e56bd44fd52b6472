/*
 * Implements the SDK's IUiListener with empty onComplete, onError and onCancel bodies, so any call
 * using this listener ignores every outcome.
 */
package popularize.android.ys.com.code.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * @des QQ分享的回调接口
 */
public class MyIUiListener implements IUiListener {

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
