/*
 * Declares no fields; ConfigJson.update and UpdateEvent carry it as it is.
 */
package com.cyrimex.community.json.config;

public class UpdateJson {
}
