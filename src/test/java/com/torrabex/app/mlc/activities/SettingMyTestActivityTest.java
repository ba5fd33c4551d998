package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My tests (4424): the unfinished tab lists the tests of the user's courses and starts one. */
@RunWith(RobolectricTestRunner.class)
public class SettingMyTestActivityTest {

    @Test
    public void unfinishedTestsOpenTheTest() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "carol");
        final SettingMyTestActivity a = Robolectric.buildActivity(SettingMyTestActivity.class).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                GridView g = unfinished(a);
                return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 3;
            }
        });
        GridView grid = unfinished(a);
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.testbtn).performClick();
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("1", test.getStringExtra("courseid"));
    }

    private static GridView unfinished(SettingMyTestActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        if (pager == null || pager.getChildCount() == 0) {
            return null;
        }
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        return page == null ? null : (GridView) page.findViewById(R.id.gridview);
    }
}
