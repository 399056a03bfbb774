// Stand-in for the over-scroll callback of a modified subsampling-scale-image-view (the served
// 3.10.0 lacks it): true when the image is unzoomed, so the page may take the drag.
package com.davemorrissey.labs.subscaleview;

public interface OnOverScrollListener {
    void onOverScroll(boolean isOverScroll);
}
