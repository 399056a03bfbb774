/*
 * Gets Bitmaps from Fresco's disk cache or from any Drawable.
 */
package com.cyrimex.community.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

public class BitmapUtils {

    /** The image Fresco keeps in its disk cache for this url, or null. */
    public static Bitmap getBitmapFromDisk(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Builds the same encoded cache key Fresco uses for a plain request of this url and looks
        // it up in the main disk cache. Nothing is downloaded, so an uncached url gives null.
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null));
        // Decoded at full size; a resource that is not file-backed also gives null.
        return resource instanceof FileBinaryResource ? BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getPath()) : null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap rather than a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables without one, such as plain colors. max(1, ...)
        // keeps createBitmap from rejecting them and yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
