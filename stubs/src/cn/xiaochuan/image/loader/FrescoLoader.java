// Stand-in for cn.xiaochuan.image.loader.FrescoLoader (vendor image library): a fluent request
// that hands on to Fresco.
package cn.xiaochuan.image.loader;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoLoader {
    private Uri mUri;
    private int mWidth, mHeight, mRadius;
    private ScalingUtils.ScaleType mScaleType;
    private boolean mLocalThumbnail;
    private float mAspectRatio;

    public static FrescoLoader with() {
        return new FrescoLoader();
    }

    public FrescoLoader url(String url) {
        mUri = url == null ? null : Uri.parse(url);
        return this;
    }

    public FrescoLoader uri(Uri uri) {
        mUri = uri;
        return this;
    }

    /** Decodes at about this size. */
    public FrescoLoader resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public FrescoLoader cornersRadius(int px) {
        mRadius = px;
        return this;
    }

    public FrescoLoader actualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public FrescoLoader localThumbnailPreviewsEnabled(boolean enabled) {
        mLocalThumbnail = enabled;
        return this;
    }

    /** Width/height ratio used where the view's height (or width) is wrap_content. */
    public FrescoLoader desireAspectRatio(float ratio) {
        mAspectRatio = ratio;
        return this;
    }

    public void into(SimpleDraweeView view) {
        if (mScaleType != null) {
            view.getHierarchy().setActualImageScaleType(mScaleType);
        }
        if (mRadius > 0) {
            view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(mRadius));
        }
        if (mAspectRatio > 0) {
            view.setAspectRatio(mAspectRatio);
        }
        if (mUri == null) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(mUri)
                .setLocalThumbnailPreviewsEnabled(mLocalThumbnail);
        if (mWidth > 0 && mHeight > 0) {
            request.setResizeOptions(new ResizeOptions(mWidth, mHeight));
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .setAutoPlayAnimations(true)
                .build());
    }
}
