/*
 * Builds the app's bottom sheets on BHBottomSheet and routes each tapped item tag to its action.
 * The post sheet reports each tap to ReportManager, then copies, shares, collects, reports or
 * deletes the post. Server calls go through call(), which delivers success on the main thread and
 * toasts the error message otherwise. Every Context passed in must be an Activity, since the
 * sheets cast it to one.
 */
package com.cyrimex.community.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrimex.community.R;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.common.Constants;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.post.create.PostCreateVideoActivity;
import com.cyrimex.community.ui.post.create.PostCreateVoteActivity;
import com.cyrimex.community.ui.post.event.DeletePostEvent;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.BHBottomSheet;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** The app's bottom sheets: post actions, comment sort, and the post composers. */
public class SheetUtil {
    /**
     * Item tags for the post sheet; each click listener switches on these values.
     */
    private static final int COPY = 1, SHARE = 2, COLLECT = 3, REPORT = 4, DELETE = 5;
    private static final int CREATE_VIDEO = 11, CREATE_VOTE = 12;
    /**
     * Public so a caller of showHotNewSort can compare the tag its listener receives.
     */
    public static final int SORT_NEW = 33, SORT_HOT = 34;

    public static void showCreatePost(Activity activity) {
        showCreatePost(activity, null);
    }

    /** With a tag, the composer starts in that tag. */
    public static void showCreatePost(final Activity activity, final BaseTagJson tag) {
        // Any tag other than CREATE_VIDEO opens the vote composer.
        new BHBottomSheet(activity, item -> {
            if (item == CREATE_VIDEO) {
                if (tag == null) PostCreateVideoActivity.open(activity);
                else PostCreateVideoActivity.open(activity, tag);
            } else if (tag == null) {
                PostCreateVoteActivity.open(activity);
            } else {
                PostCreateVoteActivity.open(activity, tag);
            }
        }).addItem(Constants.kTextPostCreateVideo, CREATE_VIDEO).addItem(Constants.kTextPostCreateVote, CREATE_VOTE).show();
    }

    /**
     * Copy, share, save/remove, and report (another's post) or delete (one's own). Deleting posts
     * DeletePostEvent once the server has removed the post.
     */
    public static void showPostBottom(final Context context, final PostJson post) {
        if (post == null) {
            return;
        }
        final String refer = BHUtils.getSimpleName(context);
        final ReportManager report = ReportManager.getInstance();
        final PostApi api = new PostApi();
        // With title "T" and text "B" the copied and shared text is "T\nB"; an empty title leaves
        // just the text.
        final String text = TextUtils.isEmpty(post.title) ? post.text : post.title + "\n" + post.text;
        // A post without a user is treated as someone else's, so it gets Report, not Delete.
        boolean own = post.user != null && TextUtils.equals(post.user.uid, AccountManager.getInstance().getId());
        // The cast fails if the context is not an Activity.
        BHBottomSheet sheet = new BHBottomSheet((Activity) context, item -> {
            switch (item) {
                case COPY:
                    report.clickPostCopy(refer, post.pid);
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("post", text));
                    ToastUtil.showLENGTH_SHORT(context.getString(R.string.detail_copied));
                    break;
                case SHARE:
                    report.clickSharePost(refer, post.pid);
                    // The card URL goes on its own line after the text, and only when the post has
                    // a card with a URL.
                    String link = post.card != null && post.card.url != null ? "\n" + post.card.url : "";
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + link);
                    context.startActivity(Intent.createChooser(send, Constants.kTextShare));
                    break;
                case COLLECT:
                    report.clickCollectPost(refer, post.pid);
                    // Read before the request so the toast and the new flag follow what was sent;
                    // the flag flips only after the server accepts, so the next sheet's label
                    // matches the server.
                    final boolean cancel = post.collected;
                    call(api.collect(post.pid, cancel), ok -> {
                        post.collected = !cancel;
                        ToastUtil.showLENGTH_SHORT(cancel ? Constants.kTextCollectCancel : Constants.kTextCollect);
                    });
                    break;
                case REPORT:
                    report.clickPostReport(refer, post.pid);
                    call(api.report(post.pid), ok -> ToastUtil.showLENGTH_SHORT(context.getString(R.string.detail_reported)));
                    break;
                case DELETE:
                    // Other screens learn of the deletion only through the event bus, after the
                    // server call succeeds.
                    call(api.delete(post.pid), ok -> EventBus.getDefault().post(new DeletePostEvent(post)));
                    break;
            }
        });
        sheet.addItem(Constants.kTextCopy, COPY).addItem(Constants.kTextShare, SHARE)
                .addItem(post.collected ? Constants.kTextCollectCancel : Constants.kTextCollect, COLLECT);
        if (own) {
            sheet.addItem(Constants.kTextDelete, DELETE);
        } else {
            sheet.addItem(Constants.kTextReport, REPORT);
        }
        sheet.show();
    }

    /** New (tag 33) or hot (tag 34); the current order is ticked. */
    public static void showHotNewSort(Context context, String current, BHBottomSheet.OnSheetItemClickListener listener) {
        new BHBottomSheet((Activity) context, listener)
                .addItem(mark(Constants.kTextCommentSortNew, current), SORT_NEW)
                .addItem(mark(Constants.kTextCommentSortHot, current), SORT_HOT).show();
    }

    /**
     * Ticks the label when it equals the current order, ignoring case; a null current ticks
     * neither item.
     */
    private static String mark(String label, String current) {
        return label.equalsIgnoreCase(current) ? "✓ " + label : label;
    }

    /**
     * Both callbacks run on the main thread; an error with an empty message shows ToastUtil's
     * ERROR_STRING.
     */
    private static void call(Observable<EmptyJson> request, Action1<EmptyJson> onDone) {
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(onDone, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
    }
}
