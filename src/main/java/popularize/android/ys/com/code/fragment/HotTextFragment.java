/*
 * Shows a horizontal strip of eight category tabs above a ViewPager of eight pages and keeps the
 * two in step, along with a rolling notice line loaded from a server. configViews wires both
 * adapters. A tab tap moves the pager, and a page change highlights and scrolls the matching tab
 * and reports an analytics event. The notice list is fetched asynchronously, and its auto-scroll
 * is paused or resumed as the fragment is hidden or shown. An EventBus subscription, held from
 * onCreate to onDestroy, lets a TabEvent of type 1 jump back to the first page, and four function
 * buttons open other screens.
 */
package popularize.android.ys.com.code.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.AdTemplatesActivity;
import popularize.android.ys.com.code.activity.HelpActivity;
import popularize.android.ys.com.code.activity.InvideActivity;
import popularize.android.ys.com.code.activity.PayPreActivity;
import popularize.android.ys.com.code.activity.bean.RollNoticeModel;
import popularize.android.ys.com.code.activity.bean.TabEvent;
import popularize.android.ys.com.code.adapter.BaseReAdapter;
import popularize.android.ys.com.code.adapter.HotTypeAdapter;
import popularize.android.ys.com.code.fragment.inside.ArticleFragment;
import popularize.android.ys.com.code.fragment.inside.TJFragment;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.widget.VerticalTextview;

