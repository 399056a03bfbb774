/*
 * Lays a dimmed full-screen sheet over the activity's content view and slides a white panel of
 * text items up from the bottom. Items are appended with addItem and shown with show(), which
 * first removes any sheet already open, so at most one stays attached through this class. A tap on
 * an item removes the sheet and then passes the item's tag to the listener; a tap on the dim area
 * only removes it. The static dismiss(Activity) lets other code close the open sheet.
 */
package com.cyrimex.community.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Choice list sliding up over an activity's content. A tap on an item closes the sheet and
 * reports the item's tag; a tap outside (or back, through BaseActivity) only closes it.
 */
public class BHBottomSheet extends FrameLayout {

    public interface OnSheetItemClickListener {
        void onSheetItemClicked(int tag);
    }

    private final Activity mActivity;
    private final LinearLayout mPanel;
    private final OnSheetItemClickListener mListener;

    public BHBottomSheet(Activity activity, OnSheetItemClickListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        setBackgroundColor(0x66000000);
        // A 100dp elevation draws the sheet above its siblings in the content view.
        setElevation(100 * getResources().getDisplayMetrics().density);
        setOnClickListener(v -> dismiss());
        mPanel = new LinearLayout(activity);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        // Clickable so taps on the panel's own area are consumed and do not reach the dim area's
        // dismiss listener.
        mPanel.setClickable(true);
        addView(mPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public BHBottomSheet addItem(String text, final int tag) {
        TextView item = new TextView(mActivity);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.DKGRAY);
        item.setGravity(Gravity.CENTER);
        item.setMinHeight((int) (52 * getResources().getDisplayMetrics().density));
        item.setOnClickListener(v -> {
            // The sheet is removed before the listener runs, so a sheet the listener opens is not
            // taken down with it.
            dismiss();
            mListener.onSheetItemClicked(tag);
        });
        mPanel.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        // Removes a sheet already open over this activity before adding this one.
        dismiss(mActivity);
        SDProgressHUD.content(mActivity).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The panel starts one screen height below its place and animates up to zero.
        mPanel.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        mPanel.animate().translationY(0).start();
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Closes the sheet open over {@code activity}; true when there was one. */
    public static boolean dismiss(Activity activity) {
        ViewGroup content = SDProgressHUD.content(activity);
        // Walks from the last child so the topmost sheet is removed; only one is removed per call.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof BHBottomSheet) {
                content.removeViewAt(i);
                return true;
            }
        }
        return false;
    }
}
