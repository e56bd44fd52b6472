/*
 * Checks the list and ticker widgets through a Robolectric activity and a paused main looper whose
 * clock idle advances. show mounts an adapter in an xRecyclerView and finds the inner
 * RecyclerView, and scroll moves it and lets layout settle. Listeners write into the shared got
 * array, which the tests assert on. The tests cover row clicks reporting data indexes after
 * recycling, load-more firing once until re-armed, and the ticker surviving an empty list and
 * rotating without stacking.
 */
package popularize.android.ys.com.code.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ArticleModel;
import popularize.android.ys.com.code.adapter.ADTuiJianAdapterV2;
import popularize.android.ys.com.code.adapter.BaseRe2Adapter;
import popularize.android.ys.com.code.adapter.BaseReAdapter;
import popularize.android.ys.com.code.adapter.RelecasedAdAdapter;
import popularize.android.ys.com.code.util.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the list and ticker widgets and the list adapters that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    /**
     * JUnit builds a new instance per test, so the activity, list and got start fresh in each
     * test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final xRecyclerView list = new xRecyclerView(activity, null);
    /**
     * got[0] is the last clicked data position (-1 for none); got[1] counts onLoadMore calls.
     */
    private final int[] got = {-1, 0};

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 30 articles as the backend's article list sends them. */
    private static List<ArticleModel.Article> articles() {
        // Article i gets title "文章i", seconds 10+i and read_count i, so article 29 has the time
        // "2024-05-01 10:20:39".
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 0; i < 30; i++) {
            json.append(i > 0 ? "," : "").append("{\"tid\":\"t").append(i).append("\",\"title\":\"文章").append(i)
                    .append("\",\"data_time\":\"2024-05-01 10:20:").append(10 + i).append("\",\"read_count\":").append(i).append("}");
        }
        // Parsed through GsonUtils, so the adapters get the same model objects a backend answer
        // would produce.
        return GsonUtils.fromJson(json.append("]}").toString(), ArticleModel.class).list;
    }

    /** Shows the adapter in an xRecyclerView and returns the list's RecyclerView. */
    private RecyclerView show(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lets layout run so the inner RecyclerView has children before the caller scrolls it.
        idle(10);
        for (int i = 0; ; i++) {
            if (list.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) list.getChildAt(i);
            }
        }
    }

    private void scroll(RecyclerView rv, int dy) {
        // Scrolling triggers the scroll callbacks; the idle afterwards runs any work they posted.
        rv.scrollBy(0, dy);
        idle(10);
    }

    @Test
    public void rowClickGivesDataIndexOfRecycledRow() {
        RelecasedAdAdapter tracking = new RelecasedAdAdapter(activity, articles());
        tracking.setOnItemClickListener(new BaseRe2Adapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                got[0] = position;
            }
        });
        RecyclerView rv = show(tracking);
        // 100000 px scrolls far past the content to the end, so the last child is a recycled row;
        // the click must report data index 29, not the child's index.
        scroll(rv, 100000);
        View last = rv.getChildAt(rv.getChildCount() - 1);
        last.performClick();
        assertEquals(29, got[0]);
        assertEquals("文章29", ((TextView) last.findViewById(R.id.ad_title_tv)).getText().toString());
        // The time row shows data_time unchanged.
        assertEquals("2024-05-01 10:20:39", ((TextView) last.findViewById(R.id.ad_time_tv)).getText().toString());

        // The same check for the other adapter, which uses the listener type from BaseReAdapter.
        ADTuiJianAdapterV2 recommend = new ADTuiJianAdapterV2(activity, articles());
        recommend.setOnItemClickListener(new BaseReAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                got[0] = position;
            }
        });
        rv = show(recommend);
        scroll(rv, 100000);
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        assertEquals(29, got[0]);
    }

    @Test
    public void loadMoreFiresOnceAtEndUntilStopped() {
        list.setListener(new OnRecyclerListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                got[1]++;
            }
        });
        RecyclerView rv = show(new RelecasedAdAdapter(activity, articles()));
        // 200 px is not near the end, so no load-more fires.
        scroll(rv, 200);
        assertEquals(0, got[1]);
        scroll(rv, 100000);
        scroll(rv, -50);
        scroll(rv, 50);
        // Reaching the end and nudging back and forth fires once: the list stays in loading state
        // until told to stop.
        assertEquals(1, got[1]);
        // This re-arms load-more, so the next arrival at the end fires again and the count reaches
        // 2.
        list.stopLoadingMore();
        scroll(rv, -50);
        scroll(rv, 50);
        assertEquals(2, got[1]);
    }

    @Test
    public void tickerSurvivesEmptyListDoesNotStackAndRotates() {
        VerticalTextview ticker = new VerticalTextview(activity, null);
        activity.setContentView(ticker);
        ticker.setTextList(new ArrayList<String>());
        ticker.startAutoScroll();
        // Starting on an empty list must not crash; 3500 ms lets any scheduled tick run against
        // it.
        idle(3500);
        ticker.setTextList(Arrays.asList("甲注册了", "乙发布了"));
        ticker.setAnimTime(300);
        ticker.setTextStillTime(3000);
        ticker.startAutoScroll();
        // A second start must not add a second rotation: with two texts, a doubled step would land
        // back on 甲 after 3000 ms and fail the next check.
        ticker.startAutoScroll();
        idle(100);
        assertEquals("甲注册了", ((TextView) ticker.getCurrentView()).getText().toString());
        // One still period of 3000 ms moves the ticker to the second text, and another brings it
        // back to the first.
        idle(3000);
        assertEquals("乙发布了", ((TextView) ticker.getCurrentView()).getText().toString());
        idle(3000);
        assertEquals("甲注册了", ((TextView) ticker.getCurrentView()).getText().toString());
    }
}
