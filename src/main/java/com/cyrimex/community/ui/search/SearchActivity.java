/*
 * Runs one search over tags and posts at once and lays the results out as a single list for
 * DiscoverAdapter. search() trims the typed word and fires both requests through Observable.zip.
 * It then merges the two answers into heading rows, tag rows and one grid row that holds every
 * post. Results are handled on the main thread, where the adapter and EmptyView are updated; a
 * failure from either request shows an error view whose retry runs search() again.
 */
package com.cyrimex.community.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyrimex.community.R;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.api.tag.TagApi;
import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.discover.DiscoverAdapter;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/** Searches tags and posts for a word; tags show as on the tag tab, posts as one grid. */
public class SearchActivity extends BaseActivity {
    private EditText et_search;
    private EmptyView empty_view;
    private DiscoverAdapter adapter;

    /**
     * Static entry point; starts the screen with no extras, so the search field begins empty.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        et_search = findViewById(R.id.et_search);
        empty_view = findViewById(R.id.empty_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscoverAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // The keyboard's search key does the same as the search button. Returning true consumes
        // that action, while any other action returns false and keeps its default handling.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // Blank or whitespace-only input returns early, so no report is sent and the list stays as
        // it was.
        final String word = et_search.getText().toString().trim();
        if (word.isEmpty()) {
            return;
        }
        ReportManager.getInstance().clickSearch(word);
        // zip emits only once both requests have answered, and an error from either one goes
        // straight to onError. Example: 3 tags and 5 posts give 6 rows: the tags title, 3 tags,
        // the posts title, and one grid row whose posts field holds all 5.
        Observable.zip(new TagApi().searchTag(word), new PostApi().searchPost(word), (tags, posts) -> {
            List<DiscoverJson> list = new ArrayList<>();
            if (!tags.list.isEmpty()) {
                list.add(title(getString(R.string.search_tags)));
                list.addAll(tags.list);
            }
            if (!posts.list.isEmpty()) {
                list.add(title(getString(R.string.search_posts)));
                DiscoverJson grid = new DiscoverJson();
                grid.posts = posts.list;
                list.add(grid);
            }
            return list;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DiscoverJson>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                // Clears the old results so the error view does not sit over stale rows. The retry
                // reads the field again, so it searches whatever text is there at that moment, not
                // the original word.
                adapter.setData(null);
                empty_view.setVisibility(View.VISIBLE);
                empty_view.showError(() -> search());
            }

            @Override
            public void onNext(List<DiscoverJson> list) {
                adapter.setData(list);
                // An empty list means both searches came back empty, since each section is added
                // only when its own list is non-empty.
                empty_view.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                empty_view.showEmpty();
            }
        });
    }

    /**
     * Builds a heading row: a DiscoverJson with type 2 and only its name set, used for both the
     * tags and the posts section.
     */
    private static DiscoverJson title(String name) {
        DiscoverJson title = new DiscoverJson();
        title.type = 2;
        title.name = name;
        return title;
    }
}
