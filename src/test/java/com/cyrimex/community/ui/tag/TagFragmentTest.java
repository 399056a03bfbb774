/*
 * Robolectric tests that host TagFragment in a bare FragmentActivity and check its DiscoverAdapter
 * list against the stub BackendServer's tag state. They cover the row layout, clicks that start
 * other screens, retry after a failed load, cursor paging, and reloads triggered by EventBus
 * events and by hiding and showing the fragment. start() attaches the fragment, then takes the
 * list and adapter from its refresh layout. rows() encodes each adapter row as a short string, so
 * a whole layout can be compared in one assertion.
 */
package com.cyrimex.community.ui.tag;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.discover.AllTagActivity;
import com.cyrimex.community.ui.discover.DiscoverAdapter;
import com.cyrimex.community.ui.post.event.TagFollowEvent;
import com.cyrimex.community.ui.post.event.TagRefreshEvent;
import com.cyrimex.community.ui.search.SearchActivity;
import com.cyrimex.community.ui.tagdetail.TagDetailActivity;
import com.cyrimex.stub.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagFragmentTest {
    private FragmentActivity activity;
    private TagFragment fragment;
    private RecyclerView list;
    private DiscoverAdapter adapter;

    private void start() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = TagFragment.newInstance();
        // commitNow runs the transaction synchronously, so getView() on the next line already
        // returns the inflated view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = ((BHRefreshLayout) fragment.getView().findViewById(R.id.refreshlayout)).getRecyclerView();
        adapter = (DiscoverAdapter) list.getAdapter();
    }

    private List<String> rows() {
        List<String> l = new ArrayList<>();
        // Type 1 rows become "follow" plus the number of followed tags, type 2 rows become
        // "title", and any other row becomes its tid; one followed tag, then the title, then tag
        // t2 gives [follow1, title, t2].
        for (DiscoverJson d : adapter.getData()) l.add(d.type == 1 ? "follow" + d.list.size() : d.type == 2 ? "title" : d.tid);
        return l;
    }

    private View row(int position) {
        // A row's view holder exists only once that position has been laid out in the visible
        // window, so this waits for it before reading itemView.
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String nextStarted() {
        // Takes the next intent the activity started; its component class name identifies the
        // screen that was opened.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void addTag(String tid, String members) {
        // The tag JSON is built by concatenation, so tid goes unescaped inside quotes, and members
        // must be JSON array text.
        BackendServer.shared().state().tags.put(tid, JSON.parseObject("{tid:'" + tid + "',name:'" + tid + "',members:" + members + "}"));
    }

    @Test
    public void tabShowsBannerFollowedTagsTitleAndHotTagsWithPostCells() {
        start();
        // The single header occupies RecyclerView position 0, so row(n) shows data row n-1: row(1)
        // is follow1 and row(3) is t2.
        Wait.until(() -> !adapter.getData().isEmpty() && adapter.getHeadViewCount() == 1);
        assertEquals("[follow1, title, t2, t1, t4, t3, t5]", rows().toString());
        ViewGroup follow = row(1).findViewById(R.id.ll_tags);
        assertEquals("Photography", ((TextView) follow.getChildAt(0)).getText().toString());
        assertEquals("Hot tags", ((TextView) row(2)).getText().toString());
        View hot = row(3);
        assertEquals("Funny", ((TextView) hot.findViewById(R.id.tv_name)).getText().toString());
        ViewGroup cells = hot.findViewById(R.id.gl_posts);
        assertEquals(2, cells.getChildCount());
        // The second post cell of the first hot tag shows its type icon.
        assertEquals(View.VISIBLE, cells.getChildAt(1).findViewById(R.id.iv_type).getVisibility());

        row(1).performClick();
        assertEquals(AllTagActivity.class.getName(), nextStarted());
        hot.findViewById(R.id.ll_tag).performClick();
        assertEquals(TagDetailActivity.class.getName(), nextStarted());
        fragment.getView().findViewById(R.id.iv_search).performClick();
        Wait.until(() -> true);
        assertEquals(SearchActivity.class.getName(), nextStarted());
    }

    @Test
    public void failedLoadShowsRetryAndHotTagsPageByCursor() {
        // Six extra tags make the hot list span pages: the first load holds 10 data rows, and
        // scrolling to the end fetches the next cursor page, giving 13 with x5 last.
        for (int i = 0; i < 6; i++) addTag("x" + i, "[]");
        // Only the first hot-tag request fails, so the empty view shows ui_error until the click
        // retries the load.
        BackendServer.shared().failNext("/api/tag/hot");
        start();
        TextView empty = fragment.getView().findViewById(R.id.empty_view);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.ui_error), empty.getText().toString());
        empty.performClick();
        Wait.until(() -> adapter.getData().size() == 10);
        assertEquals(View.GONE, empty.getVisibility());
        list.scrollToPosition(adapter.getItemCount() - 1);
        Wait.until(() -> adapter.getData().size() == 13);
        assertEquals("x5", adapter.getData().get(12).tid);
    }

    @Test
    public void joinElsewhereReloadsWhenShownAndTagRefreshReloadsAtTop() {
        start();
        Wait.until(() -> !adapter.getData().isEmpty());
        // Membership changes in server state only, and the fragment still shows follow1 after
        // TagFollowEvent; the reload to follow2 comes once it is hidden and shown again.
        BackendServer.shared().state().rawTag("t3").getJSONArray("members").add("0");
        EventBus.getDefault().post(new TagFollowEvent("t3", 1));
        Wait.until(() -> true);
        assertEquals("follow1", rows().get(0));
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        Wait.until(() -> rows().get(0).equals("follow2"));

        // After scrolling far enough that position 0 loses its view holder, TagRefreshEvent
        // reloads the list, placing t9 (five members) at index 2, and returns the list to the top.
        addTag("t9", "['u1','u2','u3','u4','u5']");
        list.scrollToPosition(6);
        Wait.until(() -> list.findViewHolderForAdapterPosition(0) == null);
        EventBus.getDefault().post(new TagRefreshEvent());
        Wait.until(() -> rows().get(2).equals("t9"));
        assertTrue(list.findViewHolderForAdapterPosition(0) != null);
    }
}
