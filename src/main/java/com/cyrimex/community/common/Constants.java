/*
 * Holds menu and compose labels as static strings with English defaults. The fields are not final,
 * so they are not inlined as constants and each later read sees the latest assignment. Text
 * already on screen keeps the value that was read when it was shown.
 */
package com.cyrimex.community.common;

/**
 * Localised labels, filled by MainActivity at start.
 */
public class Constants {
    public static String kTextCopy = "Copy";
    public static String kTextDelete = "Delete";
    public static String kTextReport = "Report";
    public static String kTextCollect = "Save";
    public static String kTextCollectCancel = "Remove";
    public static String kTextRec = "Good";
    public static String kTextReply = "Reply";
    public static String kTextShare = "Share";
    public static String kTextTop = "Pin";
    public static String kTextTopCancel = "Unpin";
    public static String kTextRetweet = "Repost";
    public static String kTextPostCreatePost = "Image";
    public static String kTextPostCreateLink = "Link";
    public static String kTextPostCreateText = "Text";
    public static String kTextPostCreateVideo = "Video";
    public static String kTextPostCreateVote = "Vote";
    public static String kTextCommentSortNew = "New";
    public static String kTextCommentSortHot = "Hot";
}
