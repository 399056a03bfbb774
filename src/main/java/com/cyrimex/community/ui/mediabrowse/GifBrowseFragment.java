/*
 * Shows an animated image from the URL in the fragment's arguments, reading it from a local cache
 * file when one exists and downloading it first when none does. onViewCreated asks isLocal for the
 * cache path and either hands that file to a Fresco controller or calls download. download streams
 * the response on an IO thread into a .tmp file and emits Progress events. These are observed on
 * the main thread to drive the round progress bar, and the last one shows the renamed file the
 * same way as a cache hit. The cache name isLocal checks and the one download writes use the same
 * formula.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.cyrimex.community.R;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.utils.StringUtil;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.MediaBrowseLayout;
import com.cyrimex.community.widget.RoundProgressBar;
import com.cyrimex.community.widget.WebImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GifBrowseFragment extends BaseFragment {
    /**
     * Same value as the "url" literal that newInstance and onViewCreated use for the bundle key,
     * so all of them must stay equal.
     */
    public static final String INTENT_URL = "url";

    @BindView(R.id.wiv)
    WebImageView wiv;

    @BindView(R.id.roundPBar)
    RoundProgressBar progressView;

    @BindView(R.id.root)
    MediaBrowseLayout root;

    private String url;

    /**
     * onViewCreated reads the URL back from the arguments bundle, so the fragment needs this
     * bundle (or an equal one); without it getArguments() returns null there.
     */
    public static GifBrowseFragment newInstance(String url) {
        GifBrowseFragment fragment = new GifBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout_ attributes get no parent
        // params; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_media_gif, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        url = getArguments().getString("url");

        // isLocal returns null on a cache miss, which TextUtils.isEmpty treats as empty, so a
        // missing file leads to download().
        String path = isLocal(url);
        if (TextUtils.isEmpty(path)) {
            download();
        } else {
            String src = "file://" + path;
            // Auto-play starts the animation as soon as the image is decoded, with no user action.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(src))
                    .setAutoPlayAnimations(true)
                    .build();

            wiv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

            // Filling the parent with FIT_CENTER scales the whole image to fit while keeping its
            // aspect ratio, centered.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            wiv.setLayoutParams(lp);
            wiv.setController(controller);
        }

        // Runs on both branches, so it applies whether the image came from the cache or a download
        // has just started.
        root.setOverScroll(true);
    }

    /**
     * Read buffer of 16384 bytes; each read in download() moves at most this many bytes to the
     * file.
     */
    protected static final int BUF_SIZE = 16 * 1024;

    /**
     * Assigned a new client inside the subscribe callback, on the IO thread, each time download
     * runs.
     */
    private OkHttpClient okHttpClient;

    /**
     * Stays null when the image was cached and no download ran, which is why onDestroy checks it.
     */
    private Subscription subscription;

    /**
     * Writes to a temporary file and moves it to the path isLocal checks once complete, so a
     * finished download is found on the next open without a network call and a partial one never
     * is.
     */
    private void download() {
        // Shows 10 of 100 before any bytes arrive, so the bar is not empty while the request is
        // pending.
        progressView.setMax(100);
        progressView.setProgress(10);

        // Final copy taken when download starts, for use inside the anonymous callback on the IO
        // thread.
        final String realUrl = url;
        // Must be built exactly as in isLocal (picture directory plus the first 16 hex characters
        // of the URL's MD5), or a finished download would never be found as cached.
        final String localPath = PathManager.instance().picUrlDir()
                + StringUtil.toMD5Hex(url).substring(0, 16);

        final File file = new File(localPath + ".tmp");

        // subscribeOn runs this callback on an IO thread and observeOn delivers events on the main
        // thread; the end is signalled by a type-3 Progress, since onCompleted is never called
        // here.
        subscription = Observable.unsafeCreate(new Observable.OnSubscribe<Progress>() {
            @Override
            public void call(Subscriber<? super Progress> subscriber) {
                // execute() is a blocking call, which is acceptable only because this runs on the
                // IO scheduler.
                Request request = new Request.Builder().url(realUrl).build();
                okHttpClient = new OkHttpClient();

                Response response = null;
                try {
                    response = okHttpClient.newCall(request).execute();
                    // On a non-2xx response onError fires and the check below is false, so no file
                    // is written.
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Exception());
                    }
                    if (response != null && response.isSuccessful()) {
                        long totalBytes = response.body().contentLength();
                        long curBytes = 0;
                        // Progress is throttled to one event per 200 ms; with updateTime starting
                        // at 0 the first chunk always emits. Reads at 1000, 1100 and 1250 ms emit
                        // at 1000, skip 1100 (not past 1200) and emit at 1250.
                        long progressDelay = 200;
                        long updateTime = 0;
                        FileOutputStream fos = new FileOutputStream(file);
                        InputStream is = response.body().byteStream();
                        byte[] buf = new byte[BUF_SIZE];
                        // Each event gets its own Progress, because the observer reads it later on
                        // the main thread.
                        Progress progress = new Progress();
                        progress.type = 1;
                        progress.total = (int) totalBytes;
                        subscriber.onNext(progress);
                        // Ends only when read returns -1 at the end of the body.
                        for (;;) {
                            int numBytes = is.read(buf);
                            if (-1 == numBytes) {
                                break;
                            }

                            fos.write(buf, 0, numBytes);
                            curBytes += numBytes;

                            long currTime = System.currentTimeMillis();
                            if (currTime > updateTime + progressDelay) {
                                updateTime = currTime;
                                progress = new Progress();
                                progress.type = 2;
                                progress.total = (int) totalBytes;
                                progress.length = (int) curBytes;
                                subscriber.onNext(progress);
                            }
                        }
                        // Forces the bytes to storage before the rename, so the final name never
                        // points at data still in buffers.
                        fos.getFD().sync();
                        fos.close();
                        is.close();
                        // The rename gives the file the name isLocal checks, after the stream is
                        // closed.
                        file.renameTo(new File(localPath));

                        // Emitted only after the rename, so the main thread loads localPath when
                        // the file already has its final name.
                        progress = new Progress();
                        progress.type = 3;
                        subscriber.onNext(progress);
                    }
                } catch (IOException e) {
                    // Catches failures from the call, from opening the file and from reading or
                    // writing; they reach onError below on the main thread.
                    e.printStackTrace();
                    // drop the partial file so it is not taken for a cached one
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Progress>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Handles both the non-2xx case and IOExceptions; the .tmp file is deleted
                    // here on the main thread.
                    ToastUtil.showLENGTH_SHORT("Download error");
                    if (file != null && file.exists()) { file.delete(); }
                }

                @Override
                public void onNext(Progress progress) {
                    // 显示进度条
                    switch (progress.type) {
                        // Start event: resets the bar to 10 of 100, the same as before the
                        // request.
                        case 1:
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setMax(100);
                            progressView.setProgress(10);
                            break;

                        case 2:
                            progressView.setVisibility(View.VISIBLE);

                            // 目前进度为百分比
                            float fraction = (float) progress.length / progress.total;

                            if (fraction < 0.1) {
                                progressView.setMax(progress.total);
                                progressView.setProgress((int) (progress.total * 0.1));
                            } else {
                                progressView.setMax(progress.total);
                                progressView.setProgress(progress.length);
                            }
                            break;

                        case 3:
                            // Hides the bar and loads the finished file with the same controller
                            // setup as a cache hit in onViewCreated.
                            progressView.setVisibility(View.GONE);

                            String src = "file://" + localPath;
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse(src))
                                    .setAutoPlayAnimations(true)
                                    .build();

                            wiv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            lp.gravity = Gravity.CENTER;
                            wiv.setLayoutParams(lp);
                            wiv.setController(controller);
                            break;
                    }

                }
                });
    }

    /**
     * Event passed from the IO thread to the main thread: type 1 at start, 2 while reading (total
     * and length in bytes, as int), 3 when the file has been renamed.
     */
    public static class Progress {
        int type;
        int total;
        int length;
    }

    /**
     * Hashes the key into the cache file name and returns that path only if the file exists, else
     * null; a .tmp file from an unfinished download has a different name and is not matched.
     */
    public String isLocal(String key) {
        String path = PathManager.instance().picUrlDir()
                + StringUtil.toMD5Hex(key).substring(0, 16);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        } else {
            return path;
        }
    }

    @OnClick(R.id.root)
    public void onClick(View view) {
        // A tap anywhere on the root view acts like the back key.
        getActivity().onBackPressed();
    }

    /**
     * A download still running no longer reaches this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
