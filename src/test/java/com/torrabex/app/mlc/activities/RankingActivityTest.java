package com.torrabex.app.mlc.activities;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(View.GONE, a.findViewById(R.id.table_bar).getVisibility());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(a.getString(R.string.ranking_item_title, "平台"),
                ((TextView) a.findViewById(R.id.item_project_title)).getText().toString());
    }

    @Test
    public void enterpriseUserSeesProjectAndCompanyPages() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "bob");
        final RankingActivity a = Robolectric.buildActivity(RankingActivity.class).setup().get();
        TestBackend.idleUntil(new TestBackend.Condition() {
            public boolean met() {
                ViewPager p = (ViewPager) a.findViewById(R.id.pager);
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
