/*
 * Robolectric tests of the course detail screen for chapter 1011, as a guest and as a new user.
 * open() builds the activity and waits until the lesson strip has three children. The guest test
 * checks that posting shows a login dialog. The logged-in test opens the discussion tab, waits for
 * its first page, and posts a message until it tops the list. It then praises that message once
 * and sees a second praise from a stale row refused. Finally it opens the author's profile and
 * shares the lesson, checking each step through rows, toasts, dialogs and started intents.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.activity.UserDetailInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Course detail (4105: lesson strip) and its discussion tab (4112 list, 4117 post, 4165 praise), share to the circle. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomDetailMediayActivityTest {

    /**
     * Uses whatever login LocalStore holds, so callers log in first when they need to.
     */
    private ClassRoomDetailMediayActivity open() throws Exception {
        Intent intent = new Intent().putExtra("chapterid", "1011");
        final ClassRoomDetailMediayActivity a = Robolectric.buildActivity(ClassRoomDetailMediayActivity.class, intent).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                // Three lesson views in scroll_layout mark the course answer as applied.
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
    public void postedDiscussionIsListedPraisedOnceAndSharedToCircle() throws Exception {
        TestBackend.newUser(RuntimeEnvironment.getApplication());
        final ClassRoomDetailMediayActivity a = open();
        final String msg = "讲得清楚 " + System.nanoTime();
        // the discussion tab
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildAt(1).performClick();
        // its first page shows before the user posts (a page that comes in after the post is added to the reloaded one)
        final Object talk = ((java.util.List<?>) ReflectionHelpers.getField(a, "mContentList")).get(1);
        // The discussion page object is taken from mContentList position 1, and its private index
        // is read by reflection. A value above 0 means its first page has loaded.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return ReflectionHelpers.<Integer>getField(talk, "index") > 0;
            }
        });
        EditText edit = (EditText) a.findViewById(R.id.send_msg_edit);
        shadowOf(a).setCurrentFocus(edit); // the user's tap into the box
        edit.setText(msg);
        // Submits the message and waits for the reloaded list to show it as row 0.
        a.findViewById(R.id.talk_submit).performClick();
        final ListView list = (ListView) a.findViewById(R.id.list);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() > 0 && msg.equals(((TextView) list.getAdapter()
                        .getView(0, null, list).findViewById(R.id.item_content)).getText().toString());
            }
        });
        // A successful post clears the input box.
        assertEquals("", edit.getText().toString());
        // This row view is kept so it can be clicked again later, after fresh rows no longer allow
        // praise.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.item_zan).performClick();
        // Each poll inflates a fresh row so the updated praise count is read.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return "1".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_zan_num)).getText().toString());
            }
        });
        // A fresh row for a praised message is no longer clickable.
        assertEquals(false, list.getAdapter().getView(0, null, list).findViewById(R.id.item_zan).isClickable());
        // a stale row praises again: the backend answers 50003
        row.findViewById(R.id.item_zan).performClick();
        // The backend refuses the repeated praise. The test waits for that refusal toast.
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return "你已点过赞，不能重复点赞!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The count stays at 1 after the refused praise.
        assertEquals("1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_zan_num)).getText().toString());

        // the author's head opens the profile
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_head).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The author is the logged-in user, so the profile intent carries their zttid.
        assertEquals(LocalStore.getInstance().getUserInfo(a).zttid, profile.getStringExtra("zttid"));

        // share the selected lesson to the circle
        a.findViewById(R.id.topbar_shar).performClick();
        // The latest dialog is the share dialog that the share button just opened.
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.ztt_share_msgedit)).setText("一起学");
        // Confirming sends the share. The test then waits for the success toast.
        share.findViewById(R.id.ztt_share_dialog_ok).performClick();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return "分享成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