public class HotTextFragment extends BaseFragment {
    @BindView(R.id.hot_news_type)
    RecyclerView newsType;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
   @BindView(R.id.roll_notice_tv)
    VerticalTextview rollNoticeTv;
    /**
     * Holds the highlighted tab index through setCurPosition. The page listener, the tab click
     * handler and onEvent all update it, so the strip and the pager agree.
     */
    public HotTypeAdapter newsTypeAdapter;
    /**
     * Stays null until the notice request succeeds. onHiddenChanged checks it, so auto-scroll is
     * toggled only when there is text to roll.
     */
    ArrayList<String> rollString;
    SectionsPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_text;
    }

    @Override
    protected void configViews() {
        // The pages are managed by this fragment's child manager, so they live, and are restored,
        // with this fragment.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // When the page changes, whether from a swipe, a tab tap or onEvent, the matching tab is
        // highlighted, the strip scrolls to keep it visible, and that page's analytics event is
        // logged.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                newsTypeAdapter.setCurPosition(position);
                newsType.scrollToPosition(position);
                clickEvent(getActivity(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // data is cleared first so that a repeated configViews call does not append a second set
        // of titles. The eight titles line up by index with the eight pages of
        // SectionsPagerAdapter.
        data.clear();
        data.add("推荐热文");
        data.add("微信热文");
        data.add("微信时尚");
        data.add("微信搞笑");
        data.add("微信职场");
        data.add("一点颜控");
        data.add("一点时尚");
        data.add("一点旅游");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newsType.setLayoutManager(manager);
        newsTypeAdapter = new HotTypeAdapter(getActivity(), data);
        newsTypeAdapter.setOnItemClickListener(new BaseReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The highlight is set here as well so the strip updates even when the tapped tab
                // is already the current page, a case in which the pager reports no new selection.
                newsTypeAdapter.setCurPosition(position);
                viewPager.setCurrentItem(position);
            }
        });
        newsType.setAdapter(newsTypeAdapter);
        getRollNotice();
    }

    List<String> data = new ArrayList<>();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the rolling text and showing restarts it. Both are skipped while the notice
        // list is null or empty.
        if(!hidden){
            if(rollString != null && rollString.size()>0){
                rollNoticeTv.startAutoScroll();
            }
        }else{
            if(rollString != null && rollString.size()>0){
                rollNoticeTv.stopAutoScroll();
            }
        }
    }


    String TAG = HotTextFragment.class.getSimpleName();

    /**
     * Posts action=notice with a pageSize of 100 to the notice endpoint, with a 12000 ms timeout.
     * Failure and timeout are only logged, and the notice line is left unchanged.
     */
    private void getRollNotice(){
        Map<String, String> map = new HashMap<>();
        map.put("action", "notice");
        map.put("pageSize", "100");
        HttpClientUtil.post("http://notice.example:9998/user.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int i, byte[] responseBody) {
                try{
                    String json = new String(responseBody);
                    Log.d(TAG, json);
                    RollNoticeModel model = new Gson().fromJson(json, RollNoticeModel.class);
                        // A fresh list replaces any earlier one and is filled with the register,
                        // active and other entries in that order. Each part is skipped when it is
                        // absent from the JSON, so a response with none of them yields an empty
                        // list.
                        rollString = new ArrayList<>();
                        if(model.registerList != null) {
                            rollString.addAll(model.registerList);
                        }
                        if(model.activeList != null) {
                            rollString.addAll(model.activeList);
                        }
                        if(model.otherList != null) {
                            rollString.addAll(model.otherList);
                        }
                        rollNoticeTv.setTextList(rollString);
                        rollNoticeTv.setAnimTime(300);
                        rollNoticeTv.setTextStillTime(3000);
                        rollNoticeTv.startAutoScroll();

                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(int i, byte[] responseBody) {
                Log.d(TAG, new String(responseBody));
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "onTimeout");
            }
        }, 12000);
    }

    /**
     * Builds pages on demand: position 0 is a TJFragment, and positions 1 through 7 are each a new
     * ArticleFragment. Every page receives its index under the "position" argument.
     * FragmentPagerAdapter keeps created pages in the child manager and calls getItem only when a
     * position has no page yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TJFragment();
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    fragment = new ArticleFragment();
                    break;
            }
            // Since getItem runs only when a page is first created, this logs the page's event at
            // creation time, in addition to the logging in onPageSelected.
            clickEvent(getActivity(), position);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases above and the eight titles in data.
            return 8;
        }
    }

    /**
     * Maps a page index from 0 to 7 to its analytics event id and label. Any other index logs
     * nothing.
     */
    private void clickEvent(Context context, int position){
        if (position == 0) {
            MobclickAgent.onEvent(context, "54", "main_tuijian");
        } else if (position == 1) {
            MobclickAgent.onEvent(context, "6", "main_weixinrewen");
        } else if (position == 2) {
            MobclickAgent.onEvent(context, "7", "main_yidianzixun");
        } else if (position == 3) {
            MobclickAgent.onEvent(context, "8", "main_jitanzhengnengliang");
        } else if (position == 4) {
            MobclickAgent.onEvent(context, "9", "main_gaoxiaoshipin");
        } else if (position == 5) {
            MobclickAgent.onEvent(context, "10", "main_tiantianshipin");
        } else if (position == 6) {
            MobclickAgent.onEvent(context, "11", "main_shenghuorewen");
        } else if (position == 7) {
            MobclickAgent.onEvent(context, "12", "main_rewensousuo");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so it can touch the views directly. Only type 1 is handled,
     * and it resets both the highlight and the pager to the first tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabEvent event) {
        if (event != null && event.type == 1) {
            newsTypeAdapter.setCurPosition(0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Each of the four buttons logs its own event and then opens its screen through that activity
     * class's static starter, passing the hosting activity.
     */
    @OnClick({R.id.function_1_ll, R.id.function_2_ll, R.id.function_3_ll, R.id.function_4_ll})
    public void Onclick(View v) {
        Activity activity = HotTextFragment.this.getActivity();
        switch (v.getId()) {
            case R.id.function_1_ll:
                MobclickAgent.onEvent(activity, "101", "shiyongjiaocheng");
                HelpActivity.startActivity(activity);
                break;
            case R.id.function_2_ll:
                //广告制作
                MobclickAgent.onEvent(activity, "102", "guanggaozhizuo");
                AdTemplatesActivity.startActivity(activity);
                break;
            case R.id.function_3_ll:
                //高级功能
                MobclickAgent.onEvent(activity, "103", "gaojigongneng");
                PayPreActivity.startActivity(activity);
                break;
            case R.id.function_4_ll:
                //邀请有礼
                MobclickAgent.onEvent(activity, "104", "yaoqinghaoyou");
                InvideActivity.startActivity(activity);
                break;
        }
    }
}
