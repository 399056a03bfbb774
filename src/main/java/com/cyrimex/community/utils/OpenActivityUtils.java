/*
 * Routes app links and push payloads to screens. handleUri picks the screen by host, and
 * openActivity first pulls the link out of a push JSON.
 */
package com.cyrimex.community.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.ui.tagdetail.TagDetailActivity;

/**
 * Opens the screen a link names: community://post?pid=.., community://tag?tid=..,
 * community://user?uid=..; any other link goes to the system.
 */
public class OpenActivityUtils {
    public static final String SCHEME = "community";

    public static void handleUri(Context context, Uri uri, boolean fromOutside) {
        // Any other scheme makes page null, which falls through to the system ACTION_VIEW branch.
        String page = SCHEME.equals(uri.getScheme()) ? uri.getHost() : null;
        if ("post".equals(page)) {
            // A missing query parameter is passed on as null.
            PostDetailActivity.open(context, uri.getQueryParameter("pid"), false);
        } else if ("tag".equals(page)) {
            JSONObject args = new JSONObject();
            args.put("tid", uri.getQueryParameter("tid"));
            // the "args" extra is what BaseActivity.parseJsonArgsFromScheme reads
            context.startActivity(new Intent(context, TagDetailActivity.class).putExtra("args", args.toJSONString()));
        } else if ("user".equals(page)) {
            // The refer is "scheme" for links from outside the app, otherwise the current screen's
            // class name.
            MemberDetailActivity.open(context, uri.getQueryParameter("uid"),
                    fromOutside ? "scheme" : BHUtils.getSimpleName(context));
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                LogUtils.d("OpenActivityUtils", "No app for " + uri);
            }
        }
    }

    /** Opens what a push payload names: {"scheme": "<link as for handleUri>"}. */
    public static void openActivity(Context context, String json, boolean fromNotify, boolean closeCurrent) {
        String scheme = JSON.parseObject(json).getString("scheme");
        if (!TextUtils.isEmpty(scheme)) {
            // fromNotify is passed as fromOutside, so a user link from a push reports "scheme".
            handleUri(context, Uri.parse(scheme), fromNotify);
        }
        // Runs even when the payload has no scheme, so the current screen can close without
        // opening anything.
        if (closeCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
