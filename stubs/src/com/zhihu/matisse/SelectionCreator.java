// Stand-in for com.zhihu.matisse.SelectionCreator (a modified Matisse picker): collects the options
// and opens the system picker. Options only the original picker's own screen can honour (night
// mode, grid, numbering, camera, orientation, thumbnails, engine) are taken and ignored.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    final Activity mActivity;
    final Set<MimeType> mTypes;
    final boolean mExclusive;
    final List<Filter> mFilters = new ArrayList<>();
    int mMax = 1;
    List<ResultItem> mSelected;

    SelectionCreator(Activity activity, Set<MimeType> types, boolean mediaTypeExclusive) {
        mActivity = activity;
        mTypes = types;
        mExclusive = mediaTypeExclusive;
    }

    public SelectionCreator nightMode(boolean night) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        return this;
    }

    public SelectionCreator video(boolean video) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        // Any value is taken here, unlike Matisse, which throws IllegalArgumentException for a
        // value under one.
        mMax = max;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    /**
     * The scale is not range-checked here, unlike Matisse, which throws IllegalArgumentException
     * outside (0, 1].
     */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    /** Earlier picks; they lead the result. */
    public SelectionCreator withSelected(List<ResultItem> selected) {
        mSelected = selected;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Matisse.sSpec = this;
        String[] mimes = new String[mTypes.size()];
        boolean images = true, videos = true;
        int i = 0;
        for (MimeType t : mTypes) {
            mimes[i++] = t.mMimeTypeName;
            images &= t.mMimeTypeName.startsWith("image/");
            videos &= t.mMimeTypeName.startsWith("video/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimes.length == 1 ? mimes[0] : images ? "image/*" : videos ? "video/*" : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMax > 1);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
