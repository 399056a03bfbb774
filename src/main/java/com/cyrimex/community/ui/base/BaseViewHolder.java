/*
 * Either constructor binds the holder's annotated fields to the row. The layout form inflates the
 * row into parent without attaching it, because RecyclerView adds rows itself. Subclasses fill the
 * row in bind.
 */
package com.cyrimex.community.ui.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bind(T item, int position);

    /** Called by adapters that pass on RecyclerView's attach callback. */
    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
