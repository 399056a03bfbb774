/*
 * Shows one still image in a zoomable view inside the media browser pager, starting from a lighter
 * URL and switching to the raw image when it is cached or requested. onViewCreated reads the
 * parcelled ImageJson and picks one of three sources: the thumbnail, the raw URL if it is already
 * in Fresco's bitmap memory cache, or the view URL. For the first and last of these, processRawUrl
 * checks the raw image against the disk cache in the background. The activity starts a raw
 * download through loadRawImage, and progress and button state come back to it through
 * syncRawProgress and syncRawBtn. The isRaw, rawProgress and mProtectFromClickChange flags are
 * shared between these callbacks and getRawBtnText, which the activity reads whenever a page is
 * selected.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.OnOverScrollListener;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyrimex.community.AppController;
import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.MediaBrowseLayout;
import com.cyrimex.community.widget.RoundProgressBar;
import com.cyrimex.community.widget.bigImage.BigImageView;
import com.cyrimex.community.widget.bigImage.ProgressIndicator;

import java.util.concurrent.Executors;

/**
 * 图片浏览
 */
public class ImageBrowseFragment extends BaseFragment {

    @BindView(R.id.big_image)
    BigImageView big_image;
    @BindView(R.id.roundPBar)
    RoundProgressBar progressView;
    @BindView(R.id.root)
    MediaBrowseLayout root;

    /**
     * Read from the fragment arguments in onViewCreated, so it is null before that; loadRawImage
     * and processRawUrl dereference it without a check.
     */
    private ImageJson imageJson;
    /**
     * True once the raw image is shown or known to be cached; getRawBtnText then returns null and
     * the activity hides the original-image button.
     */
    private boolean isRaw;
    public static final String INTENT_IMAGE_JSON = "image-json";
    private boolean isOverScroll;
    /**
     * Last reported raw-download percentage, starting at 10 when a raw load begins; used to build
     * the "N%" button text.
     */
    private int rawProgress;
    /**
     * True from the raw load's onStart until its onFinish; it makes loadRawImage do nothing and
     * makes getRawBtnText report the percentage instead of the label.
     */
    private boolean mProtectFromClickChange = false;

