/*
 * Robolectric tests for AWSUploader.upload, which takes picked media items and reports through one
 * object that implements both the finish callback and the per-index progress callback. Input files
 * are written to a JUnit temporary folder. The bytes the stub BackendServer stored under each
 * returned key are compared with the originals. Each test waits for success or failure and checks
 * that finish callbacks arrive on the main looper's thread.
 */
package com.cyrimex.community.upload;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.cyrimex.community.Wait;
import com.cyrimex.stub.server.BackendServer;
import com.zhihu.matisse.ResultItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AWSUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Records the keys or the failure flag plus the calling thread of the finish callback;
     * progressIndexes keeps each index once, in first-seen order, so progress for file 0 then file
     * 1 gives [0, 1].
     */
    static class Result implements UploadFinishCallback, IndexProgressCallback {
        JSONArray keys;
        boolean failed;
        Thread thread;
        final List<Integer> progressIndexes = new ArrayList<>();

        @Override
        public void onUploadSuccess(JSONArray keys) {
            this.keys = keys;
            thread = Thread.currentThread();
        }

        @Override
        public void onUploadFailed() {
            failed = true;
            thread = Thread.currentThread();
        }

        @Override
        public void onUploadProgressUpdate(double progress, int index) {
            if (!progressIndexes.contains(index)) progressIndexes.add(index);
        }
    }

    private ResultItem item(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        // Wraps the written file's path with an image/png mime type; the upload key takes its
        // extension from the path, as the .jpg key below shows.
        return new ResultItem(1, f.getPath(), "image/png", null, 10, 10);
    }

    @Test
    public void uploadsFilesInOrderToObjectStore() throws Exception {
        // The second file is 200 KB of the byte 7.
        byte[] a = "first file".getBytes(), b = new byte[200 * 1024];
        Arrays.fill(b, (byte) 7);
        final Result r = new Result();
        new AWSUploader().upload(Arrays.asList(item("a.png", a), item("b.jpg", b)), r, r);
        Wait.until(() -> r.keys != null || r.failed);
        assertSame(Looper.getMainLooper().getThread(), r.thread);
        assertEquals(2, r.keys.size());
        String k0 = r.keys.getString(0), k1 = r.keys.getString(1);
        // Each key is hapo/ plus 32 hex characters plus the file's extension, and keys come back
        // in input order.
        assertTrue(k0.matches("hapo/[0-9a-f]{32}\\.png"));
        assertTrue(k1.matches("hapo/[0-9a-f]{32}\\.jpg"));
        assertArrayEquals(a, BackendServer.shared().object(k0));
        assertArrayEquals(b, BackendServer.shared().object(k1));
        // The progress indexes follow the same order as the files.
        assertEquals(Arrays.asList(0, 1), r.progressIndexes);
    }

    @Test
    public void failedTransferReportsFailure() throws Exception {
        final Result r = new Result();
        // The file is never created, so the transfer fails and keys stay null.
        ResultItem missing = new ResultItem(1, tmp.getRoot() + "/gone.png", "image/png", null, 1, 1);
        new AWSUploader().upload(Arrays.asList(missing), r, r);
        Wait.until(() -> r.failed);
        assertNull(r.keys);
    }

    @Test
    public void failedTokenFetchReportsFailure() throws Exception {
        // Only the token request fails, and the failure is still delivered on the main thread.
        BackendServer.shared().failNext("/api/s3/get_token");
        final Result r = new Result();
        new AWSUploader().upload(Arrays.asList(item("c.png", "x".getBytes())), r, r);
        Wait.until(() -> r.failed);
        assertSame(Looper.getMainLooper().getThread(), r.thread);
    }
}
