/*
 * Shows the counts of new likes, comments and notices on the message tab. A MsgRefreshEvent makes
 * refresh ask BaseApi for the badge counts, passing two timestamps stored in common preferences.
 * The result is shown through setBadge and then forwarded as a RefreshRingEvent. setBadge stores
 * the counts even before the views exist, and onCreateView replays the stored counts, so counts
 * delivered before the view is built still appear.
 */
package com.cyrimex.community.ui.msg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.config.BaseApi;
import com.cyrimex.community.json.my.BadgeJson;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.my.event.RefreshRingEvent;
import com.cyrimex.community.ui.post.event.MsgRefreshEvent;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/** Msg tab: the counts of new likes, comments and notices. */
public class MsgFragment extends BaseFragment {
    private TextView tvLikes, tvComments, tvNotices;
    /**
     * Last counts received; it starts as a new BadgeJson so that onCreateView has counts to show
     * before any request returns.
     */
    private BadgeJson badge = new BadgeJson();

    public static MsgFragment newInstance() {
        return new MsgFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        tvLikes = view.findViewById(R.id.tv_likes);
        tvComments = view.findViewById(R.id.tv_comments);
        tvNotices = view.findViewById(R.id.tv_notices);
        setBadge(badge);
        return view;
    }

    public void setBadge(BadgeJson json) {
        badge = json;
        // The counts are stored first, and the view update is skipped when the views don't exist
        // yet or the fragment isn't attached, since getString needs an attached fragment.
        if (tvLikes == null || !isAdded()) {
            return;
        }
        tvLikes.setText(getString(R.string.msg_likes, json.new_likes_to_me));
        tvComments.setText(getString(R.string.msg_comments, json.new_cmt_to_me));
        tvNotices.setText(getString(R.string.msg_notices, json.new_notices_to_me));
    }

    /** Fetches the counts again; the tab's dot follows through RefreshRingEvent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgRefreshEvent event) {
        SharedPreferences prefs = AppInstances.getCommonPreference();
        // Current time in seconds; it is the fallback for either stored key that is missing, so a
        // missing timestamp counts from now.
        long now = System.currentTimeMillis() / 1000;
        new BaseApi().badge(prefs.getLong("key_last_post", now), prefs.getLong("key_last_flash", now))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    setBadge(json);
                    // The same counts go out on the event bus so subscribers outside this fragment
                    // can update from them.
                    EventBus.getDefault().post(new RefreshRingEvent(json));
                }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
    }
}
