/*
 * Robolectric tests of the course list screen and the project detail it opens, against the
 * backend. A logged-out user gets only the no-data image and no list at all. For a logged-in
 * seeded user, the test waits for five list rows (the carousel header plus four courses), opens a
 * course row and then a carousel project. It then builds the project detail from that intent and
 * waits for its two rows.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.widget.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My courses (4104 + the 4137 project carousel) and project detail (4136) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomActivityTest {

    @Test
    public void loggedOutUserGetsNoDataView() throws Exception {
        ClassRoomActivity a = Robolectric.buildActivity(ClassRoomActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.noClassroomdataimg).getVisibility());
        // The list view is absent entirely, not merely empty.
        assertEquals(null, a.findViewById(R.id.list));
    }

    @Test
    public void coursesWithProjectCarouselOpenCourseAndProject() throws Exception {
        // Logging in before building the activity makes its onCreate take the logged-in path.
        TestBackend.login(RuntimeEnvironment.getApplication(), "carol");
        final ClassRoomActivity a = Robolectric.buildActivity(ClassRoomActivity.class).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                // The list is looked up again on every poll because it does not exist until the
                // data arrives.
                ListView list = (ListView) a.findViewById(R.id.list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        ListView list = (ListView) a.findViewById(R.id.list);
        // 4 courses and the carousel header; 4 rows are a short page, so paging has ended
        assertEquals(a.getString(R.string.no_data), ((TextView) a.findViewById(R.id.pull_to_load_text)).getText().toString());
        // Position 1, since position 0 is the carousel header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Java 入门", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        row.findViewById(R.id.item_bg).performClick();
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassRoomDetailMediayActivity.class.getName(), course.getComponent().getClassName());
        // The course row passes its chapter id as the chapterid extra.
        assertEquals("1011", course.getStringExtra("chapterid"));

        ViewFlow carousel = (ViewFlow) a.findViewById(R.id.viewflow);
        // The carousel's selected page image opens that project.
        carousel.getSelectedView().findViewById(R.id.class_room_ad_item_img).performClick();
        Intent project = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassRoomProjectDetailActivity.class.getName(), project.getComponent().getClassName());

        // Built from the started intent so its extras reach the detail screen.
        final ClassRoomProjectDetailActivity detail = Robolectric.buildActivity(ClassRoomProjectDetailActivity.class, project).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                ListView l = (ListView) detail.findViewById(R.id.list);
                return l.getAdapter() != null && l.getAdapter().getCount() == 2;
            }
        });
        // The class count text must be formatted with 2, matching the two rows waited for.
        assertEquals(detail.getString(R.string.class_detail_class_num, 2),
                ((TextView) detail.findViewById(R.id.class_num)).getText().toString());
        // view_type 2 hides only the column header row, not the project's figures
        assertTrue(detail.findViewById(R.id.class_num).isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.item_title).getVisibility());
    }
}
