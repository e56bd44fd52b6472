/*
 * A dialog fragment that shows a loading indicator by inflating its progress layout into the
 * container as its content.
 */
package popularize.android.ys.com.code.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import popularize.android.ys.com.code.R;

/**
 * 加载等待对话框。
 */

public class ProgressDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_progress_dialog,container);
    }
}
