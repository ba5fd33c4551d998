package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.view.UnScrollViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course test (4119 load, 4120 DES-encrypted submit) of seed course 1: B / A,C / B, scores 40/30/30. */
@RunWith(RobolectricTestRunner.class)
public class CourseTestActivityTest {

    private CourseTestActivity start() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "alice");
        Intent intent = new Intent().putExtra("courseid", "1").putExtra("course_title", "Java 入门");
        final CourseTestActivity a = Robolectric.buildActivity(CourseTestActivity.class, intent).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                UnScrollViewPage pager = (UnScrollViewPage) a.findViewById(R.id.pager);
                return pager.getAdapter() != null && pager.getChildCount() == 3;
            }
        });
        return a;
    }

    /** Taps the options (0 = A) of question q on its page. */
    private void choose(CourseTestActivity a, int q, int... options) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((UnScrollViewPage) a.findViewById(R.id.pager)).getAdapter();
        ListView list = (ListView) pages.getItem(q).getView().findViewById(R.id.list);
        for (int o : options) {
            list.getAdapter().getView(1 + o, null, list).findViewById(R.id.item_img).performClick();
        }
    }

    private void submit(final CourseTestActivity a) throws Exception {
        a.findViewById(R.id.pager_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return a.findViewById(R.id.course_test_submit_view).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void nextNeedsAnAnswerAndAllRightPasses() throws Exception {
        CourseTestActivity a = start();
        a.findViewById(R.id.pager_next).performClick();
        assertEquals(a.getString(R.string.course_test_no_answar), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((UnScrollViewPage) a.findViewById(R.id.pager)).getCurrentItem());

        choose(a, 0, 1);
        a.findViewById(R.id.pager_next).performClick();
        assertEquals(1, ((UnScrollViewPage) a.findViewById(R.id.pager)).getCurrentItem());
        choose(a, 1, 0, 2);
        a.findViewById(R.id.pager_next).performClick();
        choose(a, 2, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pager_submit).getVisibility());
        submit(a);
        assertEquals("100", ((TextView) a.findViewById(R.id.course_score)).getText().toString());
        assertEquals(a.getString(R.string.course_test_pass_yes), ((TextView) a.findViewById(R.id.course_score_result_tip)).getText().toString());
    }

    @Test
    public void wrongAnswersScoreOnlyTheRightOnesAndFailBelowSixty() throws Exception {
        CourseTestActivity a = start();
        choose(a, 0, 0);
        a.findViewById(R.id.pager_next).performClick();
        choose(a, 1, 0, 2);
        a.findViewById(R.id.pager_next).performClick();
        choose(a, 2, 0);
        submit(a);
        assertEquals("30", ((TextView) a.findViewById(R.id.course_score)).getText().toString());
        assertEquals(a.getString(R.string.course_test_pass_no), ((TextView) a.findViewById(R.id.course_score_result_tip)).getText().toString());

        // "view questions": every page tells right from wrong
        a.findViewById(R.id.show_test).performClick();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((UnScrollViewPage) a.findViewById(R.id.pager)).getAdapter();
        assertEquals("X", ((TextView) pages.getItem(0).getView().findViewById(R.id.erro_tip_is_error)).getText().toString());
        assertEquals("√", ((TextView) pages.getItem(1).getView().findViewById(R.id.erro_tip_is_error)).getText().toString());
    }
}
