/*
 * Opens the Matisse media picker from an activity with one of several fixed configurations and
 * converts the picks it returns into the app's LocalMedia objects. Each public open method ends in
 * a Matisse builder chain with the same shared settings: night mode read from SkinCompatManager,
 * capture and counted selection on, portrait orientation, FrescoEngine thumbnails and forResult
 * with the caller's request code. The methods differ only in the mime-type set, the selection
 * limit, the size filter and whether earlier picks are preselected. obtainResult and
 * obtainLocalResult read the Intent that comes back for that request code.
 */
package com.cyrimex.community.ui.selectmedia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import cn.xiaochuan.image.loader.FrescoEngine;

import com.cyrimex.community.R;
import com.cyrimex.community.bean.LocalMedia;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ResultItem;
import com.zhihu.matisse.filter.VideoSizeFilter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import skin.support.SkinCompatManager;

/**
 * Holds no state and has only static methods, so each call builds a fresh picker request.
 */
public class MatisseHelper {

    public static void openForSelect(Activity activity, int requestCodeChoose) {
        // Nine is the default ceiling for mixed picks; openForSelectLimit passes the caller's
        // limit on unchanged, without the clamp to at least 1 that the image-only variant applies.
        openForSelectLimit(activity, 9, requestCodeChoose);
    }

    public static void openForSelectLimit(Activity activity, int limit, int requestCodeChoose) {
        open(activity, limit, requestCodeChoose);
    }

    public static void openForSingleSelect(Activity activity, int requestCodeChoose) {
        open(activity, 1, requestCodeChoose);
    }

