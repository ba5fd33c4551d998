/*
 * Checks the ranking screen for two kinds of user that TestBackend sets up: newUser gives a
 * personal user and login with "bob" gives an enterprise user. Each test builds RankingActivity
 * and idles until a reply has been drawn into an item_project_title view, then checks the tab bar,
 * the page count or the tab titles. The middle test also recreates the activity. It then hosts a
 * RankingPageFragment alone in a plain FragmentActivity that is only created, and waits through
 * reflection for the fragment's private datas to fill. Only after that does it start and resume
 * the host and check that the page has been drawn.
 */
package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;
import com.torrabex.app.mlc.fragment.RankingPageFragment;
import com.torrabex.app.mlc.util.ActionMark;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rankings (4116, then 4114/4115 pages): a personal user gets the platform page, an enterprise user two tabs. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @Test
    public void personalUserSeesPlatformRanking() throws Exception {
        TestBackend.newUser(RuntimeEnvironment.getApplication());
        final RankingActivity a = Robolectric.buildActivity(RankingActivity.class).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                return a.findViewById(R.id.item_project_title) != null;
            }
        });
        // A personal user gets no tab bar and a single pager page, titled with the platform value
        // of ranking_item_title.
        assertEquals(View.GONE, a.findViewById(R.id.table_bar).getVisibility());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(a.getString(R.string.ranking_item_title, "平台"),
                ((TextView) a.findViewById(R.id.item_project_title)).getText().toString());
    }

    @Test
    public void rankingPageComesBackAfterARestartAndDrawsAReplyThatCameBeforeItsView() throws Exception {
        TestBackend.newUser(RuntimeEnvironment.getApplication());
        final ActivityController<RankingActivity> c = Robolectric.buildActivity(RankingActivity.class).setup();
        // After recreate(), the pager's first page is found under the tag that the support
        // FragmentPagerAdapter gives it, "android:switcher:<pager id>:<position>". Its view must
        // hold a drawn row, or the wait never ends.
        c.recreate();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                android.support.v4.app.Fragment f = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
                return f != null && f.getView() != null && f.getView().findViewById(R.id.item_project_title) != null;
            }
        });

        // a page whose ranking arrives while its screen is only created gets drawn once it shows
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        final RankingPageFragment page = new RankingPageFragment(ActionMark.RANKING_PLATFORM);
        // The fragment is added and its transaction executed while the host is only created, so
        // the reply can arrive before the host starts.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        // datas is private; reading it by reflection shows when the reply has been stored in the
        // page.
        final Field datas = RankingPageFragment.class.getDeclaredField("datas");
        datas.setAccessible(true);
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                try {
                    return datas.get(page) != null;
                } catch (IllegalAccessException e) {
                    // An access failure fails the test at once instead of looping in the wait.
                    throw new AssertionError(e);
                }
            }
        });
        // The host starts and resumes only now, and the row title must then be in the page's view.
        host.start().resume();
        assertNotNull(page.getView().findViewById(R.id.item_project_title));
    }

    @Test
    public void enterpriseUserSeesProjectAndCompanyPages() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "bob");
        final RankingActivity a = Robolectric.buildActivity(RankingActivity.class).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                ViewPager p = (ViewPager) a.findViewById(R.id.pager);
                // The strip is read only once both pages are attached and a row title is drawn.
                return p != null && p.getChildCount() == 2 && a.findViewById(R.id.item_project_title) != null;
            }
        });
        assertEquals(View.VISIBLE, a.findViewById(R.id.table_bar).getVisibility());
        // the tab strip shows both titles
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) a.findViewById(R.id.tab_indicator)).getChildAt(0);
        assertEquals("项目排名", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("公司排名", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
