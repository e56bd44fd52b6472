/*
 * Lets the user pick a promotion image and returns it to the calling activity. The image can come
 * from a list of built-in mipmap templates, a camera photo or a gallery pick. Camera and gallery
 * results pass through onActivityResult into UCrop. The cropped file is then decoded, turned into
 * a string by Util.bitmapToString and sent back under the "bitmap" extra with result code 10.
 * Tapping a template instead returns its resource id as the result code and no Intent. tmpImage1
 * is the state these calls share: takePhoto sets it before the camera starts, the saved instance
 * state keeps it across recreation, and onActivityResult and deleteTempPhotoFile read it.
 */
package popularize.android.ys.com.code.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.util.Util;

/**
 * 自定义海报推广选择图片
 */
public class ChoosePictureActivity extends BaseActivity {

    /**
     * 拍照后未裁剪的图片路径
     */
    private String tmpImage1 = "";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.rv_item)
    RecyclerView recyclerView;
    /**
     * Mipmap resource ids in display order, filled once by initData; the adapter holds this same
     * list, so these are exactly the rows shown.
     */
    private List<Integer> admodelList = new ArrayList<>();
    /**
     * Read only by startCrop: at its default value 0 the crop is locked to a 4:1 aspect ratio.
     */
    private int dbChooseType;


    @BindView(R.id.ly_back)
    LinearLayout backLinear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_picture);
        ButterKnife.bind(this);
        // If the process is recreated while the camera app is open, this restores the path written
        // in onSaveInstanceState, so the TAKE_PHOTO result can still find the captured file.
        if (savedInstanceState != null) {
            tmpImage1 = savedInstanceState.getString("tmpImage1", "");
        }
        backLinear.setVisibility(View.VISIBLE);
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tmpImage1", tmpImage1);
    }

    private void initData() {
        tvTitle.setText("推广图片选择");
        // Templates 65 to 70 are listed first, then each of 1 to 64 whose name resolves;
        // getResourceId yields 0 for a missing name, so a gap such as ad_model_12 is left out of
        // the list.
        for (int i = 65; i <= 70; i++) {
            int modelId = getResourceId("ad_model_" + i);
            admodelList.add(modelId);
        }
        for (int i = 1; i <= 64; i++) {
            int modelId = getResourceId("ad_model_" + i);
            if (modelId != 0) {
                admodelList.add(modelId);
            }
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter keeps this list itself rather than a copy, so the rows are the ids added
        // above.
        NormalAdapter normalAdapter = new NormalAdapter(admodelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(normalAdapter);
    }


    @OnClick({R.id.iv_take_photo, R.id.iv_choose_photo, R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_take_photo://拍照
                MobclickAgent.onEvent(this, "31", "ad_templates_camera");
                // Without CAMERA permission, the system request is made with request code 1 and
                // takePhoto is not called from this tap.
                int isGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                if (isGranted != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    takePhoto();
                }

                break;
            case R.id.iv_choose_photo:   //选择
                MobclickAgent.onEvent(this, "32", "ad_templates_album");
                choosePhoto();         //跳转到选择照片页面
                break;
            case R.id.ly_back://返回
                finish();
                break;
        }
    }


    /**
     * Looks a name up as a mipmap in this package; getIdentifier returns 0 when no such resource
     * exists, and any exception is also turned into 0, so callers treat 0 as missing.
     */
    public int getResourceId(String str) {
        Context ctx = getBaseContext();
        int id = 0;
        try {
            id = getResources().getIdentifier(str, "mipmap", ctx.getPackageName());
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // The camera wrote its image to the path set in takePhoto through EXTRA_OUTPUT and
            // puts no image in data, so the file at tmpImage1 is what gets cropped.
            case AdTemplatesActivity.TAKE_PHOTO://拍照
                if (resultCode == RESULT_OK) {
                    final Uri imageUri = Uri.fromFile(new File(tmpImage1));
                    startCrop(imageUri);
                }
                break;
            case AdTemplatesActivity.GET_PHOTO://相册
                if (resultCode == RESULT_OK) {
                    // For a gallery pick, the chosen image's content URI comes back in data.
                    final Uri imageUri = data.getData();
                    startCrop(imageUri);
                }
                break;

            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropped file is decoded into a Bitmap, encoded by Util.bitmapToString
                    // and returned under "bitmap" with result code 10. If the stream fails to open
                    // or close, the exception is only printed and the activity stays open.
                    final Uri resultUri = UCrop.getOutput(data);
                    Intent intent = new Intent();
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(resultUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        String bitmapStr = Util.bitmapToString(bitmap);
                        intent.putExtra("bitmap", bitmapStr);
                        setResult(10, intent);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // A crop error removes the temporary files, then toasts the error's message,
                    // or a fixed text when UCrop supplies no Throwable.
                    final Throwable cropError = UCrop.getError(data);
                    handleCropError(cropError);
                }
                break;

            default:
                break;
        }
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //下面这句指定调用相机拍照后的照片存储的路径
            String externalCacheDir = getExternalCacheDir(this);
            // The file name is the current time in milliseconds plus .jpg, so each capture gets a
            // new file in the external cache. tmpImage1 is set before the camera starts so that
            // onActivityResult can locate it.
            long timeStamp = System.currentTimeMillis();
            String fileName = "" + timeStamp + ".jpg";
            tmpImage1 = externalCacheDir + File.separator + fileName;
            Uri imageUri = null;
            //7.0适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "popularize.android.ys.com.code.FileProvider", new File(tmpImage1));
            } else {
                imageUri = Uri.fromFile(new File(tmpImage1));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, AdTemplatesActivity.TAKE_PHOTO);
        } else {
            // Without mounted external storage the camera is not launched; the user only sees a
            // toast.
            Toast.makeText(getApplicationContext(), "SD卡不存在", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 选择照片
     */
    private void choosePhoto() {
        //用于从图库中选取图片
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // ACTION_PICK on the external images URI opens the gallery, and its result arrives as
        // GET_PHOTO.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, AdTemplatesActivity.GET_PHOTO);
    }


    /**
     * 剪切图片
     */
    private void startCrop(@NonNull Uri uri) {
        //设置剪切相关参数
        UCrop.Options options = new UCrop.Options();
        // Every crop writes to the same uCrop.jpg in the external cache and overwrites the
        // previous one; deleteTempPhotoFile removes that same name.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), "uCrop.jpg")));
        //设置剪切图片长宽比例
        if (dbChooseType == 0) {
            uCrop.withAspectRatio(4.0F, 1.0F);
        }

        // Options only store values until withOptions is applied, so the second setAllowedGestures
        // call further down replaces this one.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);
        options.setToolbarTitle("Edit Photo");
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(3);
        options.setMaxScaleMultiplier(3.0F);

        options.setHideBottomControls(false);
        options.setShowCropGrid(true);
        options.setShowCropFrame(true);


        options.setToolbarWidgetColor(Color.parseColor("#1C1C1C"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#ffffff"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.parseColor("#ffffff"));
        options.setCropFrameColor(Color.parseColor("#ffffff"));
        options.setAllowedGestures(UCropActivity.NONE, UCropActivity.ALL, UCropActivity.ALL);
        uCrop.withOptions(options);

        // UCrop opens its own activity and reports back through onActivityResult with
        // UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    /**
     * 处理剪切错误
     */
    private void handleCropError(@Nullable Throwable e) {
        deleteTempPhotoFile();
        if (e != null) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteTempPhotoFile() {
        // Removes both the shared crop output and the camera file named by tmpImage1; a gallery
        // pick does not change tmpImage1.
        File tempFile = new File(getExternalCacheDir(), "uCrop.jpg");
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
        new File(tmpImage1).delete();
    }


    /**
     * Shows each template id as an image row; tapping a row reports that id as the activity result
     * code and closes the picker.
     */
    public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.VH> {
        private List<Integer> mDatas;

        public NormalAdapter(List<Integer> mDatas) {
            this.mDatas = mDatas;
        }

        public class VH extends RecyclerView.ViewHolder {
            public ImageView imageItem;

            public VH(View itemView) {
                super(itemView);
                imageItem = itemView.findViewById(R.id.image_item);
            }
        }


        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.imageItem.setImageResource(mDatas.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ChoosePictureActivity.this, "33", "ad_templates_models");

                    // position is captured when the row is bound, and the mipmap id at that
                    // position becomes the result code, with no Intent attached.
                    setResult(mDatas.get(position));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_model_item, parent, false);
            return new VH(view);
        }


    }

    /**
     * 获取缓存目录
     */
    public String getExternalCacheDir(Context context) {
        // Returns null instead of a path when the external cache directory is unavailable.
        File file = context.getExternalCacheDir();
        return file != null ? file.getPath() : null;
    }

}
