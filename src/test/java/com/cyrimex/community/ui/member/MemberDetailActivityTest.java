/*
 * Checks the member profile screen against the shared backend server. Opened for user u3 with a
 * referrer, the screen shows the user's name and three posts and logs a ClickUser event. Its
 * follow button toggles following on the server. A failed follow request leaves the button as it
 * was and shows the server's failure message, and the next click then unfollows.
 */
package com.cyrimex.community.ui.member;

import android.view.View;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cyrimex.community.ui.post.detail.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MemberDetailActivityTest {

    @Test
    public void showsTheUserAndPostsAndFollows() {
        MemberDetailActivity a = start(MemberDetailActivity.class, h -> MemberDetailActivity.open(h, "u3", "RecFollowList"));
        TextView follow = a.findViewById(R.id.tv_follow);
        // The name and the follow button both depend on the network, so the test waits for both.
        Wait.until(() -> "Tobin".equals(text(a.getWindow().getDecorView(), R.id.tv_name)) && follow.getVisibility() == View.VISIBLE);
        PostAdapter adapter = (PostAdapter) list(a).getAdapter();
        Wait.until(() -> adapter.getData().size() == 3);
        assertEquals("p2", adapter.getData().get(0).pid);
        assertEquals("p10", adapter.getData().get(2).pid);
        assertEquals("u3", awaitEvent("ClickUser").getString("uid"));

        assertEquals(a.getString(R.string.follow), follow.getText().toString());
        click(follow);
        Wait.until(() -> follow.isSelected());
        assertEquals(a.getString(R.string.followed_text), follow.getText().toString());
        assertTrue(BackendServer.shared().state().following.contains("u3"));
        assertEquals("RecFollowList", awaitEvent("ClickFollowUser").getString("refer"));

        // The unfollow request fails once, so the button stays selected and only the toast
        // changes; the click after that goes through and removes u3 from the following list.
        BackendServer.shared().failNext("/api/follow/update");
        click(follow);
        Wait.until(() -> BackendServer.FAIL_MSG.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follow.isSelected());
        click(follow);
        Wait.until(() -> !follow.isSelected());
        assertFalse(BackendServer.shared().state().following.contains("u3"));
    }
}