    /**
     * The ImageJson goes into the arguments bundle so a FragmentStatePagerAdapter page rebuilt
     * from saved state still has it.
     */
    public static ImageBrowseFragment newInstance(ImageJson imageJson) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        Bundle args = new Bundle();
        args.putParcelable(INTENT_IMAGE_JSON, imageJson);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the pager container are not applied
        // to the root view.
        return inflater.inflate(R.layout.fragment_media_img, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageJson = getArguments().getParcelable(INTENT_IMAGE_JSON);

        big_image.setInitScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        big_image.getImageView().setZoomEnabled(true);
        big_image.getImageView().setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        big_image.setOptimizeDisplay(true);
        String imageUrl;
        // For example, a view_url containing ".bmp" makes the page show thumb_url instead, while
        // the raw disk-cache check still runs.
        if (!TextUtils.isEmpty(imageJson.view_url) && imageJson.view_url.contains(".bmp")) {
            imageUrl = imageJson.thumb_url;
            processRawUrl();
        } else if (!TextUtils.isEmpty(imageJson.raw_url) && Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageJson.raw_url))) {
            imageUrl = imageJson.raw_url;
            if (getActivity() != null) {
                ((MediaBrowseActivity) getActivity()).syncRawBtn(false, this);
            }
            isRaw = true;
        } else {
            imageUrl = imageJson.view_url;
            processRawUrl();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // The toast only warns; the load below still goes ahead.
            if (imageUrl.contains(".bmp")){
                ToastUtil.show("Fail to load this picture");
            }

            // Strings starting with "res" go to showResImage instead of being parsed as a URI.
            if (imageUrl.startsWith("res")){
                big_image.showResImage(imageUrl);
            }else {
                big_image.showImage(Uri.parse(imageUrl));
            }
        }

        // Progress is drawn by progressView, not by an indicator view, which is why getView
        // returns null.
        big_image.setProgressIndicator(new ProgressIndicator() {
            @Override
            public View getView(BigImageView parent) {
                return null;
            }

            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(10);
            }

            @Override
            public void onProgress(int progress) {
                progressView.setProgress(progress);
                // Keeps a 10% floor: a reported 3 first sets 3 and then resets to 10, so the bar
                // never shows less than its starting value.
                if (progress < 10){
                    progressView.setProgress(10);
                }
            }

            @Override
            public void onFinish() {
                progressView.setVisibility(View.GONE);
            }
        });

        // Tapping the image closes the browser like the back key; the isAdded check keeps
        // getActivity from being null here.
        big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Passes the image's over-scroll state up to MediaBrowseLayout.
        big_image.setOnOverScrollListener(new OnOverScrollListener() {
            @Override
            public void onOverScroll(boolean isOverScroll) {
                root.setOverScroll(isOverScroll);
            }
        });
    }

    @OnClick(R.id.root)
    public void onClick(View v){
        getActivity().onBackPressed();
    }

    /**
     * For example, with a download running and rawProgress at 73 this returns "73%"; with none
     * running it returns the localized view-original label.
     */
    public String getRawBtnText() {
        if (isRaw) {
            return null;
        }
        return mProtectFromClickChange ? String.format("%d%%", rawProgress) : AppController.getInstance().getString(R.string.view_original_image);
    }

    public boolean isRaw() {
        return isRaw;
    }

    public void loadRawImage() {
        // Repeated taps during a download are ignored, and an empty raw_url does nothing.
        if (!mProtectFromClickChange && !TextUtils.isEmpty(imageJson.raw_url)) {
            big_image.showImage(Uri.parse(imageJson.raw_url));
            // This indicator replaces the first one, so raw progress goes to the activity's button
            // text instead of the central progressView.
            big_image.setProgressIndicator(new ProgressIndicator() {
                @Override
                public View getView(BigImageView parent) {
                    return null;
                }

                @Override
                public void onStart() {
                    mProtectFromClickChange = true;
                    rawProgress = 10;
                    if (getActivity() != null) {
                        ((MediaBrowseActivity) getActivity()).syncRawProgress(String.format("%d%%", rawProgress), ImageBrowseFragment.this);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (getActivity() != null) {
                        // Values under 10 resend the last stored rawProgress; for example, 4 right
                        // after onStart sends "10%".
                        if (progress < 10){
                            ((MediaBrowseActivity) getActivity()).syncRawProgress(String.format("%d%%", rawProgress), ImageBrowseFragment.this);
                        } else {
                            rawProgress = progress;
                            ((MediaBrowseActivity) getActivity()).syncRawProgress(String.format("%d%%", progress), ImageBrowseFragment.this);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Also hides progressView in case it is still visible from the first load.
                    progressView.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        ((MediaBrowseActivity) getActivity()).syncRawBtn(false, ImageBrowseFragment.this);
                    }
                    // Clearing the guard and setting isRaw makes later getRawBtnText calls return
                    // null, so the button stays hidden for this page.
                    mProtectFromClickChange = false;
                    isRaw = true;
                }
            });
        }
    }

    /**
     * Asks Fresco's disk cache whether the raw image is stored; the answer arrives on a worker
     * thread.
     */
    private void processRawUrl() {
        if (!TextUtils.isEmpty(imageJson.raw_url)) {
            DataSource<Boolean> dataSource = Fresco.getImagePipeline().isInDiskCache(Uri.parse(imageJson.raw_url));
            DataSubscriber<Boolean> dataSubscriber = new BaseDataSubscriber<Boolean>() {
                @Override
                protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                    if (dataSource.isFinished()) {
                        final boolean isInCache = dataSource.getResult();
                        if (getActivity() != null) {
                            // Posting to the view moves the UI work onto the main thread, and
                            // getActivity is checked again because the fragment may detach while
                            // the task waits.
                            big_image.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        ((MediaBrowseActivity) getActivity()).syncRawBtn(!isInCache, ImageBrowseFragment.this);
                                        if (isInCache) {
                                            isRaw = true;
                                            big_image.showImage(Uri.parse(imageJson.raw_url));
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                @Override
                protected void onFailureImpl(DataSource<Boolean> dataSource) {

                }
            };
            // Each call creates its own single-thread executor to deliver the cache answer away
            // from the main thread.
            dataSource.subscribe(dataSubscriber, Executors.newSingleThreadExecutor());
        }
    }
}
