/*
 * Drives search from the key screen through to a course. SearchActivity is built, and the test
 * idles until the tags from TestBackend have replaced the default keys. A key click starts
 * SearchResultActivity with the key in the SEARCH extra, and that screen is built from the same
 * intent. The result grid is polled until it holds one item, pullUp() feeds a drag to the
 * pull-refresh view, and a click on the item must start ClassRoomDetailMediayActivity. The other
 * test checks that an empty key only toasts and starts nothing.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search: the server's tags replace the default keys; a key opens the paged result grid; a result opens the course. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void tagSearchShowsResultsAndOpensCourse() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                // The first key reads "Java" once the tags have arrived, so the wait ends when the
                // replacement is done.
                return "Java".equals(((TextView) search.findViewById(R.id.search_1)).getText().toString());
            }
        });
        // the seven default keys are all replaced by the seven seed tags
        assertEquals("入门", ((TextView) search.findViewById(R.id.search_7)).getText().toString());
        search.findViewById(R.id.search_1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        // The key travels to the result screen in the SEARCH extra.
        assertEquals("Java", intent.getStringExtra(SearchActivity.SEARCH));

        final SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final GridView grid = (GridView) result.findViewById(R.id.gridview);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        // one result is a short page: pulling up asks for no further page (its empty answer would toast)
        pullUp(result.findViewById(R.id.main_pull_refresh_view));
        // The real-time sleep and the idle give any delayed load-more callback time to run. Only
        // then are no toast and an unchanged count of 1 checked.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        // performItemClick runs the grid's item listener as a tap would; the detail intent must
        // carry chapterid "1011" from the single result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(ClassRoomDetailMediayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1011", detail.getStringExtra("chapterid"));
    }

    @Test
    public void emptyKeyIsRefused() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_msg)).setText("");
        search.findViewById(R.id.search_button).performClick();
        assertEquals(search.getString(R.string.search_no_msg), ShadowToast.getTextOfLatestToast());
        // A refused key starts no activity, so the queue of started activities is empty.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** A finger drags the view's content up by 300 px (a pull for "load more"). */
    private static void pullUp(View v) {
        // All events share the down time t. The moves come 20 ms apart and UP comes at t + 100,
        // all at the view's horizontal middle.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // y goes 400, 380, 360 and then 100: the total rise of 300 px ends with one long move
        // after two short ones.
        float[] ys = { 400, 380, 360, 100 };
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }
}
