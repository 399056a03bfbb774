/*
 * Helpers for preparing uploads. getSampleMD5 copies sampled bytes of a file into a temporary file
 * under the path manager's tmp path, hashes that copy with FileEx and deletes it. getExtension
 * picks an extension from the file path, or failing that from the matisse mime type table.
 */
package com.cyrimex.community.upload;

import android.text.TextUtils;

import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.utils.FileEx;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ResultItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;

public class UploadUtil {

    // 获取文件抽样的md5字串
    public static String getSampleMD5(File mFile) {
        // Hashes four 1024-byte samples taken at 0, 1/4, 1/2 and 3/4 of the file. For 8192 bytes
        // the offsets are 0, 2048, 4096 and 6144. Sampling stops after the first short read, so a
        // file under 1024 bytes is hashed whole.
        String newPath;
        long mfileLen = mFile.length();
        // The temporary file is named by the epoch second, so two calls within the same second
        // share one path.
        newPath = PathManager.instance().getTmpFilePath() + System.currentTimeMillis() / 1000L;
        long start;
        long per;
        FileOutputStream oos = null;
        RandomAccessFile ras = null;
        try {
            byte buf[] = new byte[1024];
            oos = new FileOutputStream(newPath);
            ras = new RandomAccessFile(mFile, "r");
            per = mfileLen / 4L;
            for (int i = 0; i < 4; i++) {
                start = per * i;
                try {
                    ras.seek(start);
                    int len = ras.read(buf, 0, buf.length);
                    // A read at end of file returns -1, which writes nothing and still ends
                    // sampling.
                    if (len != buf.length) {
                        if (len > 0)
                            oos.write(buf, 0, len);
                        break;
                    }
                    oos.write(buf, 0, buf.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            oos.flush();
            oos.close();
            ras.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when reading fails, hashing whatever was written before the failure; the
            // temporary file is deleted afterwards either way.
            String key = FileEx.getFileMD5(new File(newPath));
            File file = new File(newPath);
            if (file.exists()) {
                file.delete();
            }
            return key;
        }
    }

    /**
     * 获取媒体文件扩展名
     */
    public static String getExtension(ResultItem media) {
        String extension = FileEx.getExtensionName(media.path);

        // The path's extension wins when present; otherwise the first extension of the first
        // MimeType whose name matches is returned.
        if (TextUtils.isEmpty(extension)) {
            if (!TextUtils.isEmpty(media.mimeType)) {
                for (MimeType mime : MimeType.ofAll()) {
                    if (media.mimeType.equals(mime.mMimeTypeName) && mime.mExtensions != null) {
                        Iterator<String> iterator = mime.mExtensions.iterator();
                        if (iterator.hasNext()) {
                            return iterator.next();
                        }
                    }
                }
                // null when the mime type matches no entry, and also when it is empty.
                return null;
            } else {
                return null;
            }
        }
        return extension;
    }
}
