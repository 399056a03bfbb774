/*
 * Exercises PostDetailActivity end to end under Robolectric. Each screen is started through a host
 * activity's intent, its rows are read from the RecyclerView adapter, and clicks, bottom sheets
 * and analytics events go through the Screens helpers. Post rows come first, then a tip row
 * holding sort and like controls, then either comment rows or a single empty-comment row. Comments
 * and likes are checked both on screen and in the shared BackendServer state. The tests also
 * change that state directly, by adding comments and by making the next call to a path fail.
 */
package com.cyrimex.community.ui.post.detail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.common.Constants;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.member.LikesUserActivity;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.WebViewInstance;
import com.cyrimex.community.webview.BHChromeClient;
import com.cyrimex.community.webview.BHWebView;
import com.cyrimex.stub.server.BackendServer;
import com.cyrimex.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.cyrimex.community.ui.post.detail.Comment.*;
import static com.cyrimex.community.ui.post.detail.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    private static State st() {
        return BackendServer.shared().state();
    }

    private static void addComment(String pid, String text, long ct) {
        // The cid is 'k' followed by ct, so each ct must be unique: ct 1700005000 gives cid
        // k1700005000. The text is spliced into single-quoted JSON, so it must not contain a
        // quote.
        st().comments.add(JSON.parseObject("{cid:'k" + ct + "',pid:'" + pid + "',uid:'u5',text:'" + text + "',ct:" + ct + "}"));
    }

    /**
     * Linear search of the shared comment list by cid, returning null when none matches.
     */
    private static JSONObject stored(String cid) {
        for (JSONObject c : st().comments) if (c.getString("cid").equals(cid)) return c;
        return null;
    }

    private static PostDetailActivity open(String pid, boolean toComment) {
        // The wait passes only when the last row is a comment or the empty-comment row, that is,
        // once the comment part of the list has loaded and not just the post rows.
        PostDetailActivity a = start(PostDetailActivity.class, h -> PostDetailActivity.open(h, pid, toComment));
        Wait.until(() -> {
            int n = rows(a).size();
            return n > 0 && (type(a, n - 1) == COMMENT_ITEM || type(a, n - 1) == COMMENT_EMPTY);
        });
        return a;
    }

    @Test
    public void showsEachPostTypeThenItsCommentsAndPagesMore() throws Exception {
        // Twelve comments with rising ct give p6 more than one page. The first load shows the web
        // post row, the tip row and ten comments, twelve rows in all.
        for (int i = 0; i < 12; i++) addComment("p6", "x" + i, 1700005000 + i);
        // The post is round-tripped through JSON into a PostJson, so the screen is opened from a
        // post object rather than a pid.
        PostJson web = JSON.parseObject(st().post(st().rawPost("p6")).toJSONString(), PostJson.class);
        PostDetailActivity a = start(PostDetailActivity.class, h -> PostDetailActivity.open(h, web, false));
        Wait.until(() -> rows(a).size() == 12);
        assertEquals(COMMENT_POST_WEB, type(a, 0));
        assertEquals(COMMENT_TIP, type(a, 1));
        BHWebView webView = WebViewInstance.getInstance().getWebView();
        // The single WebView from WebViewInstance is moved into the header row's web_content
        // container, where it loads the post's link.
        assertSame(row(a, 0).findViewById(R.id.web_content), webView.getParent());
        assertEquals("https://example.com/tidy-code", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof BHChromeClient);
        // Finishing the page and then calling the 'mobile' JavaScript interface by reflection
        // reports a content height of 600. The screen applies this as a layout height of
        // dpToPx(600).
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/tidy-code");
        Object bridge = shadowOf(webView).getJavascriptInterface("mobile");
        bridge.getClass().getMethod("onGetWebContentHeight", String.class, int.class).invoke(bridge, "document.body.offsetHeight", 600);
        Wait.until(() -> webView.getLayoutParams().height == UIUtils.dpToPx(600));
        // Comments are listed newest first: row 2 holds x11, the one with the highest ct.
        assertEquals("x11", text(row(a, 2), R.id.review));
        // Scrolling to the last of the twelve rows loads the next page. That page adds the
        // remaining two comments and ends with x0, the oldest.
        row(a, 11);
        Wait.until(() -> rows(a).size() == 14);
        assertEquals("x0", text(row(a, 13), R.id.review));

        PostDetailActivity atlas = open("p1", true);
        // Opened with toComment true, the atlas post p1 splits into a header, a text row and one
        // row per image. These are followed by the tip at index 4 and two comments, and the list
        // scrolls until the tip is the first visible row.
        int[] p1 = {COMMENT_POST_ATLAS, COMMENT_POST_ATLAS_TEXT, COMMENT_POST_ATLAS_IMAGE,
                COMMENT_POST_ATLAS_IMAGE, COMMENT_TIP, COMMENT_ITEM, COMMENT_ITEM};
        for (int i = 0; i < p1.length; i++) assertEquals(p1[i], type(atlas, i));
        Wait.until(() -> { // the scroll lands on the next frames
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return ((LinearLayoutManager) list(atlas).getLayoutManager()).findFirstVisibleItemPosition() == 4;
        });
        assertEquals("Where is this?", text(row(atlas, 5), R.id.review));
        assertEquals("Sunset over the bay", text(row(atlas, 1), R.id.tv_text));
        assertEquals(View.GONE, row(atlas, 0).findViewById(R.id.postContent).getVisibility()); // text once
        // An article post also gives its text a row of its own, while the header's postContent
        // shows the title.
        PostDetailActivity article = open("p7", false);
        assertEquals(COMMENT_POST_ATLAS_TEXT, type(article, 1));
        assertEquals("Three days in the hills", text(row(article, 0), R.id.postContent));
        String[] pids = {"p3", "p4", "p5", "p8", "p9"};
        int[] types = {COMMENT_POST_VIDEO, COMMENT_POST_RETWEET, COMMENT_POST_VOTE,
                COMMENT_POST_YTB_VIDEO, COMMENT_POST};
        // The pid is passed as the assertion message, so a mismatch names the post whose first row
        // had the wrong type.
        for (int i = 0; i < pids.length; i++) assertEquals(pids[i], types[i], type(open(pids[i], false), 0));
    }

    @Test
    public void sortSheetReloadsCommentsInThatOrder() {
        // This comment's ct makes it the first comment row, at index 5, under the default order.
        addComment("p1", "Late one", 1700002000);
        PostDetailActivity a = open("p1", false);
        assertEquals("Late one", rows(a).get(5).text);
        // The sort sheet lists two labels. Choosing the hot one reloads the comments with 'Where
        // is this?' first and relabels the control HOT.
        click(row(a, 4).findViewById(R.id.tv_sort));
        assertEquals(2, sheet(a, Constants.kTextCommentSortHot).size());
        Wait.until(() -> "Where is this?".equals(rows(a).get(5).text));
        assertEquals("HOT", text(row(a, 4), R.id.tv_sort));
        click(row(a, 4).findViewById(R.id.tv_sort));
        // Reopened, the sheet marks the active order by putting a check mark before the second
        // label. Choosing the new order brings the added comment back to the top.
        assertEquals("✓ " + Constants.kTextCommentSortHot, sheet(a, Constants.kTextCommentSortNew).get(1));
        Wait.until(() -> "Late one".equals(rows(a).get(5).text));
    }

    @Test
    public void likingFollowsInTipRowAndLikersListShowsWhoLiked() {
        PostDetailActivity a = open("p1", false);
        // The tip row view is kept across the like round trip; the asserts below read that same
        // view after it is updated in place.
        View tip = row(a, 4);
        assertEquals("2 likes", text(tip, R.id.tv_count));
        click(a.findViewById(R.id.iv_like));
        Wait.until(() -> a.findViewById(R.id.iv_like).isSelected());
        assertEquals("3 likes", text(tip, R.id.tv_count));
        // After liking, the tip row holds three child views in fl_container and the backend lists
        // uid "0" among p1's likers. A ClickFavorPost event is also logged with favor_type 1.
        assertEquals(3, ((FrameLayout) tip.findViewById(R.id.fl_container)).getChildCount());
        assertTrue(st().rawPost("p1").getJSONArray("likers").contains("0"));
        assertEquals(1, awaitEvent("ClickFavorPost").getIntValue("favor_type"));
        // Tapping the count starts LikesUserActivity. The test then builds that activity from the
        // same intent; it lists three likers, the first named Guest.
        click(tip.findViewById(R.id.tv_count));
        Intent likers = shadowOf(a).getNextStartedActivity();
        assertEquals(LikesUserActivity.class.getName(), likers.getComponent().getClassName());
        LikesUserActivity l = start(LikesUserActivity.class, h -> h.startActivity(likers));
        Wait.until(() -> list(l).getAdapter().getItemCount() == 3);
        assertEquals("Guest", text(row(l, 0), R.id.tv_name));

        // Liking again undoes the like: the count returns to two and uid "0" leaves the likers.
        click(a.findViewById(R.id.iv_like));
        Wait.until(() -> !a.findViewById(R.id.iv_like).isSelected());
        assertEquals("2 likes", text(tip, R.id.tv_count));
        assertFalse(st().rawPost("p1").getJSONArray("likers").contains("0"));
    }

    @Test
    public void commentsRepliesAndVotesReachTheStandIn() {
        PostDetailActivity a = open("p9", false);
        // p9 has no comments, so row 2 is the empty-comment row. Sending a comment replaces that
        // row, leaving three rows.
        assertEquals(COMMENT_EMPTY, type(a, 2));
        EditText input = a.findViewById(R.id.et_comment);
        input.setText("Nice");
        click(a.findViewById(R.id.tv_send));
        // The wait is for row 2 to carry a cid, the id under which the backend stored the comment
        // and logged the ClickCreateComment event.
        Wait.until(() -> rows(a).get(2).cid != null);
        assertEquals(3, rows(a).size());
        String nice = rows(a).get(2).cid;
        assertEquals("Nice", text(row(a, 2), R.id.review));
        assertEquals("p9", stored(nice).getString("pid"));
        assertEquals(nice, awaitEvent("ClickCreateComment").getString("cid"));

        // Tapping reply puts the input into reply mode for that comment. The reply is stored with
        // sid set to the parent's cid and shown with a quote of the parent, and the hint then
        // returns to the default.
        click(row(a, 2).findViewById(R.id.tv_reply));
        assertEquals("Reply to Guest", input.getHint().toString());
        input.setText("Agreed");
        click(a.findViewById(R.id.tv_send));
        Wait.until(() -> "Agreed".equals(rows(a).get(2).text));
        View reply = row(a, 2);
        assertEquals("Guest: Nice", text(reply, R.id.tv_ori_comment));
        assertEquals(nice, stored(rows(a).get(2).cid).getString("sid"));
        assertEquals(a.getString(R.string.detail_comment_hint), input.getHint().toString());

        // The stored object is captured once, and the waits read its liked field as the backend
        // updates it. A like gives 1 and a shown count of 1; a dislike gives -1 and a count of 0,
        // with only the dislike icon selected.
        JSONObject stored = stored(rows(a).get(2).cid);
        click(reply.findViewById(R.id.iv_like));
        Wait.until(() -> stored.getIntValue("liked") == 1 && "1".equals(text(reply, R.id.tv_like)));
        assertEquals(1, awaitEvent("ClickFavorComment").getIntValue("favor_type"));
        click(reply.findViewById(R.id.iv_dislike));
        Wait.until(() -> stored.getIntValue("liked") == -1 && "0".equals(text(reply, R.id.tv_like)));
        assertTrue(reply.findViewById(R.id.iv_dislike).isSelected() && !reply.findViewById(R.id.iv_like).isSelected());

        // Tapping the quoted comment re-enters reply mode. Share opens a chooser, and the avatar
        // opens MemberDetailActivity with the author's uid.
        click(reply.findViewById(R.id.tv_ori_comment));
        assertEquals("Reply to Guest", input.getHint().toString());
        click(reply.findViewById(R.id.iv_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        click(reply.findViewById(R.id.avatarView));
        Intent user = shadowOf(a).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("0", user.getStringExtra("uid"));
        awaitEvent("share_comment_clicked");
    }

    @Test
    public void failedLoadsAndSendsLeaveStateForRetry() {
        // failNext makes only the next request to that path fail. The first load therefore shows
        // the failure toast and no rows, and the manual refresh then succeeds.
        BackendServer.shared().failNext("/api/post/detail");
        PostDetailActivity a = start(PostDetailActivity.class, h -> PostDetailActivity.open(h, "p9", false));
        Wait.until(() -> BackendServer.FAIL_MSG.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(a).size());
        ((BHRefreshLayout) a.findViewById(R.id.refreshlayout)).autoRefresh();
        Wait.until(() -> rows(a).size() == 3 && type(a, 2) == COMMENT_EMPTY);

        // Clearing toasts keeps the earlier failure toast from satisfying the next wait.
        ShadowToast.reset();
        EditText input = a.findViewById(R.id.et_comment);
        BackendServer.shared().failNext("/api/comment/create");
        input.setText("x");
        click(a.findViewById(R.id.tv_send));
        Wait.until(() -> BackendServer.FAIL_MSG.equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the typed text and the empty row, and stores no comment for p9.
        assertEquals("x", input.getText().toString());
        assertEquals(COMMENT_EMPTY, type(a, 2));
        assertTrue(st().commentsOf("p9").isEmpty());
    }
}
