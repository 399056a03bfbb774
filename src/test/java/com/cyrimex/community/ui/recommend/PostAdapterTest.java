/*
 * Binds feed posts through PostAdapter in a RecyclerView placed on a bare activity. It then checks
 * each row holder's text, the screens its clicks start and the requests those clicks make to the
 * shared BackendServer state. Rows are found by pid and forced into view by scrolling, idling the
 * main looper and laying the list out at a fixed size. The feed is two recommend pages joined
 * together, plus hand-built ad and recommendation-card posts. The card test registers the test
 * object itself on EventBus to count interest events and subscriber faults.
 */
package com.cyrimex.community.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.api.recommend.RecommendApi;
import com.cyrimex.community.json.RecListJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.mediabrowse.MediaBrowseActivity;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.ui.post.video.VideoPlayerActivity;
import com.cyrimex.community.ui.recommend.event.DeleteAllInterestEvent;
import com.cyrimex.community.ui.recommend.event.UpdateInterestEvent;
import com.cyrimex.community.ui.tagdetail.TagDetailActivity;
import com.cyrimex.community.utils.PostReadUtil;
import com.cyrimex.community.widget.BHBottomSheet;
import com.cyrimex.stub.server.BackendServer;
import com.cyrimex.stub.server.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feed rows driven through PostAdapter in a list, with posts from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostAdapterTest {
    /**
     * Shared backend state, read to confirm that likes, follows, joins and dismissals reached the
     * server.
     */
    private final State state = BackendServer.shared().state();
    private Activity activity;
    private RecyclerView list;
    private PostAdapter adapter;
    private int allGone, dismissed, faults;

    /**
     * The item animator is removed so a layout pass binds rows with no animation in between.
     * setData comes last, after the list is attached and shown.
     */
    private void host(List<PostJson> posts) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null);
        adapter = new PostAdapter(activity, 1);
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setData(posts);
    }

    /**
     * Two calls to recommend(), joined in order. The tests rely on positions in the result, for
     * example index 4 being p5.
     */
    private List<PostJson> feed() {
        List<PostJson> posts = new ArrayList<>(new RecommendApi().recommend().toBlocking().first().list);
        posts.addAll(new RecommendApi().recommend().toBlocking().first().list);
        return posts;
    }

    /**
     * Scrolling alone only requests a layout. Idling the looper runs the posted work, and the
     * explicit 1080x2400 measure and layout then bind the row so its holder can be found.
     */
    private static void layout(RecyclerView rv, int index) {
        rv.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(2400, EXACTLY));
        rv.layout(0, 0, 1080, 2400);
    }

    /**
     * Linear search for the first row whose pid equals the argument, null included, so it also
     * finds card posts built without a pid. A pid that is not in the data ends in
     * IndexOutOfBoundsException.
     */
    private <T> T row(String pid, Class<T> type) {
        int i = 0;
        while (!Objects.equals(pid, adapter.getData().get(i).pid)) {
            i++;
        }
        layout(list, i);
        return type.cast(list.findViewHolderForAdapterPosition(i));
    }

    /**
     * Clicks post their work to the main looper, so the looper is idled before the started intent
     * is taken and its screen class checked.
     */
    private Intent started(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void everyPostTypeShowsItsDataAndOpensItsScreens() {
        List<PostJson> posts = feed();
        PostJson ad = new PostJson();
        ad.pid = "ad";
        ad.type = PostAdapter.TYPE_AD;
        ad.title = "Try the new camera";
        posts.add(ad);
        // The ad goes last, with only pid, type and title set.
        host(posts);

        PostCommonHolder images = row("p1", PostCommonHolder.class);
        assertEquals("Mira", text(images.tv_name));
        assertEquals("Sunset over the bay", text(images.postContent));
        assertEquals(2, images.postImages.getChildCount());
        assertEquals("2 likes", text(images.tv_like));
        // Tapping the row opens the post, the second image opens the media browser at position 1,
        // and the avatar opens the member.
        images.itemView.performClick();
        started(PostDetailActivity.class);
        images.postImages.getChildAt(1).performClick();
        assertEquals(1, started(MediaBrowseActivity.class).getIntExtra("position", -1));
        images.avatarView.performClick();
        started(MemberDetailActivity.class);
        // A long press adds a BHBottomSheet as the newest child of the content view.
        images.itemView.performLongClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof BHBottomSheet);

        PostVideoHolder video = row("p3", PostVideoHolder.class);
        assertEquals("Ferry ride", text(video.postContent));
        video.wiv_cover.performClick();
        started(VideoPlayerActivity.class);

        PostRetweetHolder retweet = row("p4", PostRetweetHolder.class);
        // The retweet line joins each retweet's text with '//', newest first. The original post's
        // author and text appear below it, with its images clickable from position 0.
        assertEquals("@Renz: This one is worth reading again // @Mira: Thanks for sharing!", text(retweet.tv_retweet));
        assertEquals("Mira", text(retweet.tv_ori_nick));
        assertEquals("Sunset over the bay", text(retweet.postContent));
        assertEquals(View.VISIBLE, retweet.postImages.getVisibility());
        retweet.postImages.getChildAt(0).performClick();
        assertEquals(0, started(MediaBrowseActivity.class).getIntExtra("position", -1));

        PostVoteHolder vote = row("p5", PostVoteHolder.class);
        assertEquals("Tabs or spaces?", text(vote.tv_title));
        assertEquals(3, vote.vote_view.getChildCount());

        assertEquals("Ten small habits of tidy code", text(row("p6", PostFromWebHolder.class).tv_title));
        assertEquals("Three days in the hills", text(row("p7", PostArticleHolder.class).tv_title));
        PostYTBVideoHolder ytb = row("p8", PostYTBVideoHolder.class);
        assertEquals("Live set at the harbour", text(ytb.tv_title));
        // The YouTube cover starts no app screen; it sends an ACTION_VIEW intent for the video's
        // watch URL instead.
        ytb.wiv_cover.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=stubvideo01", play.getDataString());
        row("p10", PostVideoHolder.class);

        assertEquals("Try the new camera", text(row("ad", PostAdHolder.class).itemView.findViewById(R.id.tv_title)));
    }

    @Test
    public void readColourLikesAndRowKinds() {
        PostReadUtil.getInstance().setRead("p1");
        List<PostJson> posts = feed();
        posts.get(4).options = null; // p5
        host(posts);
        // Posts marked read through PostReadUtil draw their text in CT_3, unread ones in CT_1.
        int read = activity.getResources().getColor(R.color.CT_3);
        int unread = activity.getResources().getColor(R.color.CT_1);
        assertEquals(read, row("p1", PostCommonHolder.class).postContent.getCurrentTextColor());
        assertEquals(unread, row("p2", PostCommonHolder.class).postContent.getCurrentTextColor());
        // A vote without options has nothing to vote on: a plain row.
        row("p5", PostCommonHolder.class);

        PostCommonHolder p2 = row("p2", PostCommonHolder.class);
        // A like updates the row at once, from 1 to 2 likes, while the backend change is awaited;
        // a second tap takes it back.
        p2.tv_like.performClick();
        assertTrue(p2.tv_like.isSelected());
        assertEquals("2 likes", text(p2.tv_like));
        Wait.until(() -> state.rawPost("p2").getJSONArray("likers").contains(state.me));
        p2.tv_like.performClick();
        assertEquals("1 likes", text(p2.tv_like));
        Wait.until(() -> !state.rawPost("p2").getJSONArray("likers").contains(state.me));

        // When the like request fails, a toast appears and the server's likers stay without the
        // current user.
        BackendServer.shared().failNext("/api/post/like");
        p2.tv_like.performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(state.rawPost("p2").getJSONArray("likers").contains(state.me));
    }

    @Test
    public void recycledRetweetRowShowsOnlyItsOwnOriginal() {
        // Retweets of different originals are swapped through one holder. Each bind must therefore
        // reset every section for original content: video, card and images.
        PostJson ofVideo = retweet("p3");
        PostJson ofCard = retweet("p6");
        host(Arrays.asList(ofVideo));
        PostRetweetHolder holder = row(ofVideo.pid, PostRetweetHolder.class);
        assertEquals(View.VISIBLE, holder.videoImages.getVisibility());

        adapter.setData(Arrays.asList(ofCard));
        assertSame(holder, row(ofCard.pid, PostRetweetHolder.class));
        assertEquals(View.VISIBLE, holder.ll_card.getVisibility());
        assertEquals(View.GONE, holder.videoImages.getVisibility());

        // p4's own detail is a retweet whose original has images.
        adapter.setData(Arrays.asList(new PostApi().postDetail("p4").toBlocking().first()));
        assertSame(holder, row("p4", PostRetweetHolder.class));
        assertEquals(View.VISIBLE, holder.postImages.getVisibility());
        assertEquals(View.GONE, holder.ll_card.getVisibility());
        assertEquals(View.GONE, holder.videoImages.getVisibility());

        adapter.setData(Arrays.asList(ofVideo));
        assertSame(holder, row(ofVideo.pid, PostRetweetHolder.class));
        assertEquals(View.GONE, holder.postImages.getVisibility());
        assertEquals(View.GONE, holder.ll_card.getVisibility());
    }

    /**
     * Creates a post through PostApi whose body names the original by org_pid, and returns the
     * created post as the server answers it.
     */
    private static PostJson retweet(String pid) {
        JSONObject body = new JSONObject();
        body.put("ptype", 2);
        body.put("text", "Look");
        body.put("org_pid", pid);
        return new PostApi().createPost(body).toBlocking().first();
    }

    @Subscribe
    public void onAllGone(DeleteAllInterestEvent event) {
        allGone++;
    }

    @Subscribe
    public void onDismissed(UpdateInterestEvent event) {
        dismissed++;
    }

    @Subscribe
    public void onFault(SubscriberExceptionEvent event) {
        faults++;
    }

    @Test
    public void recCardFollowsOpensAndDismisses() {
        // The card relies on the recCard order, with u3 first and t2 fourth; entries.get(1) is u4,
        // the third entry dismissed below.
        List<RecListJson> entries = new RecommendApi().recCard().toBlocking().first().list;
        assertEquals("u3", entries.get(0).user.uid);
        assertEquals("t2", entries.get(3).tag.tid);
        PostJson cardA = card(entries.get(0), entries.get(3), entries.get(1));
        RecListJson unknown = new RecListJson();
        unknown.content_type = 2;
        // A second card shows u3 again, from a fresh fetch, next to an entry of unknown
        // content_type.
        PostJson cardB = card(new RecommendApi().recCard().toBlocking().first().list.get(0), unknown);
        host(Arrays.asList(cardA, cardB));
        // row(null, ...) finds the first card, which has no pid; the second card sits at position
        // 1 of the same layout.
        RecyclerView a = row(null, RecTagMemberHolder.class).recycler_view;
        RecyclerView b = ((RecTagMemberHolder) list.findViewHolderForAdapterPosition(1)).recycler_view;
        assertEquals("People you may like", text(row(null, RecTagMemberHolder.class).rec_tip));

        // Following flips every copy of the user and the stand-in's state; again undoes it.
        RecUserHolder u3 = (RecUserHolder) a.findViewHolderForAdapterPosition(0);
        RecUserHolder u3b = (RecUserHolder) b.findViewHolderForAdapterPosition(0);
        assertEquals("Tobin", text(u3.tv_name));
        // Following from one card updates every holder of the same user, both label and selected
        // state, before the server confirms.
        u3.tv_follow.performClick();
        assertEquals("Following", text(u3b.tv_follow));
        assertTrue(u3.tv_follow.isSelected() && u3b.tv_follow.isSelected());
        Wait.until(() -> state.following.contains("u3"));
        u3b.tv_follow.performClick();
        assertEquals("Follow", text(u3.tv_follow));
        Wait.until(() -> !state.following.contains("u3"));

        u3.itemView.performClick();
        started(MemberDetailActivity.class);
        RecTagHolder t2 = (RecTagHolder) a.findViewHolderForAdapterPosition(1);
        assertEquals("Funny", text(t2.tv_name));
        t2.itemView.performClick();
        started(TagDetailActivity.class);
        // Joining a tag relabels its button and adds the current user to the tag's members.
        t2.tv_follow.performClick();
        assertEquals("Joined", text(t2.tv_follow));
        Wait.until(() -> state.rawTag("t2").getJSONArray("members").contains(state.me));

        // Dismissing: a failed request keeps the entry; each success removes one; the last empties the card.
        adapter.remove(1);
        // With the second card removed, the list is laid out again before the bus subscription
        // starts counting.
        layout(list, 0);
        EventBus.getDefault().register(this);
        // The first delete fails, so the card keeps all three entries.
        BackendServer.shared().failNext("/api/rec/dislike");
        u3.iv_delete.performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(3, cardA.rec_list.size());
        // The answer for a row recycled meanwhile has no position: nothing is removed, nothing fails.
        u3.iv_delete.performClick();
        // notifyItemChanged rebinds the card while the second delete request is pending. The wait
        // then confirms a single UpdateInterestEvent, and the next check confirms that no
        // subscriber threw.
        adapter.notifyItemChanged(0);
        layout(list, 0);
        Wait.until(() -> dismissed == 1);
        assertEquals(0, faults);
        assertEquals(3, cardA.rec_list.size());
        // Each pass deletes the first entry of the inner list and waits for both the card data and
        // the inner adapter to shrink, from 3 to 2, 1 and then 0.
        for (int left = 2; left >= 0; left--) {
            layout(a, 0);
            ((View) a.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete)).performClick();
            int size = left;
            Wait.until(() -> cardA.rec_list.size() == size);
            layout(a, 0);
            assertEquals(size, a.getAdapter().getItemCount());
        }
        // The second delete also put u3 into the server's dismissed list. Emptying the card posts
        // DeleteAllInterestEvent exactly once.
        assertTrue(state.dismissed.containsAll(Arrays.asList("u3", "t2", "u4")));
        assertEquals(1, allGone);
    }

    /**
     * rec_list is a fresh ArrayList because dismissing removes entries, which the fixed-size list
     * from Arrays.asList would reject.
     */
    private static PostJson card(RecListJson... entries) {
        PostJson card = new PostJson();
        card.type = 1000;
        card.rec_list = new ArrayList<>(Arrays.asList(entries));
        return card;
    }
}
