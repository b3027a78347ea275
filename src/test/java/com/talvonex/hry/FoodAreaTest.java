/*
 * Robolectric tests of the food area screen against a local Backend that records each POST by
 * path. Each test stores a token, opens the activity, waits for the loading dialog to hide and
 * lays the list out tall enough for every row to have a view holder, then drives paging with
 * synthetic drags on the refresh layout. Pointing the stored base_url at the backend's search path
 * makes the next requests come back refused, and restoring it makes them succeed again.
 */
package com.talvonex.hry;

import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.talvonex.hry.TestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.server.Backend;
import com.talvonex.hry.ui.FoodAreaActivity;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FoodAreaTest {
    /**
     * Path of the goods list request; recorded posts are looked up by it.
     */
    private static final String P = Urls.COMMUNITY_FOODS_SPECIAL_PERFORMANCE;
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend b;
    private FoodAreaActivity a;
    private RecyclerView rv;

    @Before
    public void start() throws Exception {
        b = backend();
        // Stored before each open so requests that add the token send this value.
        SPUtils.setPrefString(app, "token", "tk");
    }

    @After
    public void stop() {
        b.stop();
    }

    private void open() throws Exception {
        a = Robolectric.buildActivity(FoodAreaActivity.class, new Intent(app, FoodAreaActivity.class)).setup().get();
        rv = a.findViewById(R.id.activity_food_area_goods_rv);
        settle();
    }

    private void settle() throws Exception {
        // A hidden latest dialog marks the end of a load; idleUntil keeps running until the
        // condition holds.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A 40000 px tall layout fits every row, so findViewHolderForAdapterPosition finds a
        // holder for each position read below.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(40000, EXACTLY));
        rv.layout(0, 0, 1080, 40000);
    }

    /**
     * Sends one down, five evenly spaced moves and an up at x 100; 50 to 350 pulls down, 350 to 50
     * pulls up. For drag(50, 350) the third move is at 50 + 300 * 3 / 5 = 230.
     */
    private void drag(int from, int to) {
        View s = a.findViewById(R.id.activity_food_area_srl);
        s.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 5; i++) {
            s.dispatchTouchEvent(obtain(0, i * 10, ACTION_MOVE, 100, from + (to - from) * i / 5, 0));
        }
        s.dispatchTouchEvent(obtain(0, 60, ACTION_UP, 100, to, 0));
    }

    private void refuse() {
        // Points base_url at the backend's search path followed by "?"; requests made after this
        // get the refused reply the tests check for.
        SPUtils.setPrefString(app, "base_url", b.baseUrl() + Urls.JD_GOODS_SEARCH + "?");
    }

    private int count() {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Only valid after settle has laid the list out; before that the holder is null.
     */
    private View row(int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String t(int row, int id) {
        return ((TextView) row(row).findViewById(id)).getText().toString();
    }

    /** Page 1 shows the title, the banner row and 20 formatted goods rows. */
    @Test
    public void firstPage() throws Exception {
        open();
        // The first request asks for page "1" in its p parameter.
        assertEquals("1", b.posts(P).get(0).get("p"));
        assertEquals("吃货专区", ((TextView) a.findViewById(R.id.activity_food_area_title_tv)).getText().toString());
        // Twenty goods rows plus the banner row at position 0.
        assertEquals(21, count());
        assertNotNull(row(0).findViewById(R.id.item_food_area_banner_giv));
        // shownTexts lists the row's visible texts in layout order, with their currency and unit
        // wording.
        assertEquals(asList("黑糖话梅", "10元", "返佣¥1.99", "¥19.9", "¥29.9", "已售120件"), shownTexts(row(6)));
        TextView cost = row(6).findViewById(R.id.item_food_area_cost_price_tv);
        // The cost price is drawn with the strike-through paint flag.
        assertTrue((cost.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    /** A pull down asks page 1 again and shows it in place of the old list; a refused one leaves it empty. */
    @Test
    public void pullDownRefreshes() throws Exception {
        open();
        // Pulling down from the top starts a refresh.
        drag(50, 350);
        settle();
        // The refresh is a second post, again for page 1, and the list holds 21 rows rather than
        // 42, so the old rows were replaced.
        assertEquals(2, b.posts(P).size());
        assertEquals("1", b.posts(P).get(1).get("p"));
        assertEquals(21, count());
        // A refused refresh empties the list; after a scroll forces layout no child views remain.
        refuse();
        drag(50, 350);
        settle();
        rv.scrollBy(0, 500);
        assertEquals(0, rv.getChildCount());
    }

    /** A pull up at the end appends page 2; its short page ends loading. */
    @Test
    public void pullUpAppendsLastPage() throws Exception {
        open();
        // A pull up at the end of the list asks for page 2.
        drag(350, 50);
        settle();
        assertEquals("2", b.posts(P).get(1).get("p"));
        // Page 2 brings 5 goods, so 21 + 5 = 26 rows, the last at position 25.
        assertEquals(26, count());
        assertEquals("果冻布丁", t(25, R.id.item_food_area_title_tv));
        // That page was short, so loading has ended: another pull up sends no third post and
        // leaves no dialog showing.
        drag(350, 50);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, b.posts(P).size());
    }

    /** Tapping a goods row opens that goods item's detail. */
    @Test
    public void rowOpensDetail() throws Exception {
        open();
        // Row 3 is a goods row; its click starts WebActivity with a url ending in that goods
        // item's gid.
        row(3).findViewById(R.id.item_food_area_ll).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").endsWith("?gid=10003"));
    }

    /** A refused reply toasts its msg and keeps the list and the page; back closes. */
    @Test
    public void refusedReplyAndBack() throws Exception {
        open();
        // A refused page 2 toasts the backend's msg and leaves the 21 rows as they were.
        refuse();
        drag(350, 50);
        settle();
        assertEquals("链接中没有 sku", ShadowToast.getTextOfLatestToast());
        assertEquals(21, count());
        // With base_url restored, the retry still asks for page 2, so the refused request did not
        // advance the page counter.
        SPUtils.setPrefString(app, "base_url", b.baseUrl());
        drag(350, 50);
        settle();
        assertEquals("2", b.posts(P).get(1).get("p"));
        a.findViewById(R.id.activity_food_area_back_iv).performClick();
        assertTrue(a.isFinishing());
    }

    /** Sales format: empty = 0, below 10000 as is, 万 and 亿 units, non-numeric as is. */
    @Test
    public void salesFormat() throws Exception {
        open();
        // Row i + 1 must show 已售, the formatted value and 件; row 0 is the banner, so goods start
        // at 1.
        String[] s = {"0", "9999", "2万", "3亿", "abc"};
        for (int i = 0; i < 5; i++) {
            assertEquals("已售" + s[i] + "件", t(i + 1, R.id.item_food_area_sold_tv));
        }
    }

    /** Request rules: setParams2 adds the token, setParams3 not; a failed request is no success and toasts. */
    @Test
    public void netRules() throws Exception {
        List<Boolean> res = new ArrayList<>();
        // Each reply is judged by NetResult.isSuccess and recorded in order, so res lines up with
        // the requests one to one.
        NetAccess.NetAccessListener l = (ok, r, e, f) -> res.add(NetResult.isSuccess(app, ok, r, e));
        Map<String, String> m = new HashMap<>();
        m.put("url", "u");
        new NetAccess(app).setParams2(m).byPost(Urls.WEB_GET_ITF, l);
        // Requests complete asynchronously; waiting for each result before the next request keeps
        // res and the backend's posts in request order.
        idleUntil(() -> res.size() == 1);
        new NetAccess(app).setParams3(m).byPost(Urls.WEB_GET_ITF, l);
        idleUntil(() -> res.size() == 2);
        // Port 1 on localhost is expected to have no listener, so the third request fails without
        // reaching the backend and isSuccess reports false with the failure toast.
        SPUtils.setPrefString(app, "base_url", "http://127.0.0.1:1");
        new NetAccess(app).setParams3(m).byPost(Urls.WEB_GET_ITF, l);
        idleUntil(() -> res.size() == 3);
        assertEquals(asList(true, true, false), res);
        m.put("token", "tk");
        // The backend saw only the first two posts: the setParams2 one with the stored token
        // added, and the setParams3 one with url alone.
        assertEquals(m, b.posts(Urls.WEB_GET_ITF).get(0));
        m.remove("token");
        assertEquals(m, b.posts(Urls.WEB_GET_ITF).get(1));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }
}
