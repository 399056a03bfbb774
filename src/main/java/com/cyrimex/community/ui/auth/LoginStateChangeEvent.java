/*
 * Declares an empty class, so its instances carry nothing beyond their type.
 */
package com.cyrimex.community.ui.auth;

public class LoginStateChangeEvent {
}
