/*
 * Robolectric tests for UploadUtil's static helpers: the sampled MD5 used to key a file, and the
 * choice of extension from the path or the mime type.
 */
package com.cyrimex.community.upload;

import com.zhihu.matisse.ResultItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UploadUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void sampleMd5KeysOnTheFourSamples() throws Exception {
        byte[] data = new byte[8192];
        // Each byte holds its 1 KB block index, so positions 0, 2048, 4096 and 6144 hold 0, 2, 4
        // and 6.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i / 1024);
        byte[] sameSamples = data.clone();
        sameSamples[1500] = 99; // outside the samples at 0, 2048, 4096, 6144
        byte[] otherSample = data.clone();
        // Offset 2100 falls inside the sample that starts at 2048, so the key must change.
        otherSample[2100] = 99;
        String key = UploadUtil.getSampleMD5(file("a", data));
        assertEquals(key, UploadUtil.getSampleMD5(file("b", sameSamples)));
        assertNotEquals(key, UploadUtil.getSampleMD5(file("c", otherSample)));
        // under 1 KB the first sample is short, so the whole file is hashed
        assertNotEquals(UploadUtil.getSampleMD5(file("d", new byte[500])), UploadUtil.getSampleMD5(file("e", new byte[501])));
    }

    @Test
    public void extensionFromPathThenMimeType() {
        // The last dot segment of the path wins over the mime type, giving "png" for a.b.png under
        // image/jpeg; with no dot, an image mime type gives its subtype, while text/plain or a
        // null mime type gives null.
        assertEquals("png", UploadUtil.getExtension(new ResultItem(1, "/x/a.b.png", "image/jpeg", null, 0, 0)));
        assertEquals("gif", UploadUtil.getExtension(new ResultItem(1, "/x/noext", "image/gif", null, 0, 0)));
        assertNull(UploadUtil.getExtension(new ResultItem(1, "/x/noext", "text/plain", null, 0, 0)));
        assertNull(UploadUtil.getExtension(new ResultItem(1, "/x/noext", null, null, 0, 0)));
    }
}
