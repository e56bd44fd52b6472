/*
 * Hosts MineFragment inside a frame container beneath a title bar with a back button. onCreate
 * adds the fragment only on first creation; after a restore, the fragment manager brings back the
 * saved one. addOrShowFragment remembers the displayed fragment in currentFragment, hiding it
 * before adding or showing the next, and commits while allowing state loss. Both the back button
 * and the system back key end the activity.
 */
package popularize.android.ys.com.code.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.fragment.MineFragment;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView titletv;
    @BindView(R.id.ly_back)
    LinearLayout backIv;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    /**
     * Last fragment passed to addOrShowFragment; it stays null after a restore, since that call is
     * skipped then.
     */
    Fragment currentFragment;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);

        // The title is left blank, presumably for the hosted fragment's own content, and only the
        // back control is shown.
        titletv.setText("");
        backIv.setVisibility(View.VISIBLE);

        //新增或显示fragment
        if (savedInstanceState == null) {
            addOrShowFragment(getSupportFragmentManager().beginTransaction(), new MineFragment());
        }

    }

    /**
     * 新增或显示某个Fragment
     * @param transaction
     * @param fragment
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // Passing the fragment already shown does nothing and commits no transaction.
        if (currentFragment == fragment) {
            return;
        }
        if (currentFragment == null) {
            // The first fragment is added on its own, tagged with its class's canonical name;
            // nothing needs hiding yet.
            transaction.add(R.id.fl_root, fragment, fragment.getClass().getCanonicalName())
                    .commitAllowingStateLoss();
        } else {
            if (!fragment.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                transaction.hide(currentFragment)
                        .add(R.id.fl_root, fragment, fragment.getClass().getCanonicalName())
                        .commitAllowingStateLoss();

            } else {
                // 隐藏当前的fragment，显示下一个
                transaction
                        .hide(currentFragment)
                        .show(fragment)
                        .commitAllowingStateLoss();
            }

        }
        // Recorded after the commit so the next call knows which fragment to hide.
        currentFragment = fragment;
    }
    @OnClick({R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
