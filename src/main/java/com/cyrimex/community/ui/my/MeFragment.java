/*
 * Shows the signed-in account's name and avatar, together with a count kept in common preferences
 * under key_me_count. show reads all three again each time it runs. It runs when the view is
 * created and on every RefreshBadgeEvent, so posting that event after the stored count changes
 * redraws it.
 */
package com.cyrimex.community.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.xiaochuan.image.loader.FrescoLoader;

import com.cyrimex.community.R;
import com.cyrimex.community.accont.AccountImpl;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.my.event.RefreshBadgeEvent;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.widget.WebImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Me tab: the account's avatar and name, and the wallet count stored as key_me_count. */
public class MeFragment extends BaseFragment {
    private WebImageView wivAvatar;
    private TextView tvName, tvCount;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        wivAvatar = view.findViewById(R.id.wiv_avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvCount = view.findViewById(R.id.tv_count);
        show();
        return view;
    }

    /**
     * The event carries no data; it only triggers a full re-read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBadge(RefreshBadgeEvent event) {
        show();
    }

    private void show() {
        AccountImpl account = AccountManager.getInstance().getAccount();
        // An empty account name falls back to the guest string.
        tvName.setText(TextUtils.isEmpty(account.name) ? getString(R.string.me_guest) : account.name);
        FrescoLoader.with().url(account.getAvatar()).into(wivAvatar);
        // A missing key reads as 0, and a count of 0 or less hides the count view.
        int count = AppInstances.getCommonPreference().getInt("key_me_count", 0);
        tvCount.setText(getString(R.string.me_count, count));
        tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
