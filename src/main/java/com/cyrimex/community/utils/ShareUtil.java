/*
 * Downloads an image in the background into the save-picture folder, named by the MD5 hex of its
 * URL plus the URL's suffix, and skips the download when that file already exists. The bytes go to
 * a ".tmp" file first and are renamed only after a full, successful copy, so the exists check
 * never sees a half-written image. On any failure the temp file is deleted and the error is only
 * logged.
 */
package com.cyrimex.community.utils;

import android.text.TextUtils;

import com.cyrimex.community.manager.PathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

public class ShareUtil {

    /**
     * Downloads an image in the background to PathManager's save-picture dir, named like the
     * other cached images (md5 of the url plus the url's suffix); kept when already there.
     */
    public static void downloadImage(final String url, Object callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File file = new File(PathManager.instance().getSavePicDir() + StringUtil.toMD5Hex(url)
                + url.substring(url.lastIndexOf(".")));
        if (file.exists()) {
            return;
        }
        final File tmp = new File(file.getPath() + ".tmp");
        // The callable runs on an RxJava IO thread; the caller returns at once and the success
        // value is ignored.
        Observable.fromCallable(() -> {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(tmp)) {
                // The status is checked inside the try so both streams are still closed when a
                // non-2xx reply throws.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                FileEx.copy(is, fos);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
            return file;
        }).subscribeOn(Schedulers.io()).subscribe(f -> {
        }, e -> {
            // Runs for a network, copy or rename failure alike, so no ".tmp" file is left behind.
            tmp.delete();
            LogUtils.d("ShareUtil", "download failed: " + e.getMessage());
        });
    }
}
