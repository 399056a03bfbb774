/*
 * Checks that fastjson maps each payload's JSON keys onto differently named fields, so "text"
 * lands in code and "g-recaptcha-sitekey" in sitekey, and that an open-page payload comes back
 * whole after a Parcel write and read.
 */
package com.cyrimex.community.bean;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.bean.data.JSCopy;
import com.cyrimex.community.bean.data.JSOpenPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebBridgePayloadTest {

    @Test
    public void payloadsParseByWireNameAndOpenPageSurvivesParcel() {
        assertEquals("hello", JSON.parseObject("{\"text\":\"hello\"}", JSCopy.class).code);
        RecaptchaJson r = JSON.parseObject("{\"g-recaptcha-sitekey\":\"k\",\"g-recaptcha-response\":\"r\"}", RecaptchaJson.class);
        assertEquals("k", r.sitekey);
        assertEquals("r", r.response);

        JSOpenPage page = JSON.parseObject("{\"android_page\":\"tag\",\"args\":\"{}\",\"closeCurrent\":true}", JSOpenPage.class);
        Parcel parcel = Parcel.obtain();
        page.writeToParcel(parcel, 0);
        // The write leaves the position at the end, so it is rewound or the CREATOR would read
        // nothing.
        parcel.setDataPosition(0);
        JSOpenPage back = JSOpenPage.CREATOR.createFromParcel(parcel);
        assertEquals("tag", back.android_page);
        assertEquals("{}", back.args);
        assertTrue(back.closeCurrent);
        // need_login was absent from the JSON, so its default false must survive the parcel.
        assertEquals(false, back.need_login);
    }
}
