/*
 * Opens AllTagActivity against the shared BackendServer, waits until its list shows exactly one
 * row, then checks the "My tags" title and that the back button finishes the activity.
 */
package com.cyrimex.community.ui.discover;

import com.cyrimex.community.R;
import com.cyrimex.community.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AllTagActivityTest {

    @Test
    public void listsTheFollowedTagsAndBackCloses() {
        AllTagActivity activity = Robolectric.buildActivity(AllTagActivity.class).setup().get();
        Wait.until(() -> activity.refreshLayout.getRecyclerView().getChildCount() == 1);
        assertEquals("My tags", activity.tv_title.getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
