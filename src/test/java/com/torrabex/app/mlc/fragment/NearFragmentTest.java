/*
 * Hosts NearFragment in a bare FragmentActivity and checks what the find tab builds from
 * TestBackend answers: the college blocks, the banner and its tap, the category tabs, and the more
 * link into NearMoreClassActivity. Each stage is awaited with TestBackend.idleUntil because the
 * fragment fills its views from background answers.
 */
package com.torrabex.app.mlc.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.activities.NearMoreClassActivity;
import com.torrabex.app.widget.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find tab against the backend stand-in: banner (tap by type), colleges with their courses, "more" and its paged list. */
@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest {

    @Test
    public void findTabShowsBannerAndCollegesAndMoreEndsOnShortPage() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added over the activity's content view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NearFragment()).commit();
        // The wait ends when two college blocks are in near_bottom_view; the null check covers the
        // time before the fragment's view exists.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return host.findViewById(R.id.near_bottom_view) != null
                        && ((LinearLayout) host.findViewById(R.id.near_bottom_view)).getChildCount() == 2;
            }
        });
        final ViewFlow banner = (ViewFlow) host.findViewById(R.id.near_viewflow);
        // The banner is filled separately, so its adapter is awaited on its own.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return banner.getAdapter() != null;
            }
        });
        assertEquals(View.VISIBLE, host.findViewById(R.id.near_viewflowindic).getVisibility());
        // position 3000 of 3 pictures is the first, of type "2": a course
        banner.getSelectedView().findViewById(R.id.ad_image).performClick();
        // The banner tap opens the course detail screen with that picture's chapter id.
        Intent course = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassRoomDetailMediayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1011", course.getStringExtra("chapterid"));
        // The first child of the horizontal scroll view holds the category tabs, and two are
        // expected.
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) host.findViewById(R.id.ztt_HorizontalScrollView)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());

        // The first block is the first college, with two courses in its grid; its more link passes
        // the college id as inst_id.
        View first = ((LinearLayout) host.findViewById(R.id.near_bottom_view)).getChildAt(0);
        assertEquals("信息技术学院", ((TextView) first.findViewById(R.id.class_name)).getText().toString());
        assertEquals(2, ((GridView) first.findViewById(R.id.gridview)).getAdapter().getCount());
        first.findViewById(R.id.more_class).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(NearMoreClassActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("inst_id"));

        // 4103 pages by 10: two courses are a short page, so the footer says there is no more.
        final NearMoreClassActivity list = Robolectric.buildActivity(NearMoreClassActivity.class, more).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return ((GridView) list.findViewById(R.id.gridview)).getAdapter().getCount() == 2;
            }
        });
        assertEquals(list.getString(R.string.no_data),
                ((TextView) list.findViewById(R.id.pull_to_load_text)).getText().toString());
    }
}
