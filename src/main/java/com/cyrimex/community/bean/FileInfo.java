/*
 * Pairs a File with a Bitmap; both start null.
 */
package com.cyrimex.community.bean;

import android.graphics.Bitmap;

import java.io.File;

public class FileInfo {
    public File file;
    public Bitmap bitmap;

}
