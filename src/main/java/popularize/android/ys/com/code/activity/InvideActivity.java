/*
 * Displays an invitation screen whose share button saves a bundled image into the device's shared
 * image store and offers it through the system share picker. onCreate inflates the layout and
 * binds views, after which the single onViewClicked handler serves both the back row and the share
 * button. Exporting needs write-storage permission, so a tap without it only asks for the
 * permission, and a later tap performs the export and share.
 */
package popularize.android.ys.com.code.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import popularize.android.ys.com.code.R;

public class InvideActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titletv;
    @BindView(R.id.ly_back)
    LinearLayout backIv;

    /**
     * Opens this screen from any caller's context without extras, so callers never build the
     * Intent themselves.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, InvideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invide);
        // Binding must follow setContentView because it looks views up in the inflated layout;
        // before this call titletv and backIv are still null.
        ButterKnife.bind(this);
        titletv.setText("产品邀请");
        backIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.ly_back, R.id.share_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
            case R.id.share_btn:
                // Without the permission this branch only requests it and returns, so the image is
                // exported on a later tap once the user has granted it.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // This is true when the user has refused the permission before without
                    // blocking further prompts, so the toast explains the need before asking
                    // again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                    }
                    // Request code 1 identifies this request in any permission-result callback.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.invitate_bg);
                    // insertImage stores a new copy of the decoded bitmap in the shared image
                    // collection and returns its content URI as a string, or null on failure;
                    // every successful tap adds another copy.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                    if (path == null) {
                        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                        // Leaving the switch here skips building a share intent around a null
                        // path.
                        break;
                    }
                    Uri uri = Uri.parse(path);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The generic image type lets any app that accepts images appear, and
                    // createChooser shows the picker every time instead of using a remembered
                    // default app.
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "分享"));
                }
                break;
        }
    }
}
