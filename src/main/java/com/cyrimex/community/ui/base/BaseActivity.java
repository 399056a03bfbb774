package com.cyrimex.community.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.widget.BHBottomSheet;
import com.jude.swipbackhelper.SwipeBackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSwipeBack()) {
            SwipeBackHelper.onCreate(this);
        }
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        if (hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (enableSwipeBack()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        if (!dismissDialogIfNeeded()) {
            super.onBackPressed();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    /** Subclasses return false to keep the page from closing by a swipe from the left edge. */
    public boolean enableSwipeBack() {
        return true;
    }

    protected boolean useSwipeBack() {
        return enableSwipeBack();
    }

    /** Closes an open bottom sheet; true when one was closed. */
    public boolean dismissDialogIfNeeded() {
        return BHBottomSheet.dismiss(this);
    }

    /**
     * Reads {@code key} from the JSON object in the launch arguments "args": the string extra
     * "args", or else the "args" query parameter of the launching deep link
     * (e.g. {@code scheme://page?args={"tid":"12"}}). Null when absent.
     */
    protected Object parseJsonArgsFromScheme(String key) {
        String args = getIntent().getStringExtra("args");
        if (args == null && getIntent().getData() != null) {
            args = getIntent().getData().getQueryParameter("args");
        }
        try {
            return args == null ? null : JSON.parseObject(args).get(key);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean hasSubscriber(Class<?> cls) {
        for (Class<?> c = cls; c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
