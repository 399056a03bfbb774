package com.cyrimex.community.ui.post.detail;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.widget.BHBottomSheet;
import com.cyrimex.stub.server.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts screens the way Android does, finds rows, clicks sheets, reads events. */
public class Screens {

    public static <T extends Activity> T start(Class<T> cls, Consumer<Activity> opener) {
        Activity host = buildActivity(Activity.class).setup().get();
        opener.accept(host);
        return buildActivity(cls, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    public static RecyclerView list(Activity a) {
        return ((BHRefreshLayout) a.findViewById(R.id.refreshlayout)).getRecyclerView();
    }

    @SuppressWarnings("unchecked")
    public static List<CommentJson> rows(Activity a) {
        return ((BaseAdapter<CommentJson>) list(a).getAdapter()).getData();
    }

    public static int type(Activity a, int position) {
        return list(a).getAdapter().getItemViewType(position);
    }

    /** Scrolls to the row and returns its view once laid out. */
    public static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        rv.scrollToPosition(position);
        Wait.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** ButterKnife ignores clicks until the main looper has run. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The open bottom sheet's labels; clicks {@code label} if there. */
    public static List<String> sheet(Activity a, String label) {
        ViewGroup content = a.findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) ((BHBottomSheet) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            labels.add(((TextView) panel.getChildAt(i)).getText().toString());
        }
        if (labels.contains(label)) {
            click(panel.getChildAt(labels.indexOf(label)));
        }
        return labels;
    }

    /** The properties of the first analytics event so named, once it arrived. */
    public static JSONObject awaitEvent(String name) {
        Wait.until(() -> event(name) != null);
        return event(name);
    }

    /** The properties of the first analytics event so named, or null. */
    public static JSONObject event(String name) {
        BackendServer server = BackendServer.shared();
        synchronized (server) {
            for (JSONObject e : server.events()) {
                if (name.equals(e.getString("event"))) return e.getJSONObject("properties");
            }
        }
        return null;
    }
}