    /**
     * Shared builder for the mixed pickers: MimeType.ofNormal() goes in with false as the second
     * choose argument, while the narrower pickers pass true. The VideoSizeFilter here is built
     * from 100*1024*1024 = 104,857,600 and 15*60*1000 = 900,000.
     */
    private static void open(Activity activity, int limit, int requestCodeChoose) {
        Matisse.from(activity)
                .choose(MimeType.ofNormal(), false)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true) // 是否启用拍照
                .maxSelectable(limit)
                .addFilter(new VideoSizeFilter(100 * 1024 * 1024, 15 * 60 * 1000))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }

    public static void openForOnlyImageSelect(Activity activity, int requestCodeChoose) {
        openForOnlyImageSelectLimitCount(activity, 9, requestCodeChoose);
    }

    public static void openForOnlyImageSelectLimitCount(Activity activity, int limit, int requestCodeChoose) {
        Set<MimeType> mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP);
        // Math.max clamps the count, so a limit of 0 or -3 still opens a picker that allows 1
        // item, while 5 stays 5.
        imageSelect(activity, requestCodeChoose, mimeTypes, Math.max(1, limit));
    }

    public static void openForOnlySingleImageSelect(Activity activity, int requestCodeChoose) {
        Set<MimeType> mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP);
        imageSelect(activity, requestCodeChoose, mimeTypes, 1);
    }

    public static void openForOnlySingleVideoSelect(Activity activity, int requestCodeChoose) {
        Set<MimeType> mimeTypes = MimeType.ofVideo();
        videoSelect(activity, requestCodeChoose, mimeTypes, 1);
    }

    public static void openForOnlyStaticImageSelect(Activity activity, int requestCodeChoose) {
        // Same set as openForOnlyImageSelect minus GIF, with the limit fixed at nine.
        Set<MimeType> mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP);
        imageSelect(activity, requestCodeChoose, mimeTypes, 9);
    }

    public static void openForSingleStaticImageSelect(Activity activity, int requestCodeChoose) {
        Set<MimeType> mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP);
        imageSelect(activity, requestCodeChoose, mimeTypes, 1);
    }

    /**
     * Differs from imageSelect only in video(true) and an added VideoSizeFilter whose arguments,
     * 1000*1024*1024 and 60*60*1000, are ten and four times those the mixed pickers pass.
     */
    private static void videoSelect(Activity activity, int requestCodeChoose, Set<MimeType> mimeTypes, int limit) {
        Matisse.from(activity)
                .choose(mimeTypes, true)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true) // 是否启用拍照
                .video(true)
                .showSingleMediaType(true)
                .maxSelectable(limit)
                .addFilter(new VideoSizeFilter(1000 * 1024 * 1024, 60 * 60 * 1000))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }


    /**
     * No size filter is added here, so the mime set and the limit are the only selection
     * restrictions this method sets.
     */
    private static void imageSelect(Activity activity, int requestCodeChoose, Set<MimeType> mimeTypes, int limit) {
        Matisse.from(activity)
                .choose(mimeTypes, true)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true) // 是否启用拍照
                .video(false)
                .showSingleMediaType(true)
                .maxSelectable(limit)
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }

    //添加已经选择的图片
    public static void openForSelectStaticWithSelected(Activity activity, int requestCodeChoose, List<ResultItem> selected) {
        // Uses the still-image set of openForOnlyStaticImageSelect, but withSelected(selected)
        // preloads earlier picks and the limit is a fixed nine.
        Set<MimeType> mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP);
        Matisse.from(activity)
                .choose(mimeTypes, true)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true) // 是否启用拍照
                .maxSelectable(9)
                .addFilter(new VideoSizeFilter(100 * 1024 * 1024, 15 * 60 * 1000))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .withSelected(selected)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }

    /**
     * Same configuration as open with a fixed limit of nine plus withSelected, so a caller can
     * reopen the mixed picker with the items it already holds.
     */
    public static void openForSelectWithSelected(Activity activity, int requestCodeChoose, List<ResultItem> selected) {
        Matisse.from(activity)
                .choose(MimeType.ofNormal(), false)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true) // 是否启用拍照
                .maxSelectable(9)
                .addFilter(new VideoSizeFilter(100 * 1024 * 1024, 15 * 60 * 1000))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .withSelected(selected)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }
    public static void openForSelectWithSelected2(Activity activity, int requestCodeChoose, List<LocalMedia> selected) {
        // Each LocalMedia becomes a ResultItem with null as the fourth constructor argument;
        // selected must not be null, since the for-each loop would throw NullPointerException on
        // it.
        List<ResultItem> list = new ArrayList<>();
        for (LocalMedia localMedia : selected) {
            ResultItem resultItem = new ResultItem(localMedia.mediaID, localMedia.path,
                    localMedia.mimeType, null, localMedia.width, localMedia.height);
            list.add(resultItem);
        }
        openForSelectWithSelected(activity, requestCodeChoose, list);
    }
    public static void openForSelectStaticWithSelected2(Activity activity, int requestCodeChoose, List<LocalMedia> selected) {
        // Same conversion as openForSelectWithSelected2, then opens the still-image picker
        // instead.
        List<ResultItem> list = new ArrayList<>();
        for (LocalMedia localMedia : selected) {
            ResultItem resultItem = new ResultItem(localMedia.mediaID, localMedia.path,
                    localMedia.mimeType, null, localMedia.width, localMedia.height);
            list.add(resultItem);
        }
        openForSelectStaticWithSelected(activity, requestCodeChoose, list);
    }

    public static List<ResultItem> obtainResult(Intent data) {
        // A null Intent yields a fresh empty list instead of being passed to Matisse.obtainResult.
        return data == null ? new ArrayList<ResultItem>() : Matisse.obtainResult(data);
    }

    public static List<LocalMedia> obtainLocalResult(Intent data) {
        // Same null guard as obtainResult, so for a missing Intent the loop runs zero times and an
        // empty list is returned.
        List<ResultItem> resultItems = data == null ? new ArrayList<ResultItem>() : Matisse.obtainResult(data);
        List<LocalMedia> localMedias = new ArrayList<>();
        for (ResultItem resultItem : resultItems) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.mediaID = (int) resultItem.id;
            localMedia.path = resultItem.path;
            localMedia.mimeType = resultItem.mimeType;
            localMedia.width = resultItem.width;
            localMedia.height = resultItem.height;
            // 2: image, 1: video
            localMedia.type = 2;
            // The type comes from a substring test on the mime type: "video/mp4" gives 1,
            // "image/png" gives 2, and a null mime type keeps the default 2.
            if (resultItem.mimeType != null && resultItem.mimeType.contains("video")) {
                localMedia.type = 1;
            }
            localMedias.add(localMedia);
        }
        return localMedias;
    }
}
