package com.cyrimex.community.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.accont.AccountImpl;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.common.Constants;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.stub.server.BackendServer;
import com.cyrimex.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.cyrimex.community.ui.post.detail.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SheetUtilTest {

    private static State st() {
        return BackendServer.shared().state();
    }

    /** Opens an atlas post and long-presses its text row, which opens the post sheet. */
    private static PostDetailActivity openSheet(String pid) {
        PostDetailActivity a = start(PostDetailActivity.class, h -> PostDetailActivity.open(h, pid, false));
        Wait.until(() -> rows(a).size() > 2);
        longPress(a);
        return a;
    }

    private static void longPress(PostDetailActivity a) {
        row(a, 1).findViewById(R.id.tv_text).performLongClick();
    }

    @Test
    public void postSheetActionsReachTheStandIn() {
        PostDetailActivity a = openSheet("p1");
        assertEquals(Arrays.asList(Constants.kTextCopy, Constants.kTextShare, Constants.kTextCollect, Constants.kTextReport),
                sheet(a, Constants.kTextCopy));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sunset over the bay", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(a);
        sheet(a, Constants.kTextCollect);
        Wait.until(() -> Constants.kTextCollect.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(st().rawPost("p1").getBooleanValue("collected"));
        longPress(a);
        sheet(a, Constants.kTextCollectCancel);
        Wait.until(() -> !st().rawPost("p1").getBooleanValue("collected"));

        longPress(a);
        sheet(a, Constants.kTextReport);
        Wait.until(() -> st().reported.contains("p1"));
        longPress(a);
        sheet(a, Constants.kTextShare);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Sunset over the bay", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        for (String e : new String[]{"ClickPostCopy", "ClickCollectPost", "ClickPostReport", "ClickSharePost"}) {
            assertEquals("p1", awaitEvent(e).getString("pid"));
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void ownPostOffersDeleteWhichRemovesItAndClosesItsDetail() {
        AccountImpl me = new AccountImpl();
        me.id = 7;
        me.guest = false;
        AccountManager.getInstance().setAccount(me);
        st().users.put("7", JSON.parseObject("{uid:'7',nick:'Seven'}"));
        st().posts.add(0, JSON.parseObject("{pid:'p77',type:2,uid:'7',ct:1,text:'Mine',likers:[],imgs:[{view_url:'/x.jpg'}]}"));
        PostDetailActivity a = openSheet("p77");
        assertEquals(Constants.kTextDelete, sheet(a, Constants.kTextDelete).get(3));
        Wait.until(a::isFinishing);
        assertTrue(st().posts.stream().noneMatch(p -> "p77".equals(p.getString("pid"))));
    }
}
