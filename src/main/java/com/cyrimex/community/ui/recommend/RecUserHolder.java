/*
 * Shows one recommended user with avatar, nickname, a follow toggle and a dismiss button. A follow
 * click sends the request and at once posts UserFollowEvent, and every attached holder showing
 * that uid flips its button in updateFollowState, including the one clicked. A dismiss click calls
 * updateInterest, and when it succeeds it posts UpdateInterestEvent with this holder's adapter
 * position for the enclosing card to remove. The holder is registered on the event bus only
 * between attach and detach.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.config.BaseApi;
import com.cyrimex.community.api.follow.FollowApi;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.RecListJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.ui.post.event.UserFollowEvent;
import com.cyrimex.community.ui.recommend.event.UpdateInterestEvent;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.avatar.AvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecUserHolder extends BaseViewHolder<RecListJson> {

    @BindView(R.id.avatarView)
    AvatarView avatarView;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_follow)
    TextView tv_follow;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @BindView(R.id.tv_dcp)
    TextView tv_dcp;

    private MemberJson memberJson;

    public RecUserHolder(View itemView) {
        super(itemView);
    }

    public RecUserHolder(ViewGroup parent, @LayoutRes int layId) {
        super(parent, layId);
    }

    /**
     * The button is toggled rather than set to a target state. For example, an unselected button
     * becomes selected with the followed text, favored is set to true and the follow click is
     * reported; a selected one goes back to the follow text with favored set to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(UserFollowEvent event){
        if(memberJson==null){
            return;
        }

        // memberJson.uid is dereferenced here, so a bound user must carry a uid.
        if(!memberJson.uid.equals(event.uid)){
            return;
        }
        if(!tv_follow.isSelected()){
            tv_follow.setText(itemView.getResources().getString(R.string.followed_text));
            tv_follow.setSelected(true);
            memberJson.favored = true;
            ReportManager.getInstance().clickFollowUser("RecFollowList",memberJson.uid);
        }else{
            tv_follow.setText(itemView.getResources().getString(R.string.follow));
            tv_follow.setSelected(false);
            memberJson.favored = false;
        }
    }

    @Override
    public void bind(final RecListJson item, int position) {
        // With no user, the views and click listeners keep whatever the previous bind set.
        if(item.user==null){
            return;
        }

        memberJson = item.user;
        avatarView.setUser(memberJson);
        tv_name.setText(item.user.nick);

        // The selected state doubles as the follow state and is read again at click time to choose
        // follow or unfollow.
        tv_follow.setSelected(item.user.favored);
        if(item.user.favored){
            tv_follow.setText(itemView.getResources().getString(R.string.followed_text));
        }else{
            tv_follow.setText(itemView.getContext().getString(R.string.follow));
        }
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowApi followApi = new FollowApi();
                // isCancel is true when the user is already followed, so the same button both
                // follows and unfollows.
                boolean isCancel = tv_follow.isSelected();
                followApi.follow(isCancel,true,item.user.uid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                    }
                });
                // The event is posted right after subscribing, not in onNext, so the button flips
                // before the server answers; an error only shows a toast.
                EventBus.getDefault().post(new UserFollowEvent(item.user.uid));
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberDetailActivity.open(itemView.getContext(),item.user.uid,"RecFollowList");
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApi baseApi = new BaseApi();
                baseApi.updateInterest(true,item.user.uid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                        // getAdapterPosition is read when the response arrives, so it reflects any
                        // earlier removals and is -1 if the row is no longer in the adapter.
                        EventBus.getDefault().post(new UpdateInterestEvent(getAdapterPosition()));

                    }
                });

            }
        });

    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Registered only while attached, so off-screen rows do not react to follow events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


}
