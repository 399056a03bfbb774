/*
 * Covers behaviour shared by the post creation screens through two subclasses: the vote screen for
 * sending a tagged post, and the video screen for the text counter and back-button handling. A
 * draft is planted in the common preferences first so the tests can see when it is removed. Posts
 * and analytics events are read back from the shared backend server. The click and dialog helpers
 * come from the video screen's test and idle the main looper after each action.
 */
package com.cyrimex.community.ui.post.create;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.cyrimex.community.ui.post.create.PostCreateVideoActivityTest.answer;
import static com.cyrimex.community.ui.post.create.PostCreateVideoActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostCreateBaseActivityTest {

    /**
     * Returns the properties of the first logged event with this name, or null if there is none,
     * while holding the events list's lock during the scan.
     */
    private static JSONObject event(String name) {
        synchronized (BackendServer.shared().events()) {
            for (JSONObject e : BackendServer.shared().events()) {
                if (name.equals(e.getString("event"))) return e.getJSONObject("properties");
            }
        }
        return null;
    }

    @Test
    public void taggedPostIsSentReportedAndClearsTheDraft() {
        // A draft is stored first so the test can show that a successful post removes it.
        AppInstances.getCommonPreference().edit().putString("key_post_draft", "{\"type\":20}").apply();
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTagJson tag = new BaseTagJson();
        tag.tid = "t2";
        // The screen is opened with tag t2, which the created post must carry.
        PostCreateVoteActivity.open(opener, tag);
        PostCreateVoteActivity a = Robolectric.buildActivity(PostCreateVoteActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();

        a.et_content.setText("Lunch");
        // Idling lets the text watcher run; "Lunch" uses 5 of the 300-character limit.
        shadowOf(getMainLooper()).idle();
        assertEquals("5/300", a.tv_text_count.getText().toString());
        click(a, R.id.ll_original);
        assertTrue(a.iv_original.isSelected());
        ((EditText) a.input_vote_option.getChildAt(0)).setText("soup");
        ((EditText) a.input_vote_option.getChildAt(1)).setText("salad");
        // With text and two vote options filled in, the publish button sends the post and the
        // screen finishes.
        click(a, R.id.tv_option);
        Wait.until(a::isFinishing);

        JSONObject post = BackendServer.shared().state().posts.get(0);
        assertEquals("t2", post.getString("tid"));
        // The ClickCreatePost report arrives asynchronously; it names the opener as referrer and
        // carries type 5, the new pid and the text length 5.
        Wait.until(() -> event("ClickCreatePost") != null);
        JSONObject report = event("ClickCreatePost");
        assertEquals("Activity", report.getString("refer"));
        assertEquals("5", report.getString("type"));
        assertEquals(post.getString("pid"), report.getString("pid"));
        assertEquals("5", report.getString("length"));
        assertFalse(AppInstances.getCommonPreference().contains("key_post_draft"));
    }

    @Test
    public void counterMarksOverflowAndBackLeavesWithOrWithoutAsking() {
        PostCreateVideoActivity a = Robolectric.buildActivity(PostCreateVideoActivity.class, new Intent()).setup().get();
        // Two clicks turn the original flag on and then back off.
        click(a, R.id.ll_original);
        click(a, R.id.ll_original);
        assertFalse(a.iv_original.isSelected());
        // 301 characters, one past the limit, show as 301/300 in the CC_1 colour.
        a.et_content.setText(new String(new char[301]).replace('\0', 'x'));
        shadowOf(getMainLooper()).idle();
        assertEquals("301/300", a.tv_text_count.getText().toString());
        assertEquals(ContextCompat.getColor(a, R.color.CC_1), a.tv_text_count.getCurrentTextColor());

        // With text entered, back asks first; the negative button leaves without keeping a draft.
        click(a, R.id.back);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertFalse(AppInstances.getCommonPreference().contains("key_post_draft"));

        // Clearing the recorded dialog lets the second check show that an untouched screen leaves
        // directly, with no dialog.
        ShadowDialog.reset();
        PostCreateVideoActivity b = Robolectric.buildActivity(PostCreateVideoActivity.class, new Intent()).setup().get();
        click(b, R.id.back);
        assertTrue(b.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
