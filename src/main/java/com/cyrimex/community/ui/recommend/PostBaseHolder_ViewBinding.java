package com.cyrimex.community.ui.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

// SKELETON: the owner binds the fields.
public class PostBaseHolder_ViewBinding<T extends PostBaseHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PostBaseHolder_ViewBinding(T target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        this.target = null;
    }
}
