/*
 * Runs a looping carousel on a ViewPager whose pages come from the caller's holder creator, with a
 * row of dots below. setPages copies the data, sets up the side-peek layout and installs an
 * adapter that reads mData live. start and pause toggle mPlaying and the self-rescheduling step
 * runnable on the main handler. The pager's scroll-state callbacks restart the 3 s wait after
 * every settle and hold it while a drag is in progress.
 */
package com.cyrimex.community.widget.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrimex.community.widget.mzbanner.holder.MZHolderCreator;
import com.cyrimex.community.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: pages from a holder creator, dot indicator, autoplay every 3 s (wrapping
 * around; held while the user drags). The Meizu effect shows the neighbour pages at the sides.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final long DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mData = new ArrayList<>();
    /**
     * mPlaying says whether autoplay is on; the effect flag is read only by setPages.
     */
    private boolean mIsOpenMZEffect = true, mPlaying;
    private final float mDp = getResources().getDisplayMetrics().density;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Moves forward one page with wrap-around, e.g. 4 pages at index 3 go to 0; with one
            // page or none it just keeps rescheduling itself.
            if (mData.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
            }
            mHandler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Off here and on the frame, so neighbour pages drawn in the pager's padding are not cut
        // away.
        mViewPager.setClipChildren(false);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ((LayoutParams) mIndicator.getLayoutParams()).bottomMargin = (int) (8 * mDp);
        setClipChildren(false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    // Dots exist only for two or more pages, so with fewer this loop does nothing.
                    mIndicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state change, a drag starting included, cancels the pending step; reaching
                // idle while playing waits a full delay again.
                mHandler.removeCallbacks(mNext);
                if (state == ViewPager.SCROLL_STATE_IDLE && mPlaying) {
                    mHandler.postDelayed(mNext, DELAY);
                }
            }
        });
    }

    public void setIsOpenMZEffect(boolean open) {
        mIsOpenMZEffect = open;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPages(List<T> data, final MZHolderCreator creator) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // With the effect on, 30dp of unclipped side padding lets neighbour pages peek in, spaced
        // by a 10dp margin. setIsOpenMZEffect must come before this call to apply.
        int side = mIsOpenMZEffect ? (int) (30 * mDp) : 0;
        mViewPager.setPadding(side, 0, side, 0);
        mViewPager.setClipToPadding(!mIsOpenMZEffect);
        mViewPager.setPageMargin(mIsOpenMZEffect ? (int) (10 * mDp) : 0);
        // A new adapter on every call; getCount reads mData directly, so mData must change only
        // here.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh holder per page instance; holders are not reused.
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, mData.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicator.removeAllViews();
        // The size check keeps a single page from getting a lone dot.
        for (int i = 0; i < mData.size() && mData.size() > 1; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            // The first dot starts highlighted to match page 0 of the new adapter.
            dot.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * mDp), (int) (6 * mDp));
            lp.leftMargin = lp.rightMargin = (int) (3 * mDp);
            mIndicator.addView(dot, lp);
        }
    }

    public boolean isPlay() {
        return mPlaying;
    }

    public void start() {
        mPlaying = true;
        // Removing first keeps repeated start calls from queueing two steps.
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, DELAY);
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mNext);
    }

    /** Stops autoplay for good (the view is going away). */
    public void destory() {
        pause();
    }
}
