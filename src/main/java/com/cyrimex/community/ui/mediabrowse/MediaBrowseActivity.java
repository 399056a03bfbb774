/*
 * Full-screen pager activity that browses an image list passed in through open, showing an
 * "n/total" counter, a save button and a view-original button. initViews builds
 * MediaBrowsePagerAdapter from the intent list and, on each page change, refreshes the counter,
 * the save button's visibility and the original-image button from the page's fragment. Fragments
 * report back through syncRawBtn, syncRawProgress and goneBtn, which act only when the caller is
 * the current page. onClick either asks the current ImageBrowseFragment to load its raw image or
 * downloads raw_url into the save directory on an io thread with RxJava, showing the start and end
 * on the main thread.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.support.statusbar.LightStatusBarCompat;
import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.SDProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 媒体浏览
 */
public class MediaBrowseActivity extends FragmentActivity {

    public static final String INTENT_LIST = "list";
    public static final String INTENT_POSITION = "position";
    /**
     * A 16 KiB copy buffer for the download loop.
     */
    protected static final int BUF_SIZE = 16 * 1024;

    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.original_image_btn)
    TextView original_image_btn;
    @BindView(R.id.iv_save)
    ImageView iv_save;

    private MediaBrowsePagerAdapter adapter;

    /**
     * Replaced in initViews by the intent list, which may be null; onClick checks for null before
     * using it.
     */
    private ArrayList<ImageJson> list = new ArrayList<>();

    /**
     * position is the index of the first page shown.
     */
    public static void open(Context context, ArrayList<ImageJson> imgs, int position) {
        Intent intent = new Intent(context, MediaBrowseActivity.class);
        intent.putParcelableArrayListExtra(INTENT_LIST, imgs);
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 清除半透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        LightStatusBarCompat.setLightStatusBar(getWindow(), false);
        super.onCreate(savedInstanceState);
        // Fade-in entry animation, paired with the alpha_out exit in onBackPressed.
        overridePendingTransition(R.anim.alpha_in, 0);
        setContentView(R.layout.activity_media_browse);
        // Binding has to come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    protected void initViews() {
        list = getIntent().getParcelableArrayListExtra(INTENT_LIST);
        if (list != null) {
            adapter = new MediaBrowsePagerAdapter(getSupportFragmentManager(), list);
            viewPager.setAdapter(adapter);
            int position = getIntent().getIntExtra(INTENT_POSITION, 0);
            // An out-of-range position, such as 5 for 3 images, leaves the pager on its first page
            // and skips setting the counter and buttons.
            if (position < list.size()) {
                viewPager.setCurrentItem(position);
                // The counter is 1-based: position 0 of 4 shows "1/4".
                tv_position.setText(position + 1 + "/" + list.size());
                if (TextUtils.isEmpty(list.get(position).raw_url)) {
                    iv_save.setVisibility(View.GONE);
                } else {
                    iv_save.setVisibility(View.VISIBLE);
                }
                updateRawBtn(list.get(position), position);
            }

            // Registered after the first setCurrentItem, so the block above handles the opening
            // page and this listener handles later swipes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ImageJson item = list.get(position);
                    tv_position.setText(position + 1 + "/" + list.size());
                    if (TextUtils.isEmpty(item.raw_url)) {
                        iv_save.setVisibility(View.GONE);
                    } else {
                        iv_save.setVisibility(View.VISIBLE);
                    }
                    updateRawBtn(item, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Works in two steps: first by type, where type 1 hides the button; then, if the page is an
     * ImageBrowseFragment, its isRaw overrides that and its getRawBtnText becomes the label. For
     * example, a page whose raw image is already shown gets the button hidden.
     */
    private void updateRawBtn(ImageJson item, int position) {
        updateRawBtn(item.type != 1);
        // instantiateItem returns the fragment already held for this position, or creates it
        // through getItem.
        Object t = adapter.instantiateItem(viewPager, position);
        if (t instanceof ImageBrowseFragment) {
            updateRawBtn(!((ImageBrowseFragment) t).isRaw());
            original_image_btn.setText(((ImageBrowseFragment) t).getRawBtnText());
        }
    }

    String rawUrl;
    @OnClick({R.id.original_image_btn, R.id.iv_save})
    public void onClick(View v) {
        if (list != null) {
            int position = viewPager.getCurrentItem();
            ImageJson item = list.get(position);
            if (item != null) {
                if (v.getId() == R.id.original_image_btn) {
                    // Only ImageBrowseFragment pages react; a tap on any other page type does
                    // nothing.
                    Object t = adapter.instantiateItem(viewPager, position);
                    if (t instanceof ImageBrowseFragment) {
                        ((ImageBrowseFragment) t).loadRawImage();
                    }
                } else if (v.getId() == R.id.iv_save) {
                    final String rawUrl = item.raw_url;
                    // The extension comes from the first matching substring in the order png, jpg,
                    // webp, bmp, gif, with .jpg as the default; for example, "a.png?x.jpg" gives
                    // ".png".
                    String ext = ".jpg";
                    if (rawUrl.contains(".png")) {
                        ext = ".png";
                    } else if (rawUrl.contains(".jpg")) {
                        ext = ".jpg";
                    } else if (rawUrl.contains(".webp")) {
                        ext = ".webp";
                    } else if (rawUrl.contains(".bmp")) {
                        ext = ".bmp";
                    } else if (rawUrl.contains(".gif")) {
                        ext = ".gif";
                    }
                    // A millisecond timestamp gives each save its own file name.
                    final String path = PathManager.instance().getSavePicDir() + System.currentTimeMillis() + ext;

                    // Progress.type drives the UI: 1 marks the start with the total size, 2
                    // reports progress during the copy, and 3 marks the end, in place of
                    // onCompleted.
                    Observable.unsafeCreate(new Observable.OnSubscribe<GifBrowseFragment.Progress>() {
                        @Override
                        public void call(Subscriber<? super GifBrowseFragment.Progress> subscriber) {
                            File file = new File(path);

                            Request.Builder builder = new Request.Builder();
                            Request request = builder.url(rawUrl).build();
                            okHttpClient = new OkHttpClient();
                            Call call = okHttpClient.newCall(request);
                            Response response;
                            try {
                                response = call.execute();
                                if (!response.isSuccessful()) {
                                    subscriber.onError(new Exception());
                                }

                                if (response != null && response.isSuccessful()) {
                                    long total = response.body().contentLength();
                                    // Opened in append mode on the freshly named file.
                                    FileOutputStream fos = new FileOutputStream(file, true);
                                    InputStream is = response.body().byteStream();
                                    int length = 0;
                                    int bytes;

                                    byte[] buf = new byte[BUF_SIZE];
                                    long updateTime = 0;

                                    // Each event gets its own Progress, read later on the main
                                    // thread.
                                    GifBrowseFragment.Progress progress = new GifBrowseFragment.Progress();
                                    progress.type = 1;
                                    // OkHttp's contentLength is -1 when the length is unknown, and
                                    // the value is cast to int here.
                                    progress.total = (int) total;
                                    subscriber.onNext(progress);
                                    while ((bytes = is.read(buf)) != -1) {
                                        fos.write(buf, 0, bytes);
                                        length += bytes;
                                        long current = System.currentTimeMillis();
                                        // report progress at most every 200 ms
                                        if (current > updateTime + 200) {
                                            updateTime = current;
                                            progress = new GifBrowseFragment.Progress();
                                            progress.type = 2;
                                            progress.total = (int) total;
                                            progress.length = length;
                                            subscriber.onNext(progress);
                                        }
                                    }
                                    // Syncing flushes the data to storage before the media-scanner
                                    // broadcast reads the file.
                                    fos.getFD().sync();
                                    fos.close();
                                    is.close();

                                    progress = new GifBrowseFragment.Progress();
                                    progress.type = 3;
                                    subscriber.onNext(progress);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // An IOException reaches onError, which shows the failure toast
                                // and dismisses the HUD.
                                subscriber.onError(e);
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<GifBrowseFragment.Progress>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show("Download failed");
                                    SDProgressHUD.dismiss(MediaBrowseActivity.this);
                                }

                                @Override
                                public void onNext(GifBrowseFragment.Progress progress) {
                                    // Type 2 is ignored on screen; type 1 shows the HUD, and type
                                    // 3 dismisses it and announces the file.
                                    switch (progress.type) {
                                        case 2:
                                            break;
                                        case 1:
                                            SDProgressHUD.showProgressHUB(MediaBrowseActivity.this);
                                            break;
                                        case 3:
                                            ToastUtil.show("Downloaded");
                                            SDProgressHUD.dismiss(MediaBrowseActivity.this);
                                            final String data = "file://" + path;
                                            if (path != null) {
                                                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.parse(data));
                                                sendBroadcast(intent);
                                            }
                                            break;
                                    }
                                }
                            });
                }
            }
        }
    }

    private void download(final String path) {

    }


    private OkHttpClient okHttpClient;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade-out exit that matches the alpha_in entry.
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only changes visibility; the button text is set separately.
     */
    public void updateRawBtn(boolean show) {
        original_image_btn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether the fragment is the one on the current page; instantiateItem returns the existing page. */
    private boolean isCurrentPage(Object fragment) {
        return adapter.instantiateItem(viewPager, viewPager.getCurrentItem()).equals(fragment);
    }

    /**
     * Same rule as syncRawProgress: a neighbour page built off screen does not hide the buttons.
     */
    public void goneBtn(final GifVideoBrowseFragment gifVideoBrowseFragment) {
        if (isCurrentPage(gifVideoBrowseFragment)) {
            original_image_btn.setVisibility(View.GONE);
            iv_save.setVisibility(View.GONE);
        }
    }

    /**
     * For example, a neighbouring page whose download is at 40% leaves the current page's button
     * text unchanged.
     */
    public void syncRawProgress(final String progress, final ImageBrowseFragment imageBrowseFragment) {
        if (isCurrentPage(imageBrowseFragment)) {
            original_image_btn.setText(progress);
        }
    }

    /**
     * Stops an off-screen fragment's cache check or download from changing the button for the page
     * on screen.
     */
    public void syncRawBtn(final boolean show, final ImageBrowseFragment imageBrowseFragment) {
        if (isCurrentPage(imageBrowseFragment)) {
            updateRawBtn(show);
        }
    }
}
