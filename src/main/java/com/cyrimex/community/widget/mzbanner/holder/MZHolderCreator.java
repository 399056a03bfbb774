/*
 * Asked for a new holder each time the banner creates a page.
 */
package com.cyrimex.community.widget.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
