/*
 * Robolectric tests for SearchActivity. They drive its search box and button against the shared
 * stub BackendServer, then read the DiscoverAdapter rows and the ClickSearch analytics events the
 * server recorded. start() must run first, because search() and the assertions use the activity
 * and adapter fields it sets. Results load asynchronously, so each check waits through Wait.until.
 */
package com.cyrimex.community.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.discover.DiscoverAdapter;
import com.cyrimex.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;
    private DiscoverAdapter adapter;

    /**
     * The word goes in exactly as given, so trimming is the activity's job: the " Ri " search is
     * expected to be reported as "Ri".
     */
    private void search(String word) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        activity.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Joins the word of each recorded ClickSearch event in record order, each followed by a
     * semicolon; searches for "a" then "b" give "a;b;".
     */
    private String searches() {
        StringBuilder b = new StringBuilder();
        List<JSONObject> events = BackendServer.shared().events();
        // The loop holds the event list's monitor, so it does not interleave with any writer that
        // locks the same list.
        synchronized (events) {
            for (JSONObject e : events) {
                if ("ClickSearch".equals(e.getString("event"))) b.append(e.getJSONObject("properties").getString("word")).append(';');
            }
        }
        return b.toString();
    }

    private void start() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        adapter = (DiscoverAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void typedWordShowsMatchingTagsAndPostsAndReportsSearch() {
        start();
        search(" Ri ");
        // Four rows are expected: the Tags header, tag t3, the Posts header, and one post group
        // holding only p3.
        Wait.until(() -> adapter.getData().size() == 4);
        List<DiscoverJson> rows = adapter.getData();
        assertEquals("Tags", rows.get(0).name);
        assertEquals("t3", rows.get(1).tid);
        assertEquals("Posts", rows.get(2).name);
        assertEquals("p3", rows.get(3).posts.get(0).pid);
        assertEquals(1, rows.get(3).posts.size());
        Wait.until(() -> searches().equals("Ri;"));
    }

    @Test
    public void emptyWordSearchesNothingNoMatchShowsEmptyAndFailureRetries() {
        start();
        TextView empty = activity.findViewById(R.id.empty_view);
        search("   ");
        // The condition is already true, so this call adds nothing but Wait.until's own handling
        // before the blank-word checks.
        Wait.until(() -> true);
        assertTrue(adapter.getData().isEmpty());
        // A blank word yields no rows and leaves the empty view hidden, and the final event string
        // shows it reports no search.
        assertEquals(View.GONE, empty.getVisibility());

        search("zzz");
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.ui_empty), empty.getText().toString());

        // Only the next post-search request fails, so the empty view shows ui_error and clicking
        // it retries with the same word; the events then hold "funny" twice.
        BackendServer.shared().failNext("/api/search/post");
        search("funny");
        Wait.until(() -> activity.getString(R.string.ui_error).equals(empty.getText().toString()));
        empty.performClick();
        Wait.until(() -> adapter.getData().size() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        Wait.until(() -> searches().equals("zzz;funny;funny;"));
    }
}
