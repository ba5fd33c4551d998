/*
 * Checks the my-tests screen against TestBackend. One test waits for the first pager tab's grid to
 * list the tests of the logged-in user's courses and then starts one. The other posts an attempt
 * over HTTP and then opens it from the second tab. Both find each tab's grid through the fragment
 * tag the pager gives it, and both poll with TestBackend.idleUntil until the backend's rows are
 * shown.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendSubmitTestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** My tests (4424): the unfinished tab lists the tests of the user's courses and starts one; a finished one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SettingMyTestActivityTest {

    @Test
    public void unfinishedTestsOpenTheTest() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "carol");
        // the tabs come back, each with its own list, after a restart
        final SettingMyTestActivity a = Robolectric.buildActivity(SettingMyTestActivity.class).setup().recreate().get();
        // Three rows are expected for this account's courses; the poll goes on while the page, its
        // adapter or the rows are missing.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                GridView g = unfinished(a);
                return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 3;
            }
        });
        GridView grid = unfinished(a);
        // The row is built with a null convertView, so its test button carries the listener that
        // getView attaches. The intent it starts passes the course id as a string.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.testbtn).performClick();
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("1", test.getStringExtra("courseid"));
    }

    @Test
    public void finishedTestOpensItsPage() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // A fresh user has no finished tests, so the single row in the second tab can only come
        // from the attempt posted below.
        TestBackend.newUser(ctx);
        // one attempt at course 1's test, sent as CourseTestActivity sends it
        final boolean[] sent = new boolean[1];
        SendSubmitTestInfo info = new SendSubmitTestInfo();
        info.setCourseid("1");
        info.setScore("0");
        info.setUseranswer(new ArrayList<SendSubmitTestInfo.UserAnswerEntity>());
        // The attempt is posted through the same HTTP helper and JSON form the app uses, with a
        // zero score and no answers; refreshUI marks it as answered.
        XUtilsHttpUtil.doPostHttpRequestByString(ctx, info, JSONObject.toJSONString(info), new XUtilsCallBackListener(info.action) {
            public void refreshUI(Object o) {
                sent[0] = true;
            }
        });
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return sent[0];
            }
        });

        final SettingMyTestActivity a = Robolectric.buildActivity(SettingMyTestActivity.class).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                GridView g = page(a, 1);
                return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 1;
            }
        });
        GridView grid = page(a, 1);
        // performItemClick drives the grid's item click listener for position 0. It opens
        // ZttWebActivity with the course title and a result page URL for test id 1.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ZttWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Java 入门", web.getStringExtra(ZttWebActivity.EXTRA_TITLE));
        assertTrue(web.getStringExtra(ZttWebActivity.EXTRA_URL).endsWith("/test/testsee?testId=1"));
    }

    private static GridView unfinished(SettingMyTestActivity a) {
        return page(a, 0);
    }

    /**
     * Returns the grid of the given tab, or null while the pager has fewer pages than that, the
     * fragment isn't attached yet, or its view isn't built yet. Callers can therefore poll on it.
     */
    private static GridView page(SettingMyTestActivity a, int tab) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        if (pager == null || pager.getChildCount() <= tab) {
            return null;
        }
        // The tag is the one a FragmentPagerAdapter gives each page fragment: the pager's view id
        // and the position, joined as android:switcher:id:position.
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        View page = f == null ? null : f.getView();
        return page == null ? null : (GridView) page.findViewById(R.id.gridview);
    }
}
