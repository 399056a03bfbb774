/*
 * Drives PostCreateVoteActivity under Robolectric through its widgets: a title field, a body
 * field, a container of option EditTexts and a publish view whose selected state shows whether
 * publishing is allowed. A publish is checked by reading the newest post back through
 * RecommendApi. Length limits are checked by the toast each over-long field raises, and by the
 * BackendServer post count staying the same. Drafts are checked by saving on back, reading the
 * saved string from the common preferences and reopening the screen with it. The click, toast and
 * dialog helpers come from PostCreateVideoActivityTest.
 */
package com.cyrimex.community.ui.post.create;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.api.recommend.RecommendApi;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.cyrimex.community.ui.post.create.PostCreateVideoActivityTest.answer;
import static com.cyrimex.community.ui.post.create.PostCreateVideoActivityTest.click;
import static com.cyrimex.community.ui.post.create.PostCreateVideoActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostCreateVoteActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are bound and its
     * listeners set before a test types into them.
     */
    private static PostCreateVoteActivity start(Intent intent) {
        return Robolectric.buildActivity(PostCreateVoteActivity.class, intent).setup().get();
    }

    /**
     * Option rows are the direct children of input_vote_option, in order. The index must already
     * exist, so a third option needs btn_add_an_option first.
     */
    private static void option(PostCreateVoteActivity a, int i, String text) {
        ((EditText) a.input_vote_option.getChildAt(i)).setText(text);
    }

    /**
     * A fresh char array holds n NUL characters, and each one is replaced by 'x': repeat(3) gives
     * "xxx".
     */
    private static String repeat(int n) {
        return new String(new char[n]).replace('\0', 'x');
    }

    @Test
    public void twoOptionsEnablePublishWhichCreatesAVotePost() {
        PostCreateVoteActivity a = start(new Intent());
        a.et_content.setText("Best fruit?");
        // Publish stays unselected with a title and only one filled option; filling the second
        // option turns it on.
        assertFalse(a.tv_option.isSelected());
        option(a, 0, " apple ");
        assertFalse(a.tv_option.isSelected());
        option(a, 1, "pear");
        assertTrue(a.tv_option.isSelected());
        // Adding an option appends a third EditText, which option(a, 2, ...) then fills.
        click(a, R.id.btn_add_an_option);
        assertEquals(3, a.input_vote_option.getChildCount());
        option(a, 2, "  kiwi ");
        a.ed_text.setText("pick one");

        click(a, R.id.tv_option);
        // Publishing finishes the activity once the post is created, so waiting for isFinishing
        // waits for the request to complete.
        Wait.until(a::isFinishing);
        PostJson post = new RecommendApi().recommend().toBlocking().first().list.get(0);
        assertEquals(20, post.type);
        assertEquals("Best fruit?", post.title);
        assertEquals("pick one", post.text);
        // The stored options come back in the order entered, without the spaces typed around them.
        assertEquals(3, post.options.size());
        assertEquals(Arrays.asList("apple", "pear", "kiwi"), Arrays.asList(post.options.get(0).text,
                post.options.get(1).text, post.options.get(2).text));
    }

    @Test
    public void blankTitleOrOneOptionKeepsPublishOffAndLimitsToast() {
        // The backend's post count is taken first, so the last line can show that no attempt here
        // created a post.
        int posts = BackendServer.shared().state().posts.size();
        PostCreateVoteActivity a = start(new Intent());
        a.et_content.setText("   ");
        option(a, 0, "a");
        option(a, 1, "b");
        // A blank title, then a blank option, then a blank title again each keep publish off, even
        // when every other field is filled.
        assertFalse(a.tv_option.isSelected());
        option(a, 1, "   ");
        a.et_content.setText("Q");
        assertFalse(a.tv_option.isSelected());
        option(a, 1, "b");
        a.et_content.setText("   ");
        assertFalse(a.tv_option.isSelected());
        // Tapping publish while it is off must neither create a post nor finish the screen.
        click(a, R.id.tv_option);

        // Limits are checked in the order title, body, options. 301 characters of title raise the
        // title toast, while 300 pass on to the next check.
        a.et_content.setText(repeat(301));
        click(a, R.id.tv_option);
        assertEquals(a.getString(R.string.post_create_title_long), toast());
        a.et_content.setText(repeat(300));
        a.ed_text.setText(repeat(301));
        click(a, R.id.tv_option);
        assertEquals(a.getString(R.string.post_create_content_long), toast());
        a.ed_text.setText(repeat(300));
        // A 27-character option is rejected while the title and body sit at 300 characters each.
        option(a, 1, repeat(27));
        click(a, R.id.tv_option);
        assertEquals(a.getString(R.string.post_create_vote_option_long), toast());
        assertFalse(a.isFinishing());
        assertEquals(posts, BackendServer.shared().state().posts.size());
    }

    /** Saves a draft of the given title with two options and Original ticked, then reopens it. */
    private static PostCreateVoteActivity saveAndReopen(String title) {
        // The Original toggle is ticked before leaving. The positive answer to the dialog that
        // back raises saves the draft and closes the screen.
        PostCreateVoteActivity a = start(new Intent());
        a.et_content.setText(title);
        a.ed_text.setText("morning");
        option(a, 0, "tea");
        option(a, 1, "coffee ");
        click(a, R.id.ll_original);
        click(a, R.id.back);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // The draft is reopened from the string saved under key_post_draft. open() only starts an
        // intent from the opener, which start() then builds into a new activity.
        PostCreateVoteActivity.open(opener, AppInstances.getCommonPreference().getString("key_post_draft", null));
        return start(shadowOf(opener).getNextStartedActivity());
    }

    @Test
    public void savedVoteDraftRestoresTitleBodyOptionsAndOriginal() {
        PostCreateVoteActivity b = saveAndReopen("Tea or coffee?");
        assertEquals("Tea or coffee?", b.et_content.getText().toString());
        assertEquals("morning", b.ed_text.getText().toString());
        // The draft keeps option text exactly as typed, trailing space included, unlike the
        // published post.
        assertEquals("coffee ", ((EditText) b.input_vote_option.getChildAt(1)).getText().toString());
        assertTrue(b.iv_original.isSelected());
        assertTrue(b.tv_option.isSelected());

        // A draft whose title is blank restores with publish still off.
        assertFalse(saveAndReopen("  ").tv_option.isSelected());
    }
}
