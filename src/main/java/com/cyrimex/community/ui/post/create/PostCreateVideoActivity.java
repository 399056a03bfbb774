/*
 * Screen for composing a video post: the user picks one video, writes text and publishes. The
 * chosen video is held in medias, which drives the cover preview in setData, the publish button
 * state in checkEnable, and the back-press and draft logic. Drafts are written as type-30 JSON
 * under a shared preference key in onSaveInstanceState and are read back from the draft intent
 * extra in initViews. Publishing first uploads the video through AWSUploader, then sends the
 * returned keys with the text to createPost.
 */
package com.cyrimex.community.ui.post.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.xiaochuan.image.loader.FrescoLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.bean.DraftInfo;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.ui.selectmedia.MatisseHelper;
import com.cyrimex.community.upload.AWSUploader;
import com.cyrimex.community.upload.UploadFinishCallback;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.BHTimeUtils;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.Util;
import com.cyrimex.community.widget.SDProgressHUD;
import com.cyrimex.community.widget.WebImageView;
import com.zhihu.matisse.ResultItem;
import com.zhihu.matisse.picture.VideoPreviewActivity;

import java.io.File;
import java.util.List;

public class PostCreateVideoActivity extends PostCreateBaseActivity {

    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.iv_img_add)
    ImageView iv_img_add;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_video_cover)
    WebImageView iv_video_cover;
    @BindView(R.id.fl_video)
    View fl_video;
    /**
     * Selected video items; only the first item is shown, previewed and sized. Null or empty means
     * no video is chosen, which hides the cover and keeps the publish button off.
     */
    private List<ResultItem> medias;

    /**
     * Each overload stores the caller's simple name in the inherited static refer before starting
     * the screen; the draft overload passes a DraftInfo JSON string that initViews parses.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PostCreateVideoActivity.class);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    public static void open(Context context, String draft) {
        Intent intent = new Intent(context, PostCreateVideoActivity.class);
        intent.putExtra("draft", draft);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    public static void open(Context context, BaseTagJson tag) {
        Intent intent = new Intent(context, PostCreateVideoActivity.class);
        intent.putExtra("tag", tag);
        refer = BHUtils.getSimpleName(context);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_create_video;
    }

    @Override
    protected int getEventType() {
        return 4;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_title.setText("Video Post");

        // The draft is restored before the text watcher below is attached, so the setText in
        // initDraft does not increment editCount.
        String draftData = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(draftData)) {
            draft = JSON.parseObject(draftData, DraftInfo.class);
            initDraft();
        }
        et_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_content, PostCreateVideoActivity.this);
            }
        }, 300);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-evaluates the publish button, and the counter update is posted so
                // it runs after the current edit has been applied.
                editCount++;
                checkEnable();
                et_content.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextCount();
                    }
                });
            }
        });
    }

    private void initDraft() {
        // Only drafts saved by this screen (type 30) are restored; any other type is ignored. The
        // cursor is moved to the end of the restored text.
        if (draft != null && draft.type == 30) {

            et_content.setText(draft.text);
            et_content.setSelection(draft.text.length());
            iv_original.setSelected(draft.isOri);

            if (draft.medias != null && !draft.medias.isEmpty()) {
                // Draft items carry the width, height, duration and rotation saved with them;
                // setData reads metadata again from the stored path and overwrites them when that
                // read succeeds.
                medias = draft.medias;
                setData();
            }

            checkEnable();
            et_content.post(new Runnable() {
                @Override
                public void run() {
                    setTextCount();
                }
            });
        }

    }

    @Override
    @OnClick({R.id.back, R.id.iv_img_add, R.id.tv_option, R.id.fl_video_bg, R.id.iv_play, R.id.iv_del,
            R.id.iv_video_cover, R.id.ll_original})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                // Removing the video clears medias, so the add button and the picker become
                // available again and the publish button turns off.
                medias = null;
                fl_video.setVisibility(View.GONE);
                iv_img_add.setVisibility(View.VISIBLE);
                iv_del.setVisibility(View.GONE);
                checkEnable();
                break;
            case R.id.iv_play:
            case R.id.iv_video_cover:
                if (medias != null && !medias.isEmpty()) {
                    VideoPreviewActivity.open(this, medias.get(0).path);
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_option:
                clickCreate();
                break;
            case R.id.fl_video_bg:
            case R.id.iv_img_add:
                // The picker opens only when no video is held; request code 100 is the one matched
                // in onActivityResult.
                if (medias == null || medias.isEmpty()) {
                    MatisseHelper.openForOnlySingleVideoSelect(this, 100);
                }
                break;
            case R.id.ll_original:
                super.onClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: a missing video shows the image tip, then empty text shows the title
     * tip; checkTag is called only when both are present.
     */
    private void clickCreate() {
        if (medias == null || medias.isEmpty()) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.image_tip));
        } else if (et_content.getText().toString().length() == 0) {
            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.title_tip));
        } else {
            checkTag();
        }
    }

    /**
     * The publish button is selected only when the text is non-empty, a video is held and the text
     * is at most 300 characters; for example, 301 characters with a video leaves it off.
     */
    private void checkEnable() {
        if (et_content.getText().toString().length() == 0 || medias == null || medias.isEmpty()) {
            tv_option.setSelected(false);
        } else {
            tv_option.setSelected(true);
        }

        if (et_content.getText().toString().length() > 300) {
            tv_option.setSelected(false);
        }
    }

    @Override
    protected void publish() {
        // ptype 30 matches the draft type this screen saves. The upload keys are added only inside
        // the success callback, so createPost runs after the upload finishes.
        JSONObject jObj = new JSONObject();
        jObj.put("text", et_content.getText().toString());
        jObj.put("ptype", 30);
        SDProgressHUD.showProgressHUB(this);
        new AWSUploader().upload(medias, null, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray keys) {
                jObj.put("videos", keys);
                createPost(jObj);
            }

            @Override
            public void onUploadFailed() {
                // On failure the progress HUD is dismissed here and nothing is posted; the text
                // and video stay in place for another try.
                SDProgressHUD.dismiss(PostCreateVideoActivity.this);
                ToastUtil.showLENGTH_SHORT(getString(R.string.post_create_upload_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (100 == requestCode) {
                // Any OK result for request 100 replaces medias, even with an empty list;
                // checkEnable then runs either way, so the button matches the new state.
                medias = MatisseHelper.obtainResult(data);

                if (medias != null && !medias.isEmpty()) {
                    setData();
                }
                checkEnable();
            }
        }
    }

    private void setData() {
        // Callers reach this only with at least one item. The cover prefers the thumbnail path
        // when one exists, but metadata is always read from the video path.
        ResultItem imageItem = medias.get(0);
        iv_img_add.setVisibility(View.GONE);
        iv_del.setVisibility(View.VISIBLE);
        fl_video.setVisibility(View.VISIBLE);
        String path = imageItem.path;
        if (!TextUtils.isEmpty(imageItem.thumbnailPath)) {
            path = imageItem.thumbnailPath;
        }


        long duration = 0;
        int width = 0, height = 0;
        int degree = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(imageItem.path);
            width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            degree = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever
                    .METADATA_KEY_VIDEO_ROTATION));
            mmr.release();
            duration = Long.valueOf(durationStr);
            // Durations of 1800000 ms (30 minutes) or more return here, after the add button is
            // hidden but before sizing, cover loading and the duration label.
            if (duration >= 1800000L) {
                return;
            }
        } catch (Exception e) {
        }
        // If parsing fails before both dimensions are read, width or height stays 0 and this
        // sizing block is skipped; a later failure keeps the dimensions but leaves duration and
        // rotation at 0.
        if (width != 0 && height != 0) {
            // Rotated videos report swapped dimensions
            if (degree == 90 || degree == 270) {
                int temp = width;
                width = height;
                height = temp;
            }
            imageItem.width = width;
            imageItem.height = height;
            imageItem.duration = duration;
            imageItem.rotate = degree;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    iv_video_cover.getLayoutParams();
            // Cover height is clamped between 112dp and 185dp, with width scaled to keep the
            // aspect ratio; between those bounds the raw pixel size is used. Example at 2 px per
            // dp: a 1920x1080 video rotated 90 degrees becomes 1080x1920, exceeds 370 px, and is
            // drawn 370 high by 370*1080/1920 = 208 wide.
            if (height > UIUtils.dpToPx(185.0f)) {
                layoutParams.height = UIUtils.dpToPx(185.0f);
                layoutParams.width = (int) ((float) UIUtils.dpToPx(185.0f) * width / height);
            } else if (height < UIUtils.dpToPx(112.0f)) {
                layoutParams.height = UIUtils.dpToPx(112.0f);
                layoutParams.width = (int) ((float) UIUtils.dpToPx(112.0f) * width / height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            iv_video_cover.setLayoutParams(layoutParams);
        }
        FrescoLoader.with()
                .localThumbnailPreviewsEnabled(true)
                .desireAspectRatio(1.0f)
                .uri(Uri.fromFile(new File(path)))
                .into(iv_video_cover);
        // The duration is in milliseconds and is divided down to whole seconds for the label. It
        // uses the item's stored duration, which stays unchanged when the metadata read failed.
        tv_duration.setText(BHTimeUtils.getVideoTime((int) (medias.get(0).duration / 1000)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A draft is saved only when there is text or a video, and it replaces any earlier draft
        // under the shared key. isOri is true only if the original toggle is both visible and
        // selected.
        if (!TextUtils.isEmpty(et_content.getText().toString()) || (medias != null && !medias
                .isEmpty())) {
            DraftInfo draftInfo = new DraftInfo();
            draftInfo.type = 30;
            draftInfo.text = et_content.getText().toString();
            if (ll_original.getVisibility() == View.VISIBLE && iv_original.isSelected()) {
                draftInfo.isOri = true;
            } else {
                draftInfo.isOri = false;
            }
            draftInfo.medias = medias;
            AppInstances.getCommonPreference().edit()
                    .putString("key_post_draft", JSON.toJSONString(draftInfo))
                    .apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when there is no text and no video; otherwise showAlert handles the
        // exit.
        if (et_content.length() <= 0 && (medias == null || medias.isEmpty())) {
            super.onBackPressed();
        } else {
            showAlert();
        }
    }
}
