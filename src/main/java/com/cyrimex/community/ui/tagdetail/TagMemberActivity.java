/*
 * Shows a tag's member list. The tag passed in the intent is drawn at once, then TagApi.tagMembers
 * fetches the tag again and the answer redraws the title and the list. A failed fetch only shows a
 * toast and leaves the intent's tag on screen.
 */
package com.cyrimex.community.ui.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.tag.TagApi;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.member.LikesUserActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/** The members of a tag; a tap opens the member. */
public class TagMemberActivity extends BaseActivity {
    private TextView tv_title;
    private BaseAdapter<MemberJson> adapter;

    /**
     * The tag travels as a Parcelable extra under the same key TagDetailActivity uses. initViews
     * reads it back and needs it to be present.
     */
    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, TagMemberActivity.class);
        intent.putExtra(TagDetailActivity.INTENT_TAG, tag);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tag_member;
    }

    @Override
    protected void initViews() {
        BaseTagJson tag = getIntent().getParcelableExtra(TagDetailActivity.INTENT_TAG);
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LikesUserActivity.UserAdapter(this);
        recyclerView.setAdapter(adapter);
        // Called after tv_title and adapter are set, since showTag writes to both.
        showTag(tag);
        new TagApi().tagMembers(tag.tid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseTagJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
            }

            @Override
            public void onNext(BaseTagJson json) {
                showTag(json);
            }
        });
    }

    private void showTag(BaseTagJson tag) {
        // Example: name "Cats" with favor_num 1234 gives "Cats · " followed by tag_joined_count
        // formatted with "1.2k".
        tv_title.setText(tag.name + " · " + getString(R.string.tag_joined_count, BHUtils.getNumStyle(tag.favor_num)));
        // The member list comes from crt_favored_users of whichever tag object is shown: the
        // intent's tag first, then the server's.
        adapter.setData(tag.crt_favored_users);
    }
}
