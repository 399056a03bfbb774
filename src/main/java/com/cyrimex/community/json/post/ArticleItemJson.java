/*
 * Declares an empty class with no fields or methods.
 */
package com.cyrimex.community.json.post;

public class ArticleItemJson {
}
