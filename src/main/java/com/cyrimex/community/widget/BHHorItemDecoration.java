package com.cyrimex.community.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing around the cards of a horizontal list: 12dp at both ends, 8dp between. */
public class BHHorItemDecoration extends RecyclerView.ItemDecoration {
    private final float mDp = Resources.getSystem().getDisplayMetrics().density;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        outRect.set((int) ((position == 0 ? 12 : 4) * mDp), 0, (int) ((position == last ? 12 : 4) * mDp), 0);
    }
}
