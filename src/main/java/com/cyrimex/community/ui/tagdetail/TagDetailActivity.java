/*
 * Shows one tag's page: the static open methods pack the tag and option flags into an Intent, and
 * initViews resolves the tag from that Intent or from a scheme argument, fetches its details and
 * fills the header before init builds a two-page ViewPager with a tab indicator. Several
 * @Subscribe handlers keep the page current: follow events adjust the member count and avatar
 * strip, sticky-post events rebuild the pinned list, and insert events jump to the first page. The
 * follow button changes its own state first, sends the request, and posts a TagFollowEvent that
 * updateFollowState here also receives. Collapsing the app bar fades in the compact title row.
 */
package com.cyrimex.community.ui.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.cyrimex.community.R;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.api.follow.FollowApi;
import com.cyrimex.community.api.tag.TagApi;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.config.ShareBannerJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.tagdetail.ShowJson;
import com.cyrimex.community.json.tagdetail.TagDetailDataJson;
import com.cyrimex.community.json.tagdetail.TagDetailJson;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.ui.post.event.InsertTagDetailEvent;
import com.cyrimex.community.ui.post.event.TagFollowEvent;
import com.cyrimex.community.utils.BHTimeUtils;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.BitmapUtils;
import com.cyrimex.community.utils.SheetUtil;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.SDProgressHUD;
import com.cyrimex.community.widget.TagBgView;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.community.widget.avatar.SmallAvatarView;
import com.cyrimex.community.widget.indicator.CommonNavigator;
import com.cyrimex.community.widget.indicator.MagicIndicator;
import com.cyrimex.community.widget.indicator.TagDetailNavigatorAdapter;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also serves as the pager's page-change listener, forwarding scroll callbacks to the tab
 * indicator and switching swipe-back on or off by page.
 */
