/*
 * Plays a video from the view_url of an ImageJson argument, looping and muted, taken from a cache
 * file when one exists and downloaded first when none does. onViewCreated calls goneBtn on the
 * hosting MediaBrowseActivity, then either starts the player on the cached file or calls download.
 * download uses the same .tmp-then-rename scheme and throttled Progress events as the GIF
 * fragment, and the final type-3 event starts the player. onPause and onResume forward to the
 * player, and onDestroy undoes settings held on the shared GSYVideoManager.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.utils.LogUtils;
import com.cyrimex.community.utils.StringUtil;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.MediaBrowseLayout;
import com.cyrimex.community.widget.RoundProgressBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.welvovik.gsy_player.GifVideoPlayer;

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

public class GifVideoBrowseFragment extends BaseFragment {
  /**
   * The "url" key holds a Parcelable ImageJson here, not a string.
   */
  public static final String INTENT_URL = "url";

  @BindView(R.id.video_player)
  GifVideoPlayer videoPlayer;

  @BindView(R.id.roundPBar)
  RoundProgressBar progressView;

  @BindView(R.id.root)
  MediaBrowseLayout root;

  private ImageJson imageJson;

  public static GifVideoBrowseFragment newInstance(ImageJson imageJson) {
    GifVideoBrowseFragment fragment = new GifVideoBrowseFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("url", imageJson);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_media_gif_video, null);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Requires the arguments set by newInstance; imageJson is read again later on the IO thread by
    // download.
    imageJson = getArguments().getParcelable("url");

    String path = isLocal(imageJson.view_url);
    // The cast requires the host activity to be a MediaBrowseActivity.
    if (getActivity() != null) {
      ((MediaBrowseActivity) getActivity()).goneBtn(this);
    }

    if (TextUtils.isEmpty(path)) {
      download();
    } else {
      String src = "file://" + path;
      videoPlayer.setUp(src, true, "");
      videoPlayer.setIsTouchWiget(false);
      videoPlayer.setLooping(true);
      // Mute is set on the singleton manager, so it affects every player until onDestroy resets
      // it.
      GSYVideoManager.instance().setNeedMute(true);
      videoPlayer.startPlayLogic();
    }

    root.setOverScroll(true);
  }

  /**
   * Read buffer of 49152 bytes, three times the GIF fragment's.
   */
  protected static final int BUF_SIZE = 48 * 1024;

  private OkHttpClient okHttpClient;

  private Subscription subscription;

  private void download() {
    progressView.setMax(100);
    progressView.setProgress(10);

    // Must match the formula in isLocal (gif-video directory plus 16 hex characters of the MD5) so
    // the finished file is found as cached next time.
    final String localPath = PathManager.instance().gifvideoDir() + StringUtil.toMD5Hex(
        imageJson.view_url).substring(0, 16);

    // The download goes to a temporary file that takes the cache name only once complete.
    final File file = new File(localPath + ".tmp");

    // Runs on an IO thread with events delivered on the main thread; completion is signalled by a
    // type-3 Progress and not by onCompleted.
    subscription = Observable.unsafeCreate(new Observable.OnSubscribe<Progress>() {
      @Override
      public void call(Subscriber<? super Progress> subscriber) {
        // imageJson.view_url is read from the field at subscribe time on the IO thread.
        Request request = new Request.Builder().url(imageJson.view_url).build();

        okHttpClient = new OkHttpClient();
        Response response = null;
        try {
          response = okHttpClient.newCall(request).execute();
          // On a non-2xx response onError fires and the check below skips the body.
          if (!response.isSuccessful()) {
            subscriber.onError(new Exception());
          }
          if (response != null && response.isSuccessful()) {
            long totalBytes = response.body().contentLength();
            long curBytes = 0;
            long progressDelay = 200;
            long updateTime = 0;
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = response.body().byteStream();
            byte[] buf = new byte[BUF_SIZE];
            // A new Progress for each event, read later on the main thread: type 1 at start, type 2
            // while reading, type 3 after sync and close.
            Progress progress = new Progress();
            progress.type = 1;
            progress.total = (int) totalBytes;
            subscriber.onNext(progress);
            for (; ; ) {
              int numBytes = is.read(buf);
              if (-1 == numBytes) {
                break;
              }

              fos.write(buf, 0, numBytes);
              curBytes += numBytes;

              long currTime = System.currentTimeMillis();
              // At most one type-2 event every 200 ms; the first chunk always emits because
              // updateTime starts at 0.
              if (currTime > updateTime + progressDelay) {
                updateTime = currTime;
                progress = new Progress();
                progress.type = 2;
                progress.total = (int) totalBytes;
                progress.length = (int) curBytes;
                subscriber.onNext(progress);
              }
            }
            // Data reaches storage before the rename, so the cache name only ever points at a
            // complete file.
            fos.getFD().sync();
            fos.close();
            is.close();
            // After this the file has the name isLocal looks for.
            file.renameTo(new File(localPath));

            progress = new Progress();
            progress.type = 3;
            subscriber.onNext(progress);
          }
        } catch (IOException e) {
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
            ToastUtil.showLENGTH_SHORT("Download error");
            LogUtils.d("testlog", e.getMessage());
            // The .tmp file is removed on the main thread for both the non-2xx case and
            // IOExceptions.
            if (file != null && file.exists()) {
              file.delete();
            }
          }

          @Override
          public void onNext(Progress progress) {
            // 显示进度条
            LogUtils.d("testlog", progress.type + "---" + progress.length + "---"
                + progress.total);
            switch (progress.type) {
              case 1:
                progressView.setVisibility(View.VISIBLE);
                progressView.setMax(100);
                progressView.setProgress(10);
                break;

              case 2:
                progressView.setVisibility(View.VISIBLE);

                // 目前进度为百分比
                float fraction = (float) progress.length / progress.total;

                // 10% floor: with total 2000 and length 100 the bar shows 200 of 2000; with length
                // 800 it shows 800.
                if (fraction < 0.1) {
                  progressView.setMax(progress.total);
                  progressView.setProgress((int) (progress.total * 0.1));
                } else {
                  progressView.setMax(progress.total);
                  progressView.setProgress(progress.length);
                }
                break;

              // Same player setup as a cache hit in onViewCreated, now pointing at the renamed
              // file.
              case 3:
                progressView.setVisibility(View.GONE);

                String src = "file://" + localPath;
                videoPlayer.setUp(src, true, "");
                videoPlayer.setIsTouchWiget(false);
                videoPlayer.setLooping(true);
                GSYVideoManager.instance().setNeedMute(true);
                videoPlayer.startPlayLogic();
                break;
            }
          }
        });
  }

  /**
   * Same fields and type codes as GifBrowseFragment.Progress: 1 start, 2 bytes so far, 3 file
   * ready.
   */
  public static class Progress {
    int type;
    int total;
    int length;
  }

  /**
   * Returns the cache path only when the fully renamed file exists, else null.
   */
  public String isLocal(String key) {
    String path = PathManager.instance().gifvideoDir() + StringUtil.toMD5Hex(key).substring(
        0, 16);
    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
      return null;
    } else {
      return path;
    }
  }

  @OnClick(R.id.root)
  public void onClick(View view) {
    getActivity().onBackPressed();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pauses playback while the fragment is not in the foreground; onResume continues it.
    videoPlayer.onVideoPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    videoPlayer.onVideoResume();
  }

  /**
   * Stops delivery of a running download, releases the shared player and undoes the global mute
   * and listener, so later players elsewhere start with sound and without a stale callback.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (subscription != null) {
      subscription.unsubscribe();
    }
    // Releases the players held by the shared manager before its mute and listener are reset.
    GSYVideoManager.releaseAllVideos();
    GSYVideoManager.instance().setNeedMute(false);
    GSYVideoManager.instance().setListener(null);
  }
}
