/*
 * Drives the course test screen for course "1" end to end under Robolectric. start() sets up a new
 * user through TestBackend, opens the activity and waits until the pager holds all three question
 * pages. choose() taps option rows on a page, passSeconds() advances the main looper clock one
 * second at a time, and submit() confirms the dialog and waits for the result view. Tests call
 * these in that order, then read the score, the pass tip and the toasts. The controller field
 * keeps the lifecycle of the last started activity so a test can pause and resume it, and one test
 * builds the option adapter on its own, with no activity.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.adapter.CourseItemListAdapter;
import com.torrabex.app.mlc.remote.response.TestInfo;
import com.torrabex.app.mlc.view.UnScrollViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The course test (4119 load, 4120 DES-encrypted submit, countdown, leaving) of seed course 1: B / A,C / B, scores 40/30/30. */
@RunWith(RobolectricTestRunner.class)
public class CourseTestActivityTest {

    /**
     * Set by start() and kept so a test can later drive the same activity through pause, stop,
     * start and resume.
     */
    private ActivityController<CourseTestActivity> controller;

    private CourseTestActivity start() throws Exception {
        TestBackend.newUser(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("courseid", "1").putExtra("course_title", "Java 入门");
        // setup() takes the activity through create, start and resume in one call, so the only
        // thing left to wait for is the questions.
        controller = Robolectric.buildActivity(CourseTestActivity.class, intent).setup();
        final CourseTestActivity a = controller.get();
        // The pages fill in asynchronously, so this idles until the pager has an adapter and three
        // attached child pages. With fewer pages attached, choose() could not reach the views of a
        // later question.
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
        // getItem(q) must hand back the page's live fragment, because its view is read at once; a
        // newly built fragment would have no view yet.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((UnScrollViewPage) a.findViewById(R.id.pager)).getAdapter();
        ListView list = (ListView) pages.getItem(q).getView().findViewById(R.id.list);
        for (int o : options) {
            // The list's adapter here has one row ahead of the options (the bare adapter in
            // anEmptyOptionKeepsTheShownLetters starts its options at 0), so option o sits at
            // position 1 + o. For example, choose(a, 1, 0, 2) clicks rows 1 and 3, which are
            // options A and C.
            list.getAdapter().getView(1 + o, null, list).findViewById(R.id.item_img).performClick();
        }
    }

    /** The countdown ticks once a second, each tick posting the next. */
    private static void passSeconds(int n) {
        // Idles n + 1 seconds, one more than n, which leaves a second of margin after the last
        // tick that is due. For example, passSeconds(30 * 60) idles 1801 seconds.
        for (int i = 0; i <= n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
    }

    private void submit(final CourseTestActivity a) throws Exception {
        // The click only opens a confirmation dialog; the answers go out once that dialog's
        // dialog_button is clicked.
        a.findViewById(R.id.pager_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        // The reply comes back asynchronously, so the helper returns only once the result view is
        // visible.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return a.findViewById(R.id.course_test_submit_view).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void nextNeedsAnAnswerAndAllRightPasses() throws Exception {
        CourseTestActivity a = start();
        // With nothing chosen, next must toast and leave the pager on page 0.
        a.findViewById(R.id.pager_next).performClick();
        assertEquals(a.getString(R.string.course_test_no_answar), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((UnScrollViewPage) a.findViewById(R.id.pager)).getCurrentItem());

        // The right answers B / A,C / B as option indices are 1 / 0,2 / 1, so all three are right
        // and score 40 + 30 + 30 = 100.
        choose(a, 0, 1);
        a.findViewById(R.id.pager_next).performClick();
        assertEquals(1, ((UnScrollViewPage) a.findViewById(R.id.pager)).getCurrentItem());
        choose(a, 1, 0, 2);
        a.findViewById(R.id.pager_next).performClick();
        choose(a, 2, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pager_submit).getVisibility());
        submit(a);
        // A full score shows as the text "100" together with the pass tip.
        assertEquals("100", ((TextView) a.findViewById(R.id.course_score)).getText().toString());
        assertEquals(a.getString(R.string.course_test_pass_yes), ((TextView) a.findViewById(R.id.course_score_result_tip)).getText().toString());
    }

    @Test
    public void wrongAnswersScoreOnlyTheRightOnesAndFailBelowSixty() throws Exception {
        CourseTestActivity a = start();
        // The answers A / A,C / A leave only question 2 right, so the score is 30 of 100, which is
        // below 60 and fails.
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
        // Question 1 was answered wrong and shows X; question 2 was right and shows the check
        // mark.
        assertEquals("X", ((TextView) pages.getItem(0).getView().findViewById(R.id.erro_tip_is_error)).getText().toString());
        assertEquals("√", ((TextView) pages.getItem(1).getView().findViewById(R.id.erro_tip_is_error)).getText().toString());

        // leaving and coming back resumes the clock, but a submitted test is not submitted again at 0
        controller.pause().stop().start().resume();
        // 31 minutes outlasts the 30:00 clock, so any automatic submit at zero would have shown
        // its toast by now.
        passSeconds(31 * 60);
        assertNotEquals(a.getString(R.string.course_countdown_stop), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeUpSubmitsByItself() throws Exception {
        final CourseTestActivity a = start();
        // The clock starts at 30:00. After 30 * 60 seconds (plus passSeconds' extra second) it
        // reaches zero, toasts and submits with no answers chosen, which scores 0.
        assertEquals("30:00", ((TextView) a.findViewById(R.id.countdown)).getText().toString());
        passSeconds(30 * 60);
        assertEquals(a.getString(R.string.course_countdown_stop), ShadowToast.getTextOfLatestToast());
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return a.findViewById(R.id.course_test_submit_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("0", ((TextView) a.findViewById(R.id.course_score)).getText().toString());
    }

    @Test
    public void anEmptyOptionKeepsTheShownLetters() throws Exception {
        // a question without option A: its options read B and C
        TestInfo q = new TestInfo();
        q.type = "1";
        // With item_a empty, the first shown option is B, and it must keep the letter B instead of
        // being relabelled A.
        q.item_a = "";
        q.item_b = "x";
        q.item_c = "y";
        q.anwser = "B";
        q.score = "5";
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The adapter stands alone here, so position 0 is the first option shown.
        View first = new CourseItemListAdapter(RuntimeEnvironment.getApplication(), q).getView(0, null, list);
        assertEquals("B、  x", ((TextView) first.findViewById(R.id.item_text)).getText().toString());
        // Clicking records the letter B as the user answer; it matches anwser, so getScore returns
        // the full 5.
        first.findViewById(R.id.item_img).performClick();
        assertEquals("B", q.getUserAnswer());
        assertEquals(5, q.getScore());
    }

    @Test
    public void leavingAsksFirst() throws Exception {
        CourseTestActivity a = start();
        // Back is sent straight to onKeyDown, which opens a confirmation dialog instead of
        // finishing.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        // Only the confirm button finishes the activity, and it sets result code 1002.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1002, shadowOf(a).getResultCode());
    }
}
