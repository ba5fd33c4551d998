/*
 * Renders one ranking row through RankingListAdapter and checks the text of each field, so the row
 * layout, its view ids and its string resources must all resolve in the Robolectric build.
 */
package com.torrabex.app.mlc.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.RankingItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: a first-commit adapter inflates its layout and strings by R.java's ids. */
@RunWith(RobolectricTestRunner.class)
public class RankingListAdapterTest {

    @Test
    public void rowShowsRankNameProgressAndScore() {
        RankingItem item = new RankingItem();
        item.position = "3";
        item.nickname = "li";
        item.finish = "4";
        item.all = "12";
        item.score = "88";
        ArrayList<RankingItem> items = new ArrayList<RankingItem>();
        items.add(item);

        // getView gets both a null convertView and a null parent, so the adapter has to inflate
        // the row without a parent.
        View row = new RankingListAdapter(RuntimeEnvironment.getApplication(), items).getView(0, null, null);

        // The position 3 becomes rank text, finish and all are joined as finish/all, and the score
        // gets a suffix character.
        assertEquals("第三名", ((TextView) row.findViewById(R.id.item_ph)).getText().toString());
        assertEquals("li", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("4/12", ((TextView) row.findViewById(R.id.item_finish)).getText().toString());
        assertEquals("88分", ((TextView) row.findViewById(R.id.item_score)).getText().toString());
    }
}
