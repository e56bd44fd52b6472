/*
 * Lets the user pick one ad template image from a vertical list and returns the choice to the
 * caller as the activity result code. onCreate collects the mipmap ids named ad_model_1 through
 * ad_model_38, skipping names that resolve to 0, and hands that list to NormalAdapter; tapping a
 * row sets the result to that row's resource id and closes the screen.
 */
package popularize.android.ys.com.code.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import popularize.android.ys.com.code.R;

public class ChooseAdModelActivity extends BaseActivity {

    @BindView(R.id.rv_item)
    RecyclerView recyclerView;

    /**
     * Filled only in onCreate and not changed afterwards, so the positions the adapter captures
     * stay valid.
     */
    private List<Integer> admodelList = new ArrayList<>();

    @BindView(R.id.ly_back)
    LinearLayout backLinear;   //点击我可以返回上一个页面

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_model);
        
        ButterKnife.bind(this);
        
        tvTitle.setText("选择图片");
        backLinear.setVisibility(View.VISIBLE);
        
        // Missing names are simply skipped, so list positions need not match the name suffix: if
        // ad_model_5 is absent, position 4 shows ad_model_6.
        for (int i = 1; i <= 38; i++) {
            int modelId = getResourceId("ad_model_" + i);
            if (modelId != 0) {
                admodelList.add(modelId);
            }
        }
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider drawable replaces the default list divider between rows.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider));
        recyclerView.addItemDecoration(itemDecoration);

        NormalAdapter normalAdapter = new NormalAdapter(admodelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(normalAdapter);
    }

    //通过文件名获取mipmap资源id，找不到时返回0
    public int getResourceId(String name) {
        Context ctx = getBaseContext();
        int id = 0;
        try {
            // getBaseContext() only supplies the package name; the lookup itself uses this
            // activity's resources.
            id = this.getResources().getIdentifier(name, "mipmap", ctx.getPackageName());
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    @OnClick({R.id.ly_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows each resource id as an image; the adapter holds the list by reference, so the
     * activity's list is the adapter's data.
     */
    public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.VH> {
        private List<Integer> mDatas;

        public NormalAdapter(List<Integer> data) {
            mDatas = data;
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.imageItem.setImageResource(mDatas.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // The drawable id is passed as the result code with no data intent, so the
                    // caller reads the chosen image from resultCode.
                    ChooseAdModelActivity.this.setResult(mDatas.get(position));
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
            // Inflating with attachToRoot false lets RecyclerView add the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ad_model_item, parent, false);
            return new VH(view);
        }

        public class VH extends RecyclerView.ViewHolder {
            public ImageView imageItem;

            public VH(View itemView) {
                super(itemView);
                imageItem = itemView.findViewById(R.id.image_item);
            }
        }
    }
}
