/*
 * Robolectric tests of the group buy screen: a left list of 13 primary categories drives a pager
 * of category pages, each with a hot strip, a sectioned secondary list and a popup grid opened by
 * an arrow. Each test gets a fresh activity, and the decor view is laid out at 200 by 1200 after
 * each change so the RecyclerViews bind holders before rows are looked up. The visible page is the
 * child fragment, inside the activity's first fragment, whose user visible hint is set.
 */
package com.talvonex.hry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.talvonex.hry.groupbuy.GroupBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {
    /**
     * Text and stroke colors that mark the checked and unchecked items.
     */
    static final int ORANGE = Color.parseColor("#FF8400"), GREY = Color.parseColor("#999999");
    /**
     * JUnit makes a new instance per test, so each test starts with a freshly set up activity.
     */
    GroupBuyActivity a = Robolectric.buildActivity(GroupBuyActivity.class).setup().get();
    View root = a.getWindow().getDecorView();

    void lay() {
        // Measures and lays out the whole window; without it newly bound rows have no view holder
        // and row would fail on a null holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 1200);
    }

    View row(View v, int id, int pos) {
        return ((RecyclerView) v.findViewById(id)).findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Only the pager page currently shown has its user visible hint set; null when none has.
     */
    Fragment page() {
        for (Fragment f : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments())
            if (f.getUserVisibleHint()) return f;
        return null;
    }

    void checkPrimary(int pos, boolean on) {
        View r = row(root, R.id.rv_primary, pos);
        // A checked primary row shows its marker view on a white background; an unchecked one
        // hides the marker and uses #F8F8F8.
        assertEquals(on ? View.VISIBLE : View.GONE, r.findViewById(R.id.view_checked).getVisibility());
        assertEquals(on ? Color.WHITE : Color.parseColor("#F8F8F8"), ((ColorDrawable) r.findViewById(R.id.tv_classification).getBackground()).getColor());
    }

    /** The left list moves the check and switches the pager; swipes do nothing. */
    @Test
    public void primaryCategories() {
        lay();
        assertEquals(13, ((RecyclerView) root.findViewById(R.id.rv_primary)).getAdapter().getItemCount());
        checkPrimary(0, true);
        checkPrimary(4, false);
        ViewPager vp = root.findViewById(R.id.vp_classification);
        long t = SystemClock.uptimeMillis();
        // Eleven events from x 100 down to 0 in steps of 10 at y 400, with action 0 for DOWN, 1
        // for UP and 2 for MOVE: a left swipe that must leave the pager on item 0.
        for (int i = 0; i <= 10; i++)
            vp.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 10 ? 1 : 2, 100 - i * 10, 400, 0));
        lay();
        assertEquals(0, vp.getCurrentItem());
        // Page ids are one above the position: position 0 has "1", and row 4 gives "5" below.
        assertEquals("1", page().getArguments().getString("id"));
        // Clicking the same row twice must keep it checked and the page unchanged rather than
        // toggle anything back.
        for (int k = 0; k < 2; k++) {
            row(root, R.id.rv_primary, 4).performClick();
            lay();
            checkPrimary(4, true);
            checkPrimary(0, false);
            assertEquals("5", page().getArguments().getString("id"));
        }
    }

    int hot(View v, int pos) {
        return ((TextView) row(v, R.id.rv_hot, pos)).getCurrentTextColor();
    }

    SuperButton sb(View v, int pos) {
        return (SuperButton) row(v, R.id.rv_classification, pos);
    }

    /** Hot strip and 88 secondary rows; a hot tap moves the check in strip and popup, scrolls it to the start and the rows to that category. */
    @Test
    public void hotCategories() {
        lay();
        View v = page().getView();
        RecyclerView hotRv = v.findViewById(R.id.rv_hot), sec = v.findViewById(R.id.rv_secondary);
        // Eight hot items, the first checked in orange and the rest grey.
        assertEquals(8, hotRv.getAdapter().getItemCount());
        assertEquals(ORANGE, hot(v, 0));
        assertEquals(GREY, hot(v, 1));
        assertEquals(88, sec.getAdapter().getItemCount());
        // Rows 0, 11, 22 and so on are type 1 and carry section names, the rest type 2, so 88 rows
        // make eight sections of a name and ten items.
        for (int i = 0; i < 88; i++) assertEquals(i % 11 == 0 ? 1 : 2, sec.getAdapter().getItemViewType(i));
        assertEquals("方便速食", ((TextView) row(v, R.id.rv_secondary, 0)).getText().toString());
        // Hot item 2 is tapped, then the arrow opens the popup grid so its buttons have holders
        // for the checks below.
        row(v, R.id.rv_hot, 2).performClick();
        v.findViewById(R.id.iv_arrow).performClick();
        lay();
        // The hot strip scrolls so item 2 comes first, and the secondary list scrolls to 2 * 11 =
        // 22, the name row of the third section.
        assertEquals(2, ((LinearLayoutManager) hotRv.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(22, ((LinearLayoutManager) sec.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("粮油米面", ((TextView) row(v, R.id.rv_secondary, 22)).getText().toString());
        assertEquals(ORANGE, hot(v, 2));
        // The popup grid follows the hot pick: button 2 orange, button 0 grey.
        assertEquals(GREY, sb(v, 0).getCurrentTextColor());
        assertEquals(ORANGE, sb(v, 2).getCurrentTextColor());
    }

    /**
     * Checks the popup state: grid and translucent cover visible with the up arrow, or both gone
     * with the down arrow.
     */
    void open(View v, boolean on) {
        assertEquals(on ? View.VISIBLE : View.GONE, v.findViewById(R.id.rv_classification).getVisibility());
        assertEquals(on ? View.VISIBLE : View.GONE, v.findViewById(R.id.view_translucent).getVisibility());
        assertEquals(on ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down, shadowOf(((ImageView) v.findViewById(R.id.iv_arrow)).getDrawable()).getCreatedFromResId());
    }

    /** The arrow opens and closes the popup grid; the translucent view or a pick closes it. */
    @Test
    public void popupGrid() {
        lay();
        View v = page().getView(), arrow = v.findViewById(R.id.iv_arrow);
        // Opens, closes, opens again and closes through the translucent cover, checking the state
        // after each close.
        arrow.performClick();
        open(v, true);
        arrow.performClick();
        open(v, false);
        arrow.performClick();
        v.findViewById(R.id.view_translucent).performClick();
        open(v, false);
        arrow.performClick();
        // With the grid laid out, the checked button 0 has an orange stroke and the others grey.
        lay();
        assertEquals(ORANGE, shadowOf((GradientDrawable) sb(v, 0).getBackground()).getStrokeColor());
        assertEquals(GREY, shadowOf((GradientDrawable) sb(v, 1).getBackground()).getStrokeColor());
        // Picking button 1 closes the popup; reopening shows button 1 in orange text and button 0
        // grey in text and stroke.
        sb(v, 1).performClick();
        open(v, false);
        arrow.performClick();
        lay();
        assertEquals(ORANGE, sb(v, 1).getCurrentTextColor());
        assertEquals(GREY, sb(v, 0).getCurrentTextColor());
        assertEquals(GREY, shadowOf((GradientDrawable) sb(v, 0).getBackground()).getStrokeColor());
    }
}
