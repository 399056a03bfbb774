// Stand-in for the AWS S3 TransferUtility: really sends each file by HTTP PUT to the backend's object store.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TransferObserver {
    private final int id;
    private final String url;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CountDownLatch listenerSet = new CountDownLatch(1);
    private volatile TransferListener listener;

    TransferObserver(int id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
        listenerSet.countDown();
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer();
            }
        }, "transfer-" + id).start();
    }

    /**
     * Sends the whole file as one plain HTTP PUT on a thread of its own, unlike the AWS SDK, which
     * signs its requests through the S3 client and runs transfers in a service, splitting large
     * files into multipart uploads.
     */
    private void transfer() {
        try {
            listenerSet.await(5, TimeUnit.SECONDS);
            post(TransferState.IN_PROGRESS, 0, 0, null);
            long total = file.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    sent += len;
                    post(null, sent, total, null);
                }
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code / 100 == 2) {
                post(TransferState.COMPLETED, 0, 0, null);
            } else {
                post(TransferState.FAILED, 0, 0, new Exception("HTTP " + code));
            }
        } catch (Exception e) {
            post(TransferState.FAILED, 0, 0, e);
        }
    }

    private void post(final TransferState state, final long current, final long total, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(id, error);
                }
                if (state != null) {
                    listener.onStateChanged(id, state);
                } else {
                    listener.onProgressChanged(id, current, total);
                }
            }
        });
    }
}
