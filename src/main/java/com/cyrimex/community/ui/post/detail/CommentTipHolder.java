/*
 * Binds the header row above a post's comments: a sort label that switches between new and hot
 * order, and a like summary showing the like count and up to three liker avatars. bind stores the
 * item's PostJson, which onClick, updateLikeState and initUsers then read and modify. While the
 * row is attached to a window it is registered on the EventBus. A PostLikeEvent for the same post
 * edits that PostJson's like list and count in place, then redraws the summary. Picking a sort
 * option posts a CommentSortEvent instead of reordering anything here.
 */
package com.cyrimex.community.ui.post.detail;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrimex.community.R;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.common.Constants;
import com.cyrimex.community.event.CommentSortEvent;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.member.LikesUserActivity;
import com.cyrimex.community.ui.post.event.PostLikeEvent;
import com.cyrimex.community.utils.SheetUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.widget.BHBottomSheet;
import com.cyrimex.community.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentTipHolder extends BaseViewHolder<CommentJson> {

    @BindView(R.id.tv_sort) TextView tv_sort;
    @BindView(R.id.tv_count) TextView tv_count;
    @BindView(R.id.fl_container) FrameLayout fl_container;


    /**
     * The post of the most recently bound item; it stays null before the first bind, which is why
     * every handler checks it.
     */
    private PostJson postJson;

    public CommentTipHolder(View itemView) {
        super(itemView);
    }

    public CommentTipHolder(ViewGroup parent, @LayoutRes int resId){
        super(parent, resId);
    }

    @Override
    public void bind(CommentJson item, int position) {
        // bind needs item.postJson to be non-null, since the liked users are read from it directly
        // further down.
        postJson = item.postJson;

        // The label colour and its trailing drop-down icon are reset on every bind because holders
        // are reused for different items.
        tv_sort.setTextColor(itemView.getResources().getColor(R.color.CC_1));
        Drawable drawable = itemView.getResources().getDrawable(R.drawable.ic_m_map_top_down);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tv_sort, null, null, drawable, null);
        final String hot = itemView.getContext().getString(R.string.hot);
        final String new_str = itemView.getContext().getString(R.string.new_str);
        // Tapping opens the hot/new sheet, passing it the label's current text. The chosen tag
        // sets the label and posts a CommentSortEvent, 0 for new and 1 for hot, each with false as
        // the second argument.
        tv_sort.setOnClickListener(v -> SheetUtil.showHotNewSort(itemView.getContext(), tv_sort.getText().toString(), new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int tag) {
                switch (tag){
                    // sheet item tags: 33 = new, 34 = hot
                    case SheetUtil.SORT_NEW:
                        tv_sort.setText(Constants.kTextCommentSortNew.toUpperCase());
                        EventBus.getDefault().post(new CommentSortEvent(0, false));
                        break;
                    case SheetUtil.SORT_HOT:
                        tv_sort.setText(Constants.kTextCommentSortHot.toUpperCase());
                        EventBus.getDefault().post(new CommentSortEvent(1, false));
                        break;
                }
            }
        }));
        initUsers(item.postJson.crt_liked_users);
    }

    /**
     * Both the count text and the avatar strip open the like list for this post's pid; the tap is
     * ignored if nothing is bound yet.
     */
    @OnClick({R.id.tv_count, R.id.fl_container})
    public void onClick(View view){
        if (postJson != null){
            LikesUserActivity.open(itemView.getContext(), postJson.pid);
        }
    }

    /**
     * The event is delivered on the main thread because the handler rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLikeState(PostLikeEvent event){
        // Events for other posts are ignored. Action 1 is a like; any other value is treated as an
        // unlike.
        if (postJson != null && postJson.pid.equals(event.postId)) {
            if (event.action == 1){
                if (postJson.crt_liked_users == null){
                    postJson.crt_liked_users = new ArrayList<>();
                }
                MemberJson memberJson = new MemberJson();
                memberJson.vtype = AccountManager.getInstance().getAccount().getVtype();
                memberJson.uid = AccountManager.getInstance().getId();
                memberJson.avatar = AccountManager.getInstance().getAccount().getAvatar();
                // The current user is inserted at index 0 so they become the first avatar, which
                // initUsers draws at the right edge.
                postJson.crt_liked_users.add(0, memberJson);
                postJson.likes++;
            } else {
                if (postJson.crt_liked_users != null){
                    int index = -1;
                    // Finds the first non-null entry whose uid matches the signed-in account's id.
                    for (int i = 0; i< postJson.crt_liked_users.size(); i++){
                        if (postJson.crt_liked_users.get(i) != null &&
                                TextUtils.equals(AccountManager.getInstance().getId(), postJson.crt_liked_users.get(i).uid)){
                            index = i;
                            break;
                        }
                    }
                    // The count is decremented only when the user was found, so an unlike for
                    // someone not in the list leaves likes unchanged.
                    if (index != -1){
                        postJson.likes--;
                        postJson.crt_liked_users.remove(index);
                    }
                }
            }
            initUsers(postJson.crt_liked_users);
        }
    }

    private void initUsers(List<MemberJson> crt_liked_users){
        if (postJson != null) {
            // The number shown comes from postJson.likes, not from the list size, because the list
            // holds only a few users.
            tv_count.setText(itemView.getResources().getString(R.string.like_count, postJson.likes));
            if (crt_liked_users != null && !crt_liked_users.isEmpty()) {
                fl_container.setVisibility(View.VISIBLE);
                // Old avatars are removed first so repeated redraws do not stack.
                fl_container.removeAllViews();
                // i <= 2 caps the strip at three avatars.
                for (int i = 0; i < crt_liked_users.size() && (i <= 2); i++) {
                    // The view is inflated with no parent, so its layout params are built by hand
                    // below.
                    View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_tag_user_item, null);
                    WebImageView wiv_avatar = view.findViewById(R.id.wiv_avatar);
                    wiv_avatar.setImageURI(crt_liked_users.get(i).avatar);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dpToPx(24), UIUtils.dpToPx(24));
                    // The right margin works out to i*16 dp. For i = 0, 1, 2 that gives 0, 16 and
                    // 32 dp, so each 24 dp avatar overlaps the one to its right by 8 dp.
                    int right = UIUtils.dpToPx(i * 24 - (i == 0 ? 0 : i * 8));
                    layoutParams.setMargins(0, 0, right, 0);
                    layoutParams.gravity = Gravity.RIGHT;
                    view.setLayoutParams(layoutParams);
                    fl_container.addView(view);
                }
            } else {
                fl_container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Registration is tied to attach and detach so that only attached rows receive events.
        // Registering the same object twice makes EventBus throw, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


}
