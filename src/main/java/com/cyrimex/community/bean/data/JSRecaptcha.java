/*
 * Payload with a closeCurrent flag and a nested object under the key onRecaptcha, which fastjson
 * parses into a RecaptchaJson.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrimex.community.bean.RecaptchaJson;

public class JSRecaptcha implements JSData {

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

    @JSONField(name = "onRecaptcha")
    public RecaptchaJson onRecaptcha;

}
