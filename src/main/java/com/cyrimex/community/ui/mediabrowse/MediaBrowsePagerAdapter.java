/*
 * Pager adapter that turns each ImageJson into a page fragment chosen by type: 1 gives a
 * GifBrowseFragment built from raw_url, 2 gives a GifVideoBrowseFragment, and any other value
 * gives an ImageBrowseFragment.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyrimex.community.json.ImageJson;

import java.util.List;

public class MediaBrowsePagerAdapter extends FragmentStatePagerAdapter {

    private List<ImageJson> imgs;

    public MediaBrowsePagerAdapter(FragmentManager fm, List<ImageJson> imgs) {
        super(fm);
        this.imgs = imgs;
    }

    public MediaBrowsePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // For example, type 0 or 3 both fall through to ImageBrowseFragment.
        return imgs.get(position).type == 1 ? GifBrowseFragment.newInstance(imgs.get(position).raw_url) : imgs.get(position).type == 2 ? GifVideoBrowseFragment.newInstance(imgs.get(position)) : ImageBrowseFragment.newInstance(imgs.get(position));
    }

    @Override
    public int getCount() {
        // The count follows the same list object the activity passed in.
        return imgs.size();
    }
}