public class TagDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extra key for the BaseTagJson parcelable that initViews reads first.
     */
    public static final String INTENT_TAG = "tag";
    /**
     * Extra key for the flag passed as the second argument of TagApi.tagDetail; initViews defaults
     * it to false.
     */
    public static final String INTENT_RESET = "reset";
    @BindView(R.id.tagBgView)
    TagBgView tagBgView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_dcp)
    TextView tv_dcp;
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.wiv_cover_content)
    WebImageView wiv_cover_content;
    @BindView(R.id.tv_content_name)
    TextView tv_content_name;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.iv_create)
    ImageView iv_create;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.ll_title)
    View ll_title;
    @BindView(R.id.nav_layout)
    View nav_layout;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @BindView(R.id.ll_top_container)
    LinearLayout ll_top_container;

    private TagDetailPagerAdapter adapter;
    /**
     * Replaced by the tag's bcc_shows list when the detail response arrives.
     */
    private ArrayList<ShowJson> list = new ArrayList<>();
    private boolean isReset;
    private String pairId;
    private BaseTagJson mTag;
    /**
     * Scroll distance, 120dp converted to pixels, over which the title row fades from transparent
     * to opaque.
     */
    private float titleHeight = UIUtils.dpToPx(120);
    private TagDetailNavigatorAdapter navigatorAdapter;


    /**
     * The "New"/"Hot" defaults are overwritten with localized strings in initViews before init
     * passes this array to the navigator.
     */
    private String[] titles = {"New", "Hot"};
    private String[] titlesCoin = {"Posts", "News", "Details"};
    private String[] titlesExchange = {"Posts", "News", "Markets"};
    /**
     * Read from the "pid" extra, which only the open overload taking a pid supplies.
     */
    private String mPid;

    /**
     * Starts the page with reset and market set to true and the given pid, then reports the click
     * using the caller's simple class name as the source.
     */
    public static void open(Context context, BaseTagJson tag, String pid) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra(INTENT_TAG, tag);
        intent.putExtra(INTENT_RESET, true);
        intent.putExtra("market", true);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
        ReportManager.getInstance().clickTag(BHUtils.getSimpleName(context), tag.tid);
    }

    /**
     * Builds a tag holding only its tid; name, cover and the other fields are filled in from the
     * detail request.
     */
    public static void open(Context context, String tid) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra(INTENT_RESET, true);
        BaseTagJson tagJson = new BaseTagJson();
        tagJson.tid = tid;
        intent.putExtra(INTENT_TAG, tagJson);
        context.startActivity(intent);
        ReportManager.getInstance().clickTag(BHUtils.getSimpleName(context), tid);
    }
    /**
     * Same as the tid-only overload, plus a "currentItem" extra that init uses to choose the
     * starting page over the follow-based default.
     */
    public static void open(Context context, String tid, int currentItem) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra(INTENT_RESET, true);
        BaseTagJson tagJson = new BaseTagJson();
        tagJson.tid = tid;
        intent.putExtra(INTENT_TAG, tagJson);
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
        ReportManager.getInstance().clickTag(BHUtils.getSimpleName(context), tid);
    }

    /**
     * Passes the market flag and a pairId; a non-empty pairId stops initViews from expanding the
     * app bar.
     */
    public static void open(Context context, String tid, boolean isFromMarket, String pairId) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra(INTENT_RESET, true);
        intent.putExtra("market", isFromMarket);
        intent.putExtra("pairId", pairId);
        BaseTagJson tagJson = new BaseTagJson();
        tagJson.tid = tid;
        intent.putExtra(INTENT_TAG, tagJson);
        context.startActivity(intent);
        ReportManager.getInstance().clickTag(BHUtils.getSimpleName(context), tid);
    }

    public static void open(Context context, String tid, boolean isFromMarket) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra(INTENT_RESET, true);
        intent.putExtra("market", isFromMarket);
        BaseTagJson tagJson = new BaseTagJson();
        tagJson.tid = tid;
        intent.putExtra(INTENT_TAG, tagJson);
        context.startActivity(intent);
        ReportManager.getInstance().clickTag(BHUtils.getSimpleName(context), tid);
    }

    /**
     * Unlike the tid overloads, the caller decides the reset flag, and no market or pid extras are
     * set.
     */
    public static void open(Context context, BaseTagJson tag, boolean isReset) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra(INTENT_TAG, tag);
        intent.putExtra(INTENT_RESET, isReset);
        context.startActivity(intent);
        ReportManager.getInstance().clickTag(BHUtils.getSimpleName(context), tag.tid);
    }

    /**
     * The same as the previous overload except that refer, not the caller's class name, is the
     * reported source.
     */
    public static void open(Context context, BaseTagJson tag, boolean isReset, String refer) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra(INTENT_TAG, tag);
        intent.putExtra(INTENT_RESET, isReset);
        context.startActivity(intent);
        ReportManager.getInstance().clickTag(refer, tag.tid);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tag_detail;
    }

    /**
     * Single-entry label array that initViews fills with the create_post string.
     */
    private String[] items = new String[1];

    /**
     * Order matters: the tag must be resolved before anything else, since every later step and the
     * request use its tid.
     */
    @Override
    protected void initViews() {
        items[0] = getResources().getString(R.string.create_post);
        mTag = getIntent().getParcelableExtra(INTENT_TAG);
        // Fallback for launches without the parcelable extra: a non-empty "tid" scheme argument is
        // wrapped in a new TagDetailJson.
        if (mTag == null) {
            String tid = (String) parseJsonArgsFromScheme("tid");
            if (!TextUtils.isEmpty(tid)) {
                mTag = new TagDetailJson();
                mTag.tid = tid;
            }
        }
        // With no tag from either source the method returns before any request, so none of the
        // header fields or pages are set up.
        if (mTag == null) {
            return;
        }else{
            titles[0] = getResources().getString(R.string.new_str);
            titles[1] = getResources().getString(R.string.hot);
        }
        pairId = getIntent().getStringExtra("pairId");
        mPid = getIntent().getStringExtra("pid");
        // Without a pairId the app bar is forced to its expanded state with no animation.
        if (TextUtils.isEmpty(pairId)){
            appbar.setExpanded(true, false);
        }
        isReset = getIntent().getBooleanExtra(INTENT_RESET, false);
        // The progress HUD stays up until onNext or onError dismisses it.
        SDProgressHUD.showProgressHUB(this);

        TagApi tagApi = new TagApi();
        // Results are delivered on the main thread, so the callbacks below can touch views
        // directly.
        tagApi.tagDetail(mTag.tid, isReset).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TagDetailDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the error message is shown and the HUD removed; the header and
                // pager stay unpopulated.
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                SDProgressHUD.dismiss(TagDetailActivity.this);
            }

            @Override
            public void onNext(TagDetailDataJson tagDetailDataJson) {
                list = tagDetailDataJson.tag.bcc_shows;
                TagDetailJson tagDetailJson = tagDetailDataJson.tag;
                // From here mTag is the full server object, so initUsers, init, the click handler
                // and the event handlers all work with server data.
                mTag = tagDetailJson;
                wiv_cover.setImageURI(tagDetailJson.cover);
                tv_name.setText(tagDetailJson.name);
                wiv_cover_content.setImageURI(tagDetailJson.cover);
                tv_content_name.setText(tagDetailJson.name);
                // The favor count goes through BHUtils.getNumStyle before being placed in the
                // tag_joined_count string.
                tv_count.setText(getResources().getString(R.string.tag_joined_count,
                        BHUtils.getNumStyle(tagDetailJson.favor_num)));
                // Must run after mTag is replaced, because initUsers reads crt_favored_users from
                // it.
                initUsers();
                initBg(tagDetailJson.cover);
                if (TextUtils.isEmpty(tagDetailJson.desc)){
                    tv_dcp.setVisibility(View.GONE);
                }else{
                    tv_dcp.setVisibility(View.VISIBLE);
                    tv_dcp.setText(tagDetailJson.desc);
                }
                // The follow button's selected state is the follow flag; onClick later reads it
                // back to decide between follow and unfollow.
                tv_follow.setSelected(mTag.favored);
                if (mTag.favored){
                    tv_follow.setText(getResources().getString(R.string.tag_joined));
                }else{
                    tv_follow.setText(getResources().getString(R.string.tag_join));
                }
                // init needs mTag.tid for the pager adapter and mTag.favored for the starting
                // page, so it runs only after the data has arrived.
                init();
                SDProgressHUD.dismiss(TagDetailActivity.this);
                // The main layout and the follow button are made visible only once details have
                // loaded.
                coordinatorlayout.setVisibility(View.VISIBLE);
                tv_follow.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds the pinned-post list from scratch each time; a null event, a null list or an empty
     * list hides the container instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshStickView(RefreshStickTopHeaderEvent event){
        if (event == null || event.postJson == null || event.postJson.size() == 0){
            ll_top_container.setVisibility(View.GONE);
            return;
        }
        ll_top_container.removeAllViews();
        ll_top_container.setVisibility(View.VISIBLE);
        // When the tag has no description, the container's top margin is set to 144dp and the
        // other three margins are kept.
        if (TextUtils.isEmpty(mTag.desc)){
            //如果没有描述，则需要增加marginTop
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_top_container.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, UIUtils.dpToPx(144), layoutParams.rightMargin, layoutParams.bottomMargin);
            ll_top_container.setLayoutParams(layoutParams);
        }
        // Each post's label is chosen in order from title, then text, then card title; null posts
        // and posts with none of these are skipped.
        for (final PostJson topPost : event.postJson){
            if (topPost == null){
                continue;
            }
            String topStr = topPost.title;
            if (TextUtils.isEmpty(topStr)){
                topStr = topPost.text;
            }
            if (TextUtils.isEmpty(topStr)) {
                if (topPost.card != null) {
                    topStr = topPost.card.title;
                }
            }
            if (TextUtils.isEmpty(topStr)) {
                continue;
            }
            ll_top_container.addView(createTopStickView(topPost, topStr));
        }
        // Hides the divider on the last row only; if every post was skipped, getChildAt(-1)
        // returns null and nothing is hidden, leaving the container visible but empty.
        View lastView = ll_top_container.getChildAt(ll_top_container.getChildCount() - 1) ;
        if (lastView != null){
            View line = lastView.findViewById(R.id.stick_line);
            if (line != null){
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one pinned-post row: avatar, formatted time, and the label prefixed by the author's
     * nick, with a click that opens the post.
     */
    private View createTopStickView(final PostJson topPost, String topStr) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_stick_view, null);
        RelativeLayout root = view.findViewById(R.id.isv_root);
        TextView title = view.findViewById(R.id.stick_title);
        SmallAvatarView avatar = view.findViewById(R.id.ic_avatar);
        TextView time = view.findViewById(R.id.tv_time);
        avatar.setSmall(true);
        avatar.setUser(topPost.user);
        // ct is multiplied by 1000 as seconds-to-milliseconds before formatting; the long literal
        // keeps the product in long arithmetic.
        time.setText(BHTimeUtils.getTimeFormat(topPost.ct * 1000L));
        String author = "";
        if (topPost.user != null && !TextUtils.isEmpty(topPost.user.nick)){
            author = topPost.user.nick + ": ";
        }
        // Only the "nick: " prefix is colored; for a nick "Ann" the prefix "Ann: " has length 5,
        // so characters 0 to 4 are styled, and with no nick the span covers nothing.
        SpannableString ss = new SpannableString(author + topStr);
        ss.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setColor(0xff004794);
            }
        }, 0, author.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setText(ss);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.open(TagDetailActivity.this, topPost, false);
            }
        });
        return view;
    }

    /**
     * Draws at most five avatars of current favoring users inside a right-aligned FrameLayout,
     * followed by an "all" item; an absent or empty list hides the whole strip.
     */
    private void initUsers() {
        if (mTag.crt_favored_users == null || mTag.crt_favored_users.isEmpty()) {
            fl_container.setVisibility(View.GONE);
            return;
        }
        fl_container.setVisibility(View.VISIBLE);
        fl_container.removeAllViews();
        int right = 0;
        for (int i = 0; i < mTag.crt_favored_users.size(); i++) {
            // Stops after index 4, so only the first five users in the list are drawn.
            if (i > 4) {
                break;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.layout_tag_user_item, null);
            WebImageView wiv_avatar = view.findViewById(R.id.wiv_avatar);
            wiv_avatar.setImageURI(mTag.crt_favored_users.get(i).avatar);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dpToPx(24), UIUtils.dpToPx(24));
            // Each 24dp avatar is moved left by 16dp per index, so neighbours overlap by 8dp:
            // index 0 gets 0, index 1 gets 16dp, index 4 gets 64dp, and index 0 sits at the far
            // right.
            right = UIUtils.dpToPx(i * 24 - (i == 0 ? 0 : i * 8));
            layoutParams.setMargins(0, 0, right, 0);
            layoutParams.gravity = Gravity.RIGHT;
            view.setLayoutParams(layoutParams);
            fl_container.addView(view);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tag_user_all, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dpToPx(24), UIUtils.dpToPx(24));
        // The "all" item goes 16dp further left than the last avatar; with five users right is
        // 64dp, so it lands at 80dp.
        layoutParams.setMargins(0, 0, UIUtils.dpToPx(16) + right, 0);
        layoutParams.gravity = Gravity.RIGHT;
        view.setLayoutParams(layoutParams);
        fl_container.addView(view);
    }

    /**
     * Uses a bitmap already on disk for this URL when there is one, otherwise loads it with Glide
     * and converts the drawable; if the load fails the background is left as it was.
     */
    private void initBg(String url) {
        Bitmap bitmap = BitmapUtils.getBitmapFromDisk(url);
        if (bitmap != null) {
            tagBgView.setBitmap(bitmap);
        } else {
            Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    tagBgView.setBitmap(BitmapUtils.drawableToBitmap(resource));
                }
            });
        }
    }

    /**
     * Reads the URL's image synchronously from Fresco's memory bitmap cache on the calling thread,
     * without a network or disk fetch.
     */
    private Bitmap getBitmapFromCache(String url) {
        Uri uri = Uri.parse(url);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequest.fromUri(uri);

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchImageFromBitmapCache(imageRequest, CallerThreadExecutor.getInstance());
        try {
            // Null when the bitmap is not in memory; the method then returns null.
            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
            if (imageReference != null) {
                try {
                    CloseableImage image = imageReference.get();
                    if (image instanceof CloseableBitmap) {
                        CloseableBitmap closeableBitmap = (CloseableBitmap) image;
                        Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                } finally {
                    // The image reference is closed on every path, including the early return of
                    // the bitmap.
                    CloseableReference.closeSafely(imageReference);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // The data source is closed whether the lookup succeeded, missed or threw; any
            // exception ends in the null return below.
            dataSource.close();
        }
        return null;
    }

    /**
     * Applies a follow change for this tag, whether it came from this page's button or from
     * elsewhere; events for other tids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(TagFollowEvent event) {
        if (mTag == null || !TextUtils.equals(mTag.tid, event.tid)) {
            return;
        }
        // follow 0 means leave: the count drops by one and the current account's entry, matched by
        // uid, is removed from the avatar list if present.
        if (event.follow == 0) {
            mTag.favored = false;
            mTag.favor_num--;
            int index = -1;
            if (mTag.crt_favored_users != null) {
                for (int i = 0; i < mTag.crt_favored_users.size(); i++) {
                    if (mTag.crt_favored_users.get(i) == null) {
                        continue;
                    }
                    if (TextUtils.equals(AccountManager.getInstance().getId(), mTag.crt_favored_users.get(i).uid)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mTag.crt_favored_users.remove(index);
                }
            } else {
                // With no user list the handler returns early, so the count text and avatar strip
                // are not refreshed for this event.
                return;
            }
        } else if (event.follow == 1) {
            if (mTag.crt_favored_users == null) {
                mTag.crt_favored_users = new ArrayList<>();
            }
            MemberJson memberJson = new MemberJson();
            memberJson.vtype = AccountManager.getInstance().getAccount().getVtype();
            memberJson.uid = AccountManager.getInstance().getId();
            memberJson.avatar = AccountManager.getInstance().getAccount().getAvatar();
            mTag.crt_favored_users.add(0, memberJson);
            mTag.favor_num++;
            mTag.favored = true;
            ReportManager.getInstance().clickJoinTag(getClass().getSimpleName(), mTag.tid);
        }
        // Any other follow value changes no state but still refreshes the count text and the
        // avatar strip.
        tv_count.setText(getResources().getString(R.string.tag_joined_count,
                BHUtils.getNumStyle(mTag.favor_num)));
        initUsers();
    }

    /**
     * Wires the pager, the tab navigator and the app-bar fade; it runs once per successful detail
     * load.
     */
    private void init() {
        adapter = new TagDetailPagerAdapter(getSupportFragmentManager(), mTag.tid);
        viewPager.setAdapter(adapter);
        navigatorAdapter = new TagDetailNavigatorAdapter(titles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 is more than the adapter's two pages, so both fragments stay alive while
        // switching.
        viewPager.setOffscreenPageLimit(3);
        navigatorAdapter.registerViewPager(viewPager);
        // The default page follows the follow state: page 0 when the tag is favored, page 1
        // otherwise.
        if (mTag.favored){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
        // A "currentItem" extra overrides that default; with no extra the current item is passed
        // back, so a non-favored tag with no extra stays on page 1.
        viewPager.setCurrentItem(getIntent().getIntExtra("currentItem", viewPager.getCurrentItem()));

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is negative while collapsing; its absolute value gives the alpha,
                // e.g. 60dp of scroll over 120dp yields 0.5, and 120dp or more clamps to 1.
                verticalOffset = Math.abs(verticalOffset);
                if (verticalOffset < titleHeight) {
                    ll_title.setAlpha((float) verticalOffset / titleHeight);
                } else {
                    ll_title.setAlpha(1F);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the "ViewTag" timer that onPause closes.
        ReportManager.getInstance().trackTimerBegin("ViewTag");
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            JSONObject jsonObject = new JSONObject();
            // The tid is attached only when a tag was resolved; otherwise the timer ends with an
            // empty object, and any exception is ignored.
            if (mTag != null) {
                jsonObject.put("tid", mTag.tid);
            }
            ReportManager.getInstance().trackTimerEnd("ViewTag", jsonObject);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insert(InsertTagDetailEvent event) {
        // A non-null post in the event switches the pager to the first page.
        if (event.postJson != null) {
            viewPager.setCurrentItem(0);
        }
    }


    /**
     * Always two pages; position 0 creates a list fragment with argument 1 and any other position
     * one with argument 2, each for the same tid.
     */
    class TagDetailPagerAdapter extends FragmentPagerAdapter {
        private String tid;

        public TagDetailPagerAdapter(FragmentManager fm, String tid) {
            super(fm);
            this.tid = tid;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? TagDetailListFragment.newInstance(tid, 1) : TagDetailListFragment.newInstance(tid, 2);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * The header, nav bar and count row open the member list, and the create button opens the post
     * sheet, each only after the detail response has set a name.
     */
    @OnClick({R.id.back, R.id.ll_count, R.id.tv_follow, R.id.iv_create, R.id.appbar, R.id.nav_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appbar:
            case R.id.nav_layout:
            case R.id.ll_count:
                if (mTag == null || TextUtils.isEmpty(mTag.name)) {
                    return;
                }
                TagMemberActivity.open(this, mTag);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.iv_create:
                if (mTag == null || TextUtils.isEmpty(mTag.name)) {
                    return;
                }
                showDialog();
                break;
            case R.id.tv_follow:
                FollowApi followApi = new FollowApi();
                // The selected state before the tap decides the action: selected means this tap
                // unfollows.
                boolean isCancel = tv_follow.isSelected();
                // The button's state and label change right away, before the server replies; a
                // failed request only shows a toast and does not restore them.
                tv_follow.setSelected(!isCancel);
                if (!isCancel) {
                    tv_follow.setText(getResources().getString(R.string.tag_joined));
                } else {
                    tv_follow.setText(getResources().getString(R.string.tag_join));
                }
                followApi.follow(isCancel, false, mTag.tid).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EmptyJson>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showLENGTH_SHORT(e.getMessage());
                            }

                            @Override
                            public void onNext(EmptyJson emptyJson) {

                            }
                        });
                // The event is posted without waiting for the response, so updateFollowState
                // adjusts the count and avatars right after the tap.
                EventBus.getDefault().post(new TagFollowEvent(mTag.tid, isCancel ? 0 : 1));
                break;
        }
    }
    private void shareTag(ShareBannerJson json) {
    }

    /**
     * Opens the create-post sheet for this tag.
     */
    private void showDialog() {
        SheetUtil.showCreatePost(this, mTag);
    }

    /**
     * Each pager callback is forwarded to the indicator only when the indicator view is bound.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (magicIndicator != null) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (magicIndicator != null) {
            magicIndicator.onPageSelected(position);
        }
        // When the activity uses swipe-back, it is enabled only on the first page and disabled on
        // every other page.
        if (useSwipeBack()) {
            SwipeBackPage currentPage = SwipeBackHelper.getCurrentPage(this);
            if (currentPage != null) {
                if (position == 0) {
                    currentPage.setSwipeBackEnable(true);
                } else {
                    currentPage.setSwipeBackEnable(false);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (magicIndicator != null) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    }
}
