// Stand-in for com.zhihu.matisse.Matisse (a modified Matisse picker): hands on to the system picker
// (ACTION_GET_CONTENT) and reads its answer into ResultItems with a readable file path.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** The options of the last picker opened; they apply to its answer. */
    static SelectionCreator sSpec;
    private static Context sContext;
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        sContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> types, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity, types, mediaTypeExclusive);
    }

    public static List<ResultItem> obtainResult(Intent data) {
        SelectionCreator spec = sSpec;
        List<ResultItem> result = new ArrayList<>();
        if (spec != null && spec.mSelected != null) {
            result.addAll(spec.mSelected);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && sContext != null; i++) {
            ResultItem item = read(sContext, uris.get(i), i);
            // A pick that the type check or a filter refuses is dropped silently here, unlike
            // Matisse, whose own screen tells the user why that item cannot be chosen.
            if (item.path != null && (spec == null || fits(spec, item, result))) {
                result.add(item);
            }
        }
        // The limit is kept only by cutting the list afterwards, and picks passed to withSelected
        // count toward it; Matisse itself stops further picks on its screen once the maximum is
        // reached.
        return spec == null || result.size() <= spec.mMax ? result : result.subList(0, spec.mMax);
    }

    private static boolean fits(SelectionCreator spec, ResultItem item, List<ResultItem> taken) {
        String ext = item.path.substring(item.path.lastIndexOf('.') + 1).toLowerCase();
        boolean known = false;
        for (MimeType t : spec.mTypes) {
            known |= t.mMimeTypeName.equals(item.mimeType) || t.mExtensions.contains(ext);
        }
        for (Filter f : spec.mFilters) {
            if (!f.accept(item)) {
                return false;
            }
        }
        return known && (!spec.mExclusive || taken.isEmpty() || isVideo(taken.get(0)) == isVideo(item));
    }

    private static boolean isVideo(ResultItem item) {
        return item.mimeType != null && item.mimeType.startsWith("video/");
    }

    private static ResultItem read(Context context, Uri uri, int index) {
        ContentResolver cr = context.getContentResolver();
        ResultItem item = new ResultItem();
        item.mimeType = cr.getType(uri);
        if ("file".equals(uri.getScheme())) {
            item.path = uri.getPath();
        } else {
            try (Cursor c = cr.query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int col = c.getColumnIndex("_id");
                    item.id = col < 0 ? 0 : c.getLong(col);
                    col = c.getColumnIndex("_data");
                    item.path = col < 0 ? null : c.getString(col);
                }
            } catch (Exception ignored) {
            }
        }
        if (item.mimeType == null && item.path != null) {
            String ext = item.path.substring(item.path.lastIndexOf('.') + 1).toLowerCase();
            item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (item.path == null || !new File(item.path).canRead()) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(item.mimeType);
            File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext));
            try (InputStream in = cr.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                item.path = copy.getPath();
            } catch (Exception e) {
                item.path = null;
                return item;
            }
        }
        if (isVideo(item)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(item.path);
                item.width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                item.height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                item.duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                item.rotate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (Exception ignored) {
            } finally {
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.path, o);
            item.width = o.outWidth;
            item.height = o.outHeight;
        }
        return item;
    }
}
