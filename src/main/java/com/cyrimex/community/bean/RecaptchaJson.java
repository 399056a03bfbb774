/*
 * fastjson maps the hyphenated JSON keys onto plain Java field names through JSONField.
 */
package com.cyrimex.community.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RecaptchaJson {
    @JSONField(name = "g-recaptcha-sitekey")
    public String sitekey;
    @JSONField(name = "g-recaptcha-response")
    public String response;
}
