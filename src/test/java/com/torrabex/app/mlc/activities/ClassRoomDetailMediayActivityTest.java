package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Course detail (4105: lesson strip) and its discussion tab (4112 list, 4117 post, 4165 praise). */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomDetailMediayActivityTest {

    private ClassRoomDetailMediayActivity open() throws Exception {
        Intent intent = new Intent().putExtra("chapterid", "1011");
        final ClassRoomDetailMediayActivity a = Robolectric.buildActivity(ClassRoomDetailMediayActivity.class, intent).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return ((LinearLayout) a.findViewById(R.id.scroll_layout)).getChildCount() == 3;
            }
        });
        return a;
    }

    @Test
    public void guestSeesLessonsButMustLogInToPost() throws Exception {
        ClassRoomDetailMediayActivity a = open();
        ((EditText) a.findViewById(R.id.send_msg_edit)).setText("好课");
        a.findViewById(R.id.talk_submit).performClick();
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text);
        assertEquals("您尚未登录不能参与讨论，请先登录!", text.getText().toString());
    }

    @Test
    public void postedDiscussionIsListedAndCanBePraised() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "bob");
        final ClassRoomDetailMediayActivity a = open();
        final String msg = "讲得清楚 " + System.nanoTime();
        // the discussion tab
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildAt(1).performClick();
        EditText edit = (EditText) a.findViewById(R.id.send_msg_edit);
        edit.setText(msg);
        a.findViewById(R.id.talk_submit).performClick();
        final ListView list = (ListView) a.findViewById(R.id.list);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() > 0 && msg.equals(((TextView) list.getAdapter()
                        .getView(0, null, list).findViewById(R.id.item_content)).getText().toString());
            }
        });
        assertEquals("", edit.getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_zan).performClick();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return "1".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_zan_num)).getText().toString());
            }
        });
        assertEquals(false, list.getAdapter().getView(0, null, list).findViewById(R.id.item_zan).isClickable());
    }
}
