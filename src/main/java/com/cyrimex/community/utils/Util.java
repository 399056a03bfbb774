/*
 * Small helpers: the app's version name, a SHA-256 hex digest, showing the soft keyboard, and the
 * shared hex digest that StringUtil's MD5 also uses.
 */
package com.cyrimex.community.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;

public class Util {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure yields an empty string rather than an exception.
            return "";
        }
    }

    public static String shaEncrypt(String text) {
        return digestHex("SHA-256", text);
    }

    /**
     * Focus is requested first because the input method attaches to the focused view.
     */
    public static void showSoftInput(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    static String digestHex(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Digest errors are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns a signed byte such as -1 into 255, giving "ff"; %02x pads 10 to "0a",
            // so a 16-byte MD5 gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
