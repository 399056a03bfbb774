/*
 * Exercises the video post screen using a temp file with fixed bytes. The file is registered with
 * the metadata shadow as a 1920x1080 clip of 65400 ms rotated 90 degrees, then picked through the
 * screen's content picker and previewed, published, rejected or saved as a draft. The helpers
 * click a view or a dialog button and then idle the main looper, so posted UI work has run before
 * any assertion. A publish is checked by reading the feed and the stored object back from the
 * shared backend server, and upload failures are forced with failNext.
 */
package com.cyrimex.community.ui.post.create;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.api.recommend.RecommendApi;
import com.cyrimex.community.bean.DraftInfo;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostCreateVideoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File video;
    /**
     * Content of the picked file, compared byte for byte with the uploaded object.
     */
    private final byte[] bytes = "small video bytes".getBytes();

    @Before
    public void setUp() throws Exception {
        video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), bytes);
        String p = video.getPath();
        // Metadata is keyed by file path, which matches the path of the file URI that pick()
        // returns.
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, "65400");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
    }

    /**
     * Also used by PostCreateBaseActivityTest; idling runs the work posted by click handlers
     * before the caller asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicks add, checks that the picker asks for any video through GET_CONTENT, and answers with
     * the temp file's URI as a successful result.
     */
    private void pick(PostCreateVideoActivity a) {
        click(a, R.id.iv_img_add);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    private PostCreateVideoActivity start(Intent intent) {
        return Robolectric.buildActivity(PostCreateVideoActivity.class, intent).setup().get();
    }

    /**
     * Clicks one button of the latest AlertDialog, for example BUTTON_POSITIVE to save a draft.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Idles first so that a toast shown from posted work is the latest one.
     */
    static String toast() {
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickedVideoIsUploadedAndPostedToTheFeed() {
        PostCreateVideoActivity a = start(new Intent());
        a.et_content.setText("my trip");
        pick(a);
        assertEquals(View.VISIBLE, a.fl_video.getVisibility());
        assertEquals(View.GONE, a.iv_img_add.getVisibility());
        // 65400 ms is displayed as 1:05, that is 65 whole seconds.
        assertEquals("1:05", a.tv_duration.getText().toString());
        ViewGroup.LayoutParams lp = a.iv_video_cover.getLayoutParams();
        assertEquals(UIUtils.dpToPx(185), lp.height);
        // The cover is 185 dp high and 1080/1920 of that wide, truncated; if dpToPx(185) were 370,
        // the width would be 370 * 1080 / 1920 = 208.125, which becomes 208.
        assertEquals((int) (UIUtils.dpToPx(185) * 1080f / 1920), lp.width);
        // With both text and a video present, the publish button is marked selected.
        assertTrue(a.tv_option.isSelected());

        // Tapping the cover opens the picked file in another app with ACTION_VIEW.
        click(a, R.id.iv_video_cover);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(video.getPath(), preview.getData().getPath());

        click(a, R.id.tv_option);
        Wait.until(a::isFinishing);
        // Reads the feed through the app's API; the newest post comes first and has type 30 and
        // the entered text.
        PostJson post = new RecommendApi().recommend().toBlocking().first().list.get(0);
        assertEquals(30, post.type);
        assertEquals("my trip", post.text);
        String url = post.videos.get(0).url;
        assertTrue(url.endsWith(".mp4"));
        // The part of the video URL after "objects/" (8 characters) is the storage key, and its
        // bytes must equal the picked file.
        assertArrayEquals(bytes, BackendServer.shared().object(url.substring(url.indexOf("objects/") + 8)));
    }

    @Test
    public void publishNeedsVideoAndTextAndSurvivesFailedUpload() {
        PostCreateVideoActivity a = start(new Intent());
        // Without a video, publish only shows image_tip; with a video but no text, it shows
        // title_tip.
        click(a, R.id.tv_option);
        assertEquals(a.getString(R.string.image_tip), toast());
        pick(a);
        assertFalse(a.tv_option.isSelected());
        click(a, R.id.tv_option);
        assertEquals(a.getString(R.string.title_tip), toast());

        // Deleting the video swaps the preview back for the add button; text alone does not select
        // publish.
        click(a, R.id.iv_del);
        assertEquals(View.GONE, a.fl_video.getVisibility());
        assertEquals(View.VISIBLE, a.iv_img_add.getVisibility());
        a.et_content.setText("hello");
        assertFalse(a.tv_option.isSelected());

        pick(a);
        int posts = BackendServer.shared().state().posts.size();
        // Failing the upload-token request fails the upload: a toast appears, no progress overlay
        // remains over the content, the screen stays open and no post is added.
        BackendServer.shared().failNext("/api/s3/get_token");
        click(a, R.id.tv_option);
        String failed = a.getString(R.string.post_create_upload_failed);
        Wait.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        assertFalse(a.isFinishing());
        assertEquals(posts, BackendServer.shared().state().posts.size());
    }

    @Test
    public void leavingSavesTheDraftAndOpeningItRestoresTextVideoAndOriginal() {
        PostCreateVideoActivity a = start(new Intent());
        a.et_content.setText("later");
        pick(a);
        click(a, R.id.ll_original);
        // Back with content asks first; the positive button saves a draft of type 30 that holds
        // the video path.
        a.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        String saved = AppInstances.getCommonPreference().getString("key_post_draft", null);
        DraftInfo draft = JSON.parseObject(saved, DraftInfo.class);
        assertEquals(30, draft.type);
        assertEquals(video.getPath(), draft.medias.get(0).path);

        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening with the saved JSON restores the text, the video, the duration, the original
        // flag and the selected publish button.
        PostCreateVideoActivity.open(opener, saved);
        PostCreateVideoActivity b = start(shadowOf(opener).getNextStartedActivity());
        assertEquals("later", b.et_content.getText().toString());
        assertEquals(View.VISIBLE, b.fl_video.getVisibility());
        assertEquals("1:05", b.tv_duration.getText().toString());
        assertTrue(b.iv_original.isSelected());
        assertTrue(b.tv_option.isSelected());
    }
}
