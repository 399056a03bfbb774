/*
 * Ties view binding and EventBus registration to the fragment's view lifetime. It registers in
 * onViewCreated and unregisters in onDestroyView, so a fragment whose view is rebuilt registers
 * again each time.
 */
package com.cyrimex.community.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/** Binds the view and registers with EventBus (when it has @Subscribe methods) once it exists. */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The isRegistered check avoids the exception EventBus throws on a second register of the
        // same object.
        if (!EventBus.getDefault().isRegistered(this) && BaseActivity.hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
