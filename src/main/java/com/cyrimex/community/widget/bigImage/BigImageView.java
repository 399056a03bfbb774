/*
 * Shows one picture in a zoomable tiled view, loaded from a resource, from a local URI or, for
 * http and https, by download. A download is fetched as encoded bytes through Fresco, copied to a
 * file in the app cache and shown from that file. mSource holds the current load and serves as a
 * token. start closes any pending load, and finish, posted to the UI thread, applies an image only
 * while mSource still names the load it came from, so late results of a replaced or detached load
 * are dropped.
 */
package com.cyrimex.community.widget.bigImage;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrimex.community.utils.FileEx;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.OnOverScrollListener;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Zoomable large image: a network picture is fetched through Fresco (and its disk cache) into a
 * file that the subsampling view shows in tiles. Load events reach the progress indicator on the
 * UI thread, posted, so an indicator set right after showImage still gets them all.
 */
public class BigImageView extends FrameLayout {
    private final SubsamplingScaleImageView mImageView;
    private ProgressIndicator mIndicator;
    private View mIndicatorView;
    /**
     * The pending network load, or null; compared by identity to tell current results from stale
     * ones.
     */
    private DataSource<CloseableReference<PooledByteBuffer>> mSource;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new SubsamplingScaleImageView(context);
        addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public SubsamplingScaleImageView getImageView() {
        return mImageView;
    }

    /** A SubsamplingScaleImageView SCALE_TYPE_* value. */
    public void setInitScaleType(int scaleType) {
        mImageView.setMinimumScaleType(scaleType);
    }

    /** When on, tiles are not loaded during gestures and animations (smoother on slow devices). */
    public void setOptimizeDisplay(boolean optimize) {
        mImageView.setEagerLoadingEnabled(!optimize);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Also set on the inner view, which fills the frame and handles touches itself for its
        // gestures.
        mImageView.setOnClickListener(l);
    }

    /** Told true while the picture is unzoomed, false while zoomed in. */
    public void setOnOverScrollListener(final OnOverScrollListener listener) {
        mImageView.setOnStateChangedListener(new SubsamplingScaleImageView.DefaultOnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                // E.g. with a minimum scale of 0.5, a scale of 0.5 reports true and 0.8 reports
                // false.
                listener.onOverScroll(newScale <= mImageView.getMinScale());
            }
        });
        mImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                listener.onOverScroll(true);
            }
        });
    }

    public void setProgressIndicator(ProgressIndicator indicator) {
        // Drops the old indicator's view so only one sits in the frame.
        removeView(mIndicatorView);
        mIndicator = indicator;
        mIndicatorView = indicator.getView(this);
        if (mIndicatorView != null) {
            addView(mIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** Shows a resource given as "res:///&lt;id&gt;". */
    public void showResImage(String url) {
        start();
        finish(ImageSource.resource(Integer.parseInt(Uri.parse(url).getLastPathSegment())), null);
    }

    public void showImage(Uri uri) {
        start();
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            // Non-web URIs such as file or content go straight to the view, with no download.
            finish(ImageSource.uri(uri), null);
            return;
        }
        final File dir = new File(getContext().getCacheDir(), "big_image");
        // Named by the hex hash of the URI string, so one URL maps to the same file each time.
        final File file = new File(dir, Integer.toHexString(uri.toString().hashCode()));
        final DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), null);
        mSource = source;
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                CloseableReference<PooledByteBuffer> ref = ds.getResult();
                // Intermediate results are skipped; only the final non-null result is written out.
                if (!ds.isFinished() || ref == null) {
                    return;
                }
                // Written to a .tmp sibling and renamed afterwards, so a partial copy never sits
                // under the final name.
                File tmp = new File(dir, file.getName() + ".tmp");
                dir.mkdirs();
                try (InputStream in = new PooledByteBufferInputStream(ref.get()); OutputStream out = new FileOutputStream(tmp)) {
                    FileEx.copy(in, out);
                } catch (Exception e) {
                    // On a failed copy nothing is posted; mSource keeps this source until the next
                    // start or detach.
                    return;
                } finally {
                    CloseableReference.closeSafely(ref);
                }
                if (tmp.renameTo(file)) {
                    finish(ImageSource.uri(Uri.fromFile(file)), source);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                // A failed load never finishes: the indicator keeps its state, as callers expect.
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                // Progress arrives as 0..1; e.g. 0.427 becomes 42 after truncation.
                final int progress = (int) (ds.getProgress() * 100);
                // Posted because CallerThreadExecutor runs callbacks on whatever thread delivers
                // them.
                post(() -> {
                    if (mSource == source && mIndicator != null) {
                        mIndicator.onProgress(progress);
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void start() {
        if (mSource != null) {
            // Closing cancels the old fetch; any late result fails the identity checks, since
            // mSource no longer names it.
            mSource.close();
            mSource = null;
        }
        // Posted like the other indicator calls, so they reach it in order on the UI thread.
        post(() -> {
            if (mIndicator != null) {
                mIndicator.onStart();
            }
        });
    }

    private void finish(final ImageSource image, final DataSource<?> from) {
        post(() -> {
            // For resources and local URIs from is null, which matches unless a network load began
            // in between.
            if (mSource != from) {
                return;
            }
            mSource = null;
            mImageView.setImage(image);
            if (mIndicator != null) {
                mIndicator.onFinish();
            }
            removeView(mIndicatorView);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With mSource cleared, a finish already posted for this load is dropped.
        if (mSource != null) {
            mSource.close();
            mSource = null;
        }
    }
}
