/*
 * Hosts the app's main tabbed screen: a five-slot TabLayout switches among four fragments, which
 * are each added once and then shown or hidden, and the middle slot has no fragment of its own. On
 * create it subscribes to push topics, restores or builds the fragments, handles any URI or
 * notification extra, and starts a 60-second badge poll that drives the red dots on the home and
 * message tabs. On initViews and each return to the foreground it refetches the remote config,
 * caches it, broadcasts refresh and update events, and downloads the launch ad, share image and
 * daily bonus image. Session, config and CDN timings go through ReportManager, and the badge poll
 * stops when the app is backgrounded or the activity is destroyed.
 */
package com.cyrimex.community.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.xiaochuankeji.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cyrimex.community.AppController;
import com.cyrimex.community.R;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.api.config.BaseApi;
import com.cyrimex.community.api.config.BaseService;
import com.cyrimex.community.api.readmini.ReadMiniApi;
import com.cyrimex.community.common.Constants;
import com.cyrimex.community.event.ConfigRefreshJson;
import com.cyrimex.community.event.ShowBonusDialogEvent;
import com.cyrimex.community.event.UpdateEvent;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.config.ConfigJson;
import com.cyrimex.community.json.config.DailyJson;
import com.cyrimex.community.json.config.OpenAdJson;
import com.cyrimex.community.json.config.UpdateJson;
import com.cyrimex.community.json.my.BadgeJson;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.ui.auth.LoginStateChangeEvent;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.home.HomeFragment;
import com.cyrimex.community.ui.msg.MsgFragment;
import com.cyrimex.community.ui.my.MeFragment;
import com.cyrimex.community.ui.my.event.RefreshBadgeEvent;
import com.cyrimex.community.ui.my.event.RefreshRingEvent;
import com.cyrimex.community.ui.post.event.ClearRedCircleEvent;
import com.cyrimex.community.ui.post.event.HomeRefreshEvent;
import com.cyrimex.community.ui.post.event.MsgRefreshEvent;
import com.cyrimex.community.ui.post.event.TagRefreshEvent;
import com.cyrimex.community.ui.tag.TagFragment;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.ForegroundCallbacks;
import com.cyrimex.community.utils.LogUtils;
import com.cyrimex.community.utils.OpenActivityUtils;
import com.cyrimex.community.utils.PostReadUtil;
import com.cyrimex.community.utils.ShareUtil;
import com.cyrimex.community.utils.SheetUtil;
import com.cyrimex.community.utils.StringUtil;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.Util;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.WebImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements
        TabLayout.OnTabSelectedListener {

    /**
     * Extra key for a URI string; dispatchIntent reads it, removes it and passes the parsed Uri to
     * OpenActivityUtils.handleUri.
     */
    public static final String INTENT_URI = "uri";
    /**
     * Extra key for a notification payload string; dispatchIntent reads it, removes it and passes
     * it to OpenActivityUtils.openActivity.
     */
    public static final String INTENT_NOTIFY = "notify";

    /**
     * Set only by a confirmed double back press. It tells onBecameBackground and onDestroy that
     * the session duration has already been uploaded, so the RecSessionDuration timer is not ended
     * twice.
     */
    private boolean isPressTwoBack;

    private ReadMiniApi readMiniApi;

    /**
     * CLEAR_TASK together with NEW_TASK removes every activity in the target task and starts this
     * one as its new root. This lets it be called from a non-activity Context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same task-clearing launch as open(Context), plus a URI string that dispatchIntent turns into
     * navigation once the activity is created.
     */
    public static void open(Context context, String uri) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_URI, uri);
        context.startActivity(intent);
    }

    /**
     * Same task-clearing launch, carrying a notification payload under INTENT_NOTIFY for
     * dispatchIntent to open.
     */
    public static void notifyOpen(Context context, String notify) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_NOTIFY, notify);
        context.startActivity(intent);
    }

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Red-dot views taken from the inflated tab views: homeCircle from tab 0 and msgCircle from
     * tab 3. They are set in initTabs, which must run before any badge callback touches them.
     */
    private View homeCircle, msgCircle;
    /**
     * Labels for the five tab slots. Index 2 is empty, and its entry in imgs is 0, so the middle
     * tab shows no text or icon of its own.
     */
    private String[] tabsCommon = {"home", "discover", "", "msg", "Me"};
    /**
     * Fragment-manager tags for the four fragments, indexed like mFragments. After recreation they
     * are the only way the existing fragments are found again.
     */
    private String[] fragmentTags = {"home", "discover", "msg", "me"};
    private int[] imgs = {R.drawable.tab_selector_home, R.drawable.tab_selector_discover,
            0, R.drawable.tab_selector_msg, R.drawable.tab_selector_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConstant();
        // Topic subscriptions happen only when a token is already present. With no token the
        // device joins no topics on this launch.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtils.d("firebaseToken", "Refreshed token present: " + !TextUtils.isEmpty(refreshedToken));
        if (!TextUtils.isEmpty(refreshedToken)) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            FirebaseMessaging.getInstance().subscribeToTopic("Android");
            FirebaseMessaging.getInstance().subscribeToTopic(Util.getAppVersionName(AppController.getInstance()));
            try {
                // Language and country codes have spaces stripped before being used as topic
                // names. Any exception from these two calls is swallowed, so a bad locale value
                // never stops onCreate.
                FirebaseMessaging.getInstance().subscribeToTopic(Locale.getDefault().getLanguage().replace(" ", ""));
                FirebaseMessaging.getInstance().subscribeToTopic(Locale.getDefault().getCountry().replace(" ", ""));
            } catch (Exception ignored) {
            }
        }
        // Tabs must exist before either branch below, because setTab and showFragment index into
        // tabLayout and the circles are read from the tab views.
        initTabs();
        // After recreation the fragment manager still holds the four fragments, so they are looked
        // up by tag instead of being added again. Adding them again would stack duplicate
        // fragments in the container.
        if (savedInstanceState != null) {
            mFragments[0] = getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
            mFragments[1] = getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
            mFragments[2] = getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
            mFragments[3] = getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
            showFragment(0);
            setTab(0);
        } else {
            initFragments();
        }

        // Intent extras are handled only on a fresh create. A recreated activity must not repeat
        // the navigation that its first launch already performed.
        if (savedInstanceState == null) {
            dispatchIntent();
        }
        // Assigned here, after the fragments exist; fetchBadge also creates it lazily in case it
        // runs first.
        baseApi = new BaseApi();
        initBadge();
    }

    /**
     * Copies localized strings into static fields of Constants and ToastUtil so code without a
     * Context can read them. It runs first in onCreate, before tabs and fragments are built.
     */
    private void initConstant() {
        Constants.kTextCopy = getResources().getString(R.string.copy);
        Constants.kTextDelete = getResources().getString(R.string.delete);
        Constants.kTextReport = getResources().getString(R.string.report);
        Constants.kTextCollect = getResources().getString(R.string.save);
        Constants.kTextCollectCancel = getResources().getString(R.string.remove_post);
        Constants.kTextRec = getResources().getString(R.string.good);
        Constants.kTextReply = getResources().getString(R.string.reply);
        Constants.kTextShare = getResources().getString(R.string.share);
        Constants.kTextTop = getResources().getString(R.string.pin_top);
        Constants.kTextTopCancel = getResources().getString(R.string.unpin);
        Constants.kTextRetweet = getResources().getString(R.string.repost);

        Constants.kTextPostCreatePost = getResources().getString(R.string.image);
        Constants.kTextPostCreateLink = getResources().getString(R.string.link);
        Constants.kTextPostCreateText = getResources().getString(R.string.text);
        Constants.kTextPostCreateVideo = getResources().getString(R.string.video);
        Constants.kTextPostCreateVote = getResources().getString(R.string.vote);
        Constants.kTextCommentSortNew = getResources().getString(R.string.new_str);
        Constants.kTextCommentSortHot = getResources().getString(R.string.hot);

        ToastUtil.ERROR_STRING = getResources().getString(R.string.net_error);
    }

    /**
     * Marks tab index as selected by hand: it sets the selected state on its text and icon, clears
     * it on fl_iv, and then selects the tab in the layout.
     */
    private void setTab(int index) {
        tabLayout.getTabAt(index).getCustomView().findViewById(R.id.fl_iv).setSelected(false);
        tabLayout.getTabAt(index).getCustomView().findViewById(R.id.tv_text).setSelected(true);
        tabLayout.getTabAt(index).getCustomView().findViewById(R.id.iv_tab).setSelected(true);
        tabLayout.getTabAt(index).select();
    }

    /**
     * Badge poll interval in milliseconds: 60 × 1000 = 60000, so once a minute.
     */
    private int badgeRefreshTime = 60 * 1000;

    /**
     * Fetches once right away, then schedules the self-reposting runnable on the container's
     * handler.
     */
    private void initBadge() {
        fetchBadge();
        container.postDelayed(runnable, badgeRefreshTime);
    }

    /**
     * Each run fetches the badge and posts itself again after badgeRefreshTime, which makes a
     * repeating chain. Code that restarts the chain must call removeCallbacks first, or two chains
     * would poll at the same time.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            fetchBadge();
            container.postDelayed(runnable, badgeRefreshTime);
        }
    };

    /**
     * Asks the server for badge counts since the stored last-post and last-flash times. Both
     * default to the current time in seconds, so with nothing stored the request covers only what
     * is newer than now. Results are delivered on the main thread, and errors are ignored, so the
     * dots keep their last state.
     */
    private void fetchBadge() {
        long last_post = AppInstances.getCommonPreference()
                .getLong("key_last_post", (System.currentTimeMillis() / 1000));
        long last_flash = AppInstances.getCommonPreference()
                .getLong("key_last_flash", (System.currentTimeMillis() / 1000));
        if (baseApi == null) {
            baseApi = new BaseApi();
        }
        baseApi.badge(last_post, last_flash).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BadgeJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BadgeJson json) {
                        // The wallet change count is saved under key_me_count before
                        // RefreshBadgeEvent is posted, so subscribers read the new value.
                        AppInstances.getCommonPreference().edit()
                                .putInt("key_me_count", json.wallet_changed)
                                .apply();
                        EventBus.getDefault().post(new RefreshBadgeEvent());
                        badgeJson = json;
                        // The instanceof check also guards against the slot being null when a
                        // restored tag lookup found nothing.
                        if (mFragments[2] instanceof MsgFragment) {
                            MsgFragment fragment = (MsgFragment) mFragments[2];
                            fragment.setBadge(json);
                        }
                        // The message dot shows when the three counts add up to more than zero.
                        // For example, 2 likes, 0 comments and 0 notices give 2, so the dot is
                        // visible; all zeros hide it with INVISIBLE, which keeps its layout space.
                        if ((json.new_likes_to_me + json.new_cmt_to_me + json.new_notices_to_me) > 0) {
                            msgCircle.setVisibility(View.VISIBLE);
                        } else {
                            msgCircle.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Lets other screens push a newer badge without a network call. A null badge is ignored, and
     * the message dot uses the same sum rule as fetchBadge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRing(RefreshRingEvent event) {
        if (event.badgeJson != null) {
            badgeJson = event.badgeJson;
            if ((badgeJson.new_likes_to_me + badgeJson.new_cmt_to_me + badgeJson.new_notices_to_me) > 0) {
                msgCircle.setVisibility(View.VISIBLE);
            } else {
                msgCircle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Bound to the post view; opens the create-post sheet instead of switching fragments.
     */
    @OnClick(R.id.post)
    public void onClick(View view) {
        SheetUtil.showCreatePost(this);
    }

    /**
     * setIntent must run before dispatchIntent, because dispatchIntent reads getIntent(); without
     * it the old launch intent would be handled again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatchIntent();
    }

    /**
     * Each extra is removed right after it is read, so the same intent cannot trigger navigation
     * twice. An intent carrying both a URI and a notification payload triggers both, URI first.
     */
    private void dispatchIntent() {
        String uriString = getIntent().getStringExtra(INTENT_URI);
        if (!TextUtils.isEmpty(uriString)) {
            getIntent().removeExtra(INTENT_URI);
            Uri uri = Uri.parse(uriString);
            OpenActivityUtils.handleUri(this, uri, true);
        }
        String json = getIntent().getStringExtra(INTENT_NOTIFY);
        if (!TextUtils.isEmpty(json)) {
            getIntent().removeExtra(INTENT_NOTIFY);
            OpenActivityUtils.openActivity(this, json, true, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Starts the session timer that uploadRecSessionDuration ends. The foreground listener
        // restarts it each time the app returns.
        ReportManager.getInstance().trackTimerBegin("RecSessionDuration");
        // The cached config's update info is posted after a 200 ms delay on the container rather
        // than at once, which lets subscribers set up before the event arrives.
        final UpdateJson json = AppInstances.configJson.update;
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new UpdateEvent(json));
            }
        }, 200);
        initData();
        // Foreground: refetch config, restart the session timer and restart the badge chain after
        // removing any pending run. Background: end the session unless a double back press already
        // did, and stop the chain.
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                initData();
                ReportManager.getInstance().trackTimerBegin("RecSessionDuration");
                if (container != null) {
                    container.removeCallbacks(runnable);
                    container.postDelayed(runnable, badgeRefreshTime);
                }
            }

            @Override
            public void onBecameBackground() {
                if (!isPressTwoBack) {
                    uploadRecSessionDuration();
                }
                if (container != null) {
                    container.removeCallbacks(runnable);
                }
            }
        });
    }

    /**
     * Ends the RecSessionDuration timer with the current user id attached. A JSONException only
     * prints a stack trace, and then the timer is not ended.
     */
    private void uploadRecSessionDuration() {
        try {
            JSONObject object = new JSONObject();
            object.put("uid", AccountManager.getInstance().getAccount().getUserId());
            ReportManager.getInstance().trackTimerEnd("RecSessionDuration", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private BaseApi baseApi;

    /**
     * Runs on initViews and on every foreground return. fetchConfig always makes a request, while
     * testCDN limits itself to once a day.
     */
    private void initData() {
        fetchConfig();
        testCDN();
    }

    /**
     * Times the config request and reports success 1 or 0. On success the config is saved as a
     * JSON string under key_config, becomes the shared AppInstances.configJson, and is broadcast
     * with ConfigRefreshJson.
     */
    private void fetchConfig() {
        ReportManager.getInstance().trackTimerBegin("ConfigRequestDuration");
        HttpEngine.getInstance().create(BaseService.class).config()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfigJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("success", 0);
                        } catch (JSONException e1) {
                        }
                        ReportManager.getInstance().trackTimerEnd("ConfigRequestDuration", object);
                    }

                    @Override
                    public void onNext(final ConfigJson configJson) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("success", 1);
                        } catch (JSONException e1) {
                        }
                        ReportManager.getInstance().trackTimerEnd("ConfigRequestDuration", object);
                        AppInstances.getCommonPreference().edit()
                                .putString("key_config", JSON.toJSONString(configJson)).apply();
                        AppInstances.configJson = configJson;
                        EventBus.getDefault().post(new ConfigRefreshJson(configJson));
                        // The update event is posted 300 ms later, taking its data from the fresh
                        // config.
                        container.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new UpdateEvent(configJson.update));
                            }
                        }, 300);
                        // Media downloads start before the bonus checks below, so they happen even
                        // when the early return applies.
                        downloadOpenAd(configJson.open_ad);
                        ShareUtil.downloadImage(configJson.share_image, null);
                        // Bonus dialogs are skipped entirely when the mission box is off or the
                        // app is flagged as in review.
                        if (!configJson.mission_box || configJson.android_in_review) {
                            return;
                        }
                        // Until key_is_show_first_bonus is true, only guests get the first-bonus
                        // dialog (type 1). Once the flag is true, the daily image dialog is used
                        // instead, but only when the config has a non-empty daily image URL.
                        if (!AppInstances.getCommonPreference()
                                .getBoolean("key_is_show_first_bonus", false)) {
                            if (AccountManager.getInstance().getAccount().isGuest()) {
                                EventBus.getDefault().post(new ShowBonusDialogEvent(1));
                            }
                        } else {
                            if (configJson.daily_open_toast != null
                                    && !TextUtils.isEmpty(configJson.daily_open_toast.img)) {
                                downloadDailyImg(configJson.daily_open_toast);
                            }
                        }
                    }
                });
    }

    /**
     * Measures a download from a fixed test image URL at most once every 24 hours (1000 × 60 × 60
     * × 24 = 86,400,000 ms). The timestamp is saved before the request starts, so a failed attempt
     * also waits a full day.
     */
    private void testCDN() {
        long time = AppInstances.getCommonPreference().getLong("key_test_cdn_time", 0);
        if (System.currentTimeMillis() - time < 1000 * 60 * 60 * 24) {
            return;
        }
        AppInstances.getCommonPreference().edit()
                .putLong("key_test_cdn_time", System.currentTimeMillis()).apply();
        ReportManager.getInstance().trackTimerBegin("CDNRequestDuration");
        final String path = PathManager.instance().imgDir() + "logo.png";
        // The download runs on the IO scheduler with no observeOn, so the subscriber's callbacks
        // below run on that IO thread, not the main thread.
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                File file = new File(path);
                int BUF_SIZE = 16 * 1024;
                String testUrl = "http://cdn-app.example/yy/beabad6acf0b7b2dc2a6a01e413477c6.png";
                Request request = new Request.Builder().url(testUrl).build();
                OkHttpClient okHttpClient = new OkHttpClient();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Exception());
                    }
                    if (response != null && response.isSuccessful()) {
                        response.body().contentLength();
                        // The response body is written in 16 KB chunks to logo.png in the image
                        // directory, then synced to disk before the streams close and success is
                        // signalled.
                        FileOutputStream fos = new FileOutputStream(file, true);
                        InputStream is = response.body().byteStream();
                        int bytes = -1;
                        byte[] buf = new byte[BUF_SIZE];
                        while (-1 != (bytes = is.read(buf))) {
                            fos.write(buf, 0, bytes);
                        }

                        fos.getFD().sync();
                        fos.close();
                        is.close();
                        subscriber.onNext(new Object());
                    }

                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("success", 0);
                        } catch (JSONException e1) {
                        }
                        ReportManager.getInstance().trackTimerEnd("CDNRequestDuration", object);
                    }

                    @Override
                    public void onNext(Object object) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("success", 1);
                        } catch (JSONException e1) {
                        }
                        ReportManager.getInstance().trackTimerEnd("CDNRequestDuration", jsonObject);
                    }
                });
    }

    /**
     * Only index 0, the home tab, is handled. It hides the home fragment's badge, zeroes the
     * cached recommended-post count and hides the home dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearRedCircle(ClearRedCircleEvent event) {
        if (event.index == 0) {
            if (mFragments[0] instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) mFragments[0];
                homeFragment.hideBadge();
            }
            if (badgeJson != null) badgeJson.new_rec_post = 0;
            homeCircle.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBadge(RefreshBadgeEvent event) {
        AppInstances.getCommonPreference().getInt("key_me_count", 0);
    }

    /**
     * On logout to guest, the cached message counts are zeroed and both dots are hidden, but only
     * if a badge was already fetched. On login, fresh counts are fetched instead. In both cases
     * the push id is sent again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        if (AccountManager.getInstance().getAccount().isGuest()) {
            if (badgeJson != null) {
                badgeJson.new_likes_to_me = 0;
                badgeJson.new_cmt_to_me = 0;
                badgeJson.new_notices_to_me = 0;
                msgCircle.setVisibility(View.INVISIBLE);
                if (badgeJson.new_rec_post > 0) {
                    homeCircle.setVisibility(View.GONE);
                } else {
                    homeCircle.setVisibility(View.GONE);
                }
            }
        } else {
            fetchBadge();
        }
        updatePushId();
    }

    /**
     * Sends the current Firebase token to the server as push_id, for the account that is now
     * active. Nothing is sent when the token is empty, and the response and any error are ignored.
     */
    private void updatePushId() {
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(firebaseToken)) {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("push_id", firebaseToken);
            HttpEngine.getInstance().create(BaseService.class)
                    .pushId(object).subscribe(new Subscriber<EmptyJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(EmptyJson emptyJson) {

                }
            });
        }
    }

    /**
     * Last badge counts received, from fetchBadge or RefreshRingEvent. It stays null until the
     * first one arrives, which is why handlers check it before use.
     */
    public BadgeJson badgeJson;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Four content fragments: home, discover (tag), messages and me. Their indexes match
     * fragmentTags, and showFragment maps tab positions onto them.
     */
    private Fragment[] mFragments = new Fragment[4];

    /**
     * Each fragment is added under its tag so it can be found again after recreation. All four are
     * then hidden, and only the first is shown. commitAllowingStateLoss keeps these commits from
     * throwing if state has already been saved.
     */
    private void initFragments() {
        mFragments[0] = HomeFragment.newInstance();
        mFragments[1] = TagFragment.newInstance();
        mFragments[2] = MsgFragment.newInstance();
        mFragments[3] = MeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragments[0],
                fragmentTags[0]).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragments[1],
                fragmentTags[1]).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragments[2],
                fragmentTags[2]).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragments[3],
                fragmentTags[3]).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1])
                .hide(mFragments[2]).hide(mFragments[3]).commitAllowingStateLoss();
        showFragment(0);
        setTab(0);
    }

    /**
     * Inflates one custom view per entry in tabsCommon, five in all, using the matching label and
     * icon. The red-dot views of tabs 0 and 3 are kept for badge updates. The listener is attached
     * only after all tabs are added.
     */
    private void initTabs() {
        AppInstances.getCommonPreference().getInt("key_me_count", 0);
        String[] tabs = tabsCommon;
        for (int i = 0; i < tabs.length; i++) {
            View tabView = LayoutInflater.from(this)
                    .inflate(R.layout.tab_item, tabLayout, false);
            TextView tv_text = (TextView) tabView.findViewById(R.id.tv_text);
            ImageView iv_tab = (ImageView) tabView.findViewById(R.id.iv_tab);
            tv_text.setText(tabs[i]);
            iv_tab.setImageResource(imgs[i]);
            if (i == 0) {
                homeCircle = tabView.findViewById(R.id.view_circle);
            }
            if (i == 3) {
                msgCircle = tabView.findViewById(R.id.view_circle);
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    /**
     * Selected state is set on the tab's own views so the icon and text selectors switch
     * drawables, and then the matching fragment is shown.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getCustomView().findViewById(R.id.fl_iv).setSelected(false);
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_text);
        textView.setSelected(true);
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
        imageView.setSelected(true);
        onTabSelect(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_text);
        textView.setSelected(false);
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
        imageView.setSelected(false);
        View flIv = tab.getCustomView().findViewById(R.id.fl_iv);
        flIv.setSelected(false);
    }

    /**
     * Tapping an already selected tab posts a refresh event for home (0), discover (1) or messages
     * (3). Positions 2 and 4 post nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            EventBus.getDefault().post(new HomeRefreshEvent());
        }
        if (tab.getPosition() == 1) {
            EventBus.getDefault().post(new TagRefreshEvent());
        }
        if (tab.getPosition() == 3) {
            EventBus.getDefault().post(new MsgRefreshEvent());
        }
    }

    /**
     * Restores the last tab's icon to its built-in drawable at 25 × 25 dp and clears the selected
     * state of its fl_iv container.
     */
    private void resetMeTabIconDefault(ImageView iv) {
        tabLayout.getTabAt(tabsCommon.length - 1).getCustomView().findViewById(R.id.fl_iv)
                .setSelected(false);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = UIUtils.dpToPx(25);
        layoutParams.height = UIUtils.dpToPx(25);
        iv.setLayoutParams(layoutParams);
        iv.setImageResource(imgs[tabsCommon.length - 1]);
    }

    /**
     * Loader callback for the me-tab image. Success does nothing, and failure falls back to the
     * default icon through resetMeTabIconDefault.
     */
    private WebImageView.OnLoadListener meTabIconLoadListener = new WebImageView.OnLoadListener() {
        @Override
        public void onSuccess(WebImageView image, int width, int height) {
        }

        @Override
        public void onFailure(WebImageView image, Throwable e) {
            resetMeTabIconDefault(image);
        }
    };

    /**
     * Time of the last back press that showed the exit toast. 0 means none yet, so the first press
     * always shows it.
     */
    private long lastBackPress = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opening the messages tab (position 3) also refetches badge counts, so its list and dot are
     * current.
     */
    private void onTabSelect(int position) {
        showFragment(position);
        if (position == 3) {
            fetchBadge();
        }
    }

    private void showFragment(int position) {
        // Tab 2 is the create-post button; tabs after it map to one fragment index lower
        if (position == 2) {
            // This maps tab position to fragment index: 0→0, 1→1, 2→0, 3→2, 4→3. For example, tab
            // 4 (me) decrements to fragment 3.
            position = 0;
        }
        if (position > 2) {
            position--;
        }
        // Every fragment gets its own show or hide commit, so exactly the mapped fragment is
        // visible afterwards.
        for (int i = 0; i < mFragments.length; i++) {
            if (position == i) {
                getSupportFragmentManager().beginTransaction().show(mFragments[i])
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragments[i])
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Caches the daily bonus image under the MD5 hex of its URL plus the URL's text from the last
     * dot. For example, a URL ending in "/pic.jpg" gives the suffix ".jpg". The URL must contain a
     * dot, since lastIndexOf returns -1 otherwise and substring throws.
     */
    private void downloadDailyImg(final DailyJson daily_open_toast) {
        String url = daily_open_toast.img;
        final String suffix = url.substring(url.lastIndexOf("."));
        final String path = PathManager.instance().getSavePicDir() + StringUtil.toMD5Hex(url) + suffix;
        final File file = new File(path);
        // A file already on disk is reused, and the dialog event (type 2, with the file and the
        // daily scheme) is posted at once without a download.
        if (file.exists()) {
            EventBus.getDefault().post(new ShowBonusDialogEvent(2,
                    file, daily_open_toast.scheme));
        } else {
            Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    Request request = new Request.Builder().url(url).build();
                    OkHttpClient okHttpClient = new OkHttpClient();
                    try {
                        Response response = okHttpClient.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            subscriber.onError(new Exception());
                        }
                        if (response != null && response.isSuccessful()) {
                            FileOutputStream fos = new FileOutputStream(file, true);
                            InputStream is = response.body().byteStream();
                            int bytes = -1;
                            byte[] buf = new byte[16 * 1024];
                            while (-1 != (bytes = is.read(buf))) {
                                fos.write(buf, 0, bytes);
                            }

                            fos.getFD().sync();
                            fos.close();
                            is.close();
                            subscriber.onNext(new Object());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            file.delete();
                        }

                        @Override
                        public void onNext(Object object) {
                            EventBus.getDefault().post(new ShowBonusDialogEvent(2,
                                    file, daily_open_toast.scheme));
                        }
                    });
        }
    }

    /**
     * Does nothing unless both ad images are set and the current Unix time in seconds is within
     * start_ts..end_ts, bounds included.
     */
    private void downloadOpenAd(final OpenAdJson openAd) {
        if (openAd == null || TextUtils.isEmpty(openAd.img_short)
                || TextUtils.isEmpty(openAd.img_long)) {
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        if (now < openAd.start_ts || now > openAd.end_ts) {
            return;
        }
        String url = openAd.img_short;
        // The long image is chosen when height/width is above 16/9 ≈ 1.778. For example, 2340×1080
        // gives 2.167 and picks img_long, while 1920×1080 gives exactly 1.778 and keeps img_short.
        if (((float) UIUtils.getScreenHeight() / (float) UIUtils.getScreenWidth()) > (16f / 9f)) {
            url = openAd.img_long;
        }
        String suffix = url.substring(url.lastIndexOf("."));
        String path = PathManager.instance().getSavePicDir() + StringUtil.toMD5Hex(url) + suffix;
        final File file = new File(path);
        // A cached file is kept only if its length equals the size saved under key_open_ad_size.
        // Any other length means an incomplete or different file, so it is deleted and downloaded
        // again.
        if (file.exists()) {
            long size = AppInstances.getCommonPreference()
                    .getLong("key_open_ad_size", 0);
            if (size == file.length()) {
                return;
            } else {
                file.delete();
            }
        }
        final String finalUrl = url;
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Request request = new Request.Builder().url(finalUrl).build();
                OkHttpClient okHttpClient = new OkHttpClient();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Exception());
                    }
                    if (response != null && response.isSuccessful()) {
                        // The expected size comes from the response's Content-Length before the
                        // body is written. OkHttp reports -1 when that header is absent, in which
                        // case the later length check never matches.
                        AppInstances.getCommonPreference().edit()
                                .putLong("key_open_ad_size", response.body().contentLength())
                                .apply();
                        FileOutputStream fos = new FileOutputStream(file, true);
                        InputStream is = response.body().byteStream();
                        int bytes = -1;
                        byte[] buf = new byte[16 * 1024];
                        while (-1 != (bytes = is.read(buf))) {
                            fos.write(buf, 0, bytes);
                        }
                        fos.getFD().sync();
                        fos.close();
                        is.close();
                        subscriber.onNext(new Object());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        file.delete();
                    }

                    // After writing, the file's length is checked against the saved
                    // Content-Length, and the file is deleted on mismatch. This way the cache
                    // holds only complete copies.
                    @Override
                    public void onNext(Object object) {
                        long size = AppInstances.getCommonPreference()
                                .getLong("key_open_ad_size", 0);
                        if (size != file.length()) {
                            file.delete();
                        }
                    }
                });
    }

    /**
     * The back press first goes to dismissDialogIfNeeded. If no dialog consumed it, a second press
     * within 3000 ms sets isPressTwoBack, uploads the session and finishes; otherwise a toast is
     * shown and the time is recorded. The exit animation override runs in both cases.
     */
    @Override
    public void onBackPressed() {
        if (!dismissDialogIfNeeded()) {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - lastBackPress) < 3000) {
                isPressTwoBack = true;
                uploadRecSessionDuration();
                finish();
            } else {
                ToastUtil.show(getResources().getString(R.string.exit_string));
                lastBackPress = nowTime;
            }
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The post read cache is saved whenever state is saved, as well as in onDestroy.
        super.onSaveInstanceState(outState);
        PostReadUtil.getInstance().saveCache();
    }

    @Override
    protected void onDestroy() {
        // The session duration is uploaded here only if the double back exit has not already done
        // it. The pending badge run is removed so it cannot fire after destruction.
        if (!isPressTwoBack) {
            uploadRecSessionDuration();
        }
        if (container != null) {
            container.removeCallbacks(runnable);
        }
        PostReadUtil.getInstance().saveCache();
        super.onDestroy();
        // Clears the foreground listeners after super.onDestroy, so the listener added in
        // initViews stops reacting to foreground and background changes.
        ForegroundCallbacks.get().clearListener();
    }
}
