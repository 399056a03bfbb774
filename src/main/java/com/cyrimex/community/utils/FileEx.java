/*
 * Small file and stream helpers. The hashing and asset reading turn any failure into null or ""
 * rather than throwing.
 */
package com.cyrimex.community.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileEx {

    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                md5.update(buf, 0, len);
            }
            // Any failure, such as a missing file, returns null instead of a hash.
            return Util.hex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The extension after the last dot of the file name, without the dot; "" when there is none.
     */
    public static String getExtensionName(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last path part is searched, so a dot in a folder name is ignored. Example:
        // "/a/b.tar.gz" gives "gz", while "x.d/file" and "name." both give "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String loadFromAssets(AssetManager assets, String fileName, String charset) {
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(charset);
        } catch (Exception e) {
            // A missing asset, an unknown charset and a read error all return "", the same as an
            // empty file.
            return "";
        }
    }

    /**
     * Copies until end of stream in 16 KB chunks; neither stream is closed or flushed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16 * 1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}
