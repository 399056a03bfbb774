/*
 * Declares an empty class with no fields or methods.
 */
package com.cyrimex.community.json.config;

public class ShareBannerJson {
}
