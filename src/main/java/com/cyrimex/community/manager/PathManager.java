/*
 * Hands out app directory paths as strings and creates each directory on every call before
 * returning it. Kept data goes under the app's files directory and temporary files under its cache
 * directory. The singleton holds no state, so each method works out its path again from the app
 * context.
 */
package com.cyrimex.community.manager;

import com.cyrimex.community.AppController;

import java.io.File;

/**
 * App directories under the app's files and cache folders; each path ends with a separator and exists.
 */
public class PathManager {
    private static PathManager sInstance;

    public static PathManager instance() {
        if (sInstance == null) {
            sInstance = new PathManager();
        }
        return sInstance;
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        // The trailing separator lets callers add a file name directly, for example imgDir() +
        // "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }

    public String imgDir() {
        return dir(AppController.getAppContext().getFilesDir(), "img");
    }

    public String getSavePicDir() {
        return dir(AppController.getAppContext().getFilesDir(), "save");
    }

    public String dataDir() {
        return dir(AppController.getAppContext().getFilesDir(), "data");
    }

    public String getTmpFilePath() {
        return dir(AppController.getAppContext().getCacheDir(), "tmp");
    }

    public String picUrlDir() {
        return dir(AppController.getAppContext().getCacheDir(), "pic");
    }

    public String gifvideoDir() {
        return dir(AppController.getAppContext().getCacheDir(), "gifvideo");
    }
}
