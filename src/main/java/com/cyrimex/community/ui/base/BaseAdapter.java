package com.cyrimex.community.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with header views in front of the data. Positions given to {@link #remove} and
 * RecyclerView positions count the headers; data indexes ({@link #refreshData}, {@link #getData})
 * don't. A subclass that may have headers returns {@code new HeaderHolder(parent)} from
 * onCreateViewHolder for {@link #TYPE_HEADER} and returns TYPE_HEADER from getItemViewType for
 * {@code position < getHeadViewCount()}.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = -100;

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    protected List<View> mHeaderViews = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public List<T> getData() {
        return mDataList;
    }

    public void setData(List<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = getItemCount();
            mDataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /** Replaces the item at data index {@code index}. */
    public void refreshData(T item, int index) {
        mDataList.set(index, item);
        notifyItemChanged(index + getHeadViewCount());
    }

    /** Removes the item at adapter position {@code position} (headers included). */
    public void remove(int position) {
        mDataList.remove(position - getHeadViewCount());
        notifyItemRemoved(position);
    }

    /** Like {@link #remove}, and rebinds the rows after it so their bound positions stay right. */
    public void removeFix(int position) {
        remove(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public int getHeadViewCount() {
        return mHeaderViews.size();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void removeHeaderView(View view) {
        int i = mHeaderViews.indexOf(view);
        if (i >= 0) {
            mHeaderViews.remove(i);
            notifyItemRemoved(i);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaderViews.size() ? TYPE_HEADER : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int h = mHeaderViews.size();
        if (position < h) {
            holder.bind(mHeaderViews.get(position), position);
        } else {
            holder.bind(mDataList.get(position - h), position - h);
        }
    }

    /** Shows a header view; the view moves into whichever holder binds it. */
    public static class HeaderHolder extends BaseViewHolder<View> {
        public HeaderHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(View header, int position) {
            FrameLayout box = (FrameLayout) itemView;
            if (header.getParent() == box) {
                return;
            }
            box.removeAllViews();
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            box.addView(header);
        }
    }
}
