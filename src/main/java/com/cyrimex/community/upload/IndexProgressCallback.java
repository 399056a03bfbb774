/*
 * Callback receiving the upload percentage, 0 to 100, for the file at a list index.
 */
package com.cyrimex.community.upload;

public interface IndexProgressCallback {
    void onUploadProgressUpdate(double progress, int index);
}
