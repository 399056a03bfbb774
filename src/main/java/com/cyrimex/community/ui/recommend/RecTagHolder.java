/*
 * Binds one recommended tag inside the recommendation card and handles its three actions. Joining
 * or leaving flips the tag's local state and count at once, sends the follow request and posts a
 * TagFollowEvent. The delete icon asks the server to drop the interest and, only after that
 * succeeds, posts an UpdateInterestEvent with this row's position. A row tap opens the tag page.
 */
package com.cyrimex.community.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.config.BaseApi;
import com.cyrimex.community.api.follow.FollowApi;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.RecListJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.post.event.TagFollowEvent;
import com.cyrimex.community.ui.recommend.event.UpdateInterestEvent;
import com.cyrimex.community.ui.tagdetail.TagDetailActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.WebImageView;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/** One recommended tag of the card: join/leave, open the tag, dismiss it. */
public class RecTagHolder extends BaseViewHolder<RecListJson> {

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_dcp)
    TextView tv_dcp;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * The tag from the latest bind, read by all the listeners; bind needs item.tag to be non-null.
     */
    private BaseTagJson tag;

    public RecTagHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecListJson item, int position) {
        tag = item.tag;
        wiv_cover.setImageURI(tag.cover);
        tv_name.setText(tag.name);
        showJoined();
        tv_follow.setOnClickListener(v -> {
            // Shown at once; a failed request only toasts.
            boolean isCancel = tag.favored;
            new FollowApi().follow(isCancel, false, tag.tid).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ok -> { }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
            tag.favored = !isCancel;
            tag.favor_num += isCancel ? -1 : 1;
            showJoined();
            if (!isCancel) {
                // Only a join is reported, under the fixed source name "RecFollowList".
                ReportManager.getInstance().clickJoinTag("RecFollowList", tag.tid);
            }
            // The event carries 0 for a leave and 1 for a join, so other subscribers can update
            // their copy of this tag.
            EventBus.getDefault().post(new TagFollowEvent(tag.tid, isCancel ? 0 : 1));
        });
        itemView.setOnClickListener(v -> TagDetailActivity.open(v.getContext(), tag.tid));
        // The position is read when the request succeeds, not at the tap, so it reflects any move
        // of the row in the meantime; on failure no event is posted.
        iv_delete.setOnClickListener(v -> new BaseApi().updateInterest(false, tag.tid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> EventBus.getDefault().post(new UpdateInterestEvent(getAdapterPosition())),
                        e -> ToastUtil.showLENGTH_SHORT(e.getMessage())));
    }

    private void showJoined() {
        // getNumStyle formats favor_num for the description line, and it is called again after
        // every join or leave.
        tv_dcp.setText(itemView.getResources().getString(R.string.tag_joined_count, BHUtils.getNumStyle(tag.favor_num)));
        tv_follow.setSelected(tag.favored);
        tv_follow.setText(tag.favored ? R.string.tag_joined : R.string.tag_join);
    }
}
