/*
 * Uploads a list of picked media files to S3 one at a time, reporting per-file progress and a
 * final outcome. upload stores the list and callbacks, then asks the backend for an identity id
 * and token. onNext hands these to startUpload, which builds Cognito developer credentials through
 * the inner provider class and a TransferUtility. For each file, startUpload starts a transfer and
 * blocks on mLock until the transfer listener either appends the object key to keyArray or sets
 * isCancelled. Finish callbacks are posted to the main thread, and success carries keyArray in
 * list order.
 */
package com.cyrimex.community.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.xiaochuankeji.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.cyrimex.community.AppController;
import com.cyrimex.community.api.config.BaseService;
import com.cyrimex.community.json.s3.S3DataJson;
import com.cyrimex.community.utils.LogUtils;
import com.cyrimex.community.utils.StringUtil;
import com.cyrimex.community.utils.ToastUtil;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ResultItem;

import java.io.File;
import java.util.List;

import rx.Subscriber;

public class AWSUploader {

    private IndexProgressCallback indexProgressCallback;
    private UploadFinishCallback uploadFinishCallback;
    /**
     * Set by cancel or by a transfer error and read by the upload loop; volatile because it is
     * written outside the loop's thread.
     */
    private volatile boolean isCancelled = false;
    /**
     * Main-looper handler created in upload, so every finish callback runs on the main thread.
     */
    private Handler mHandler;

    /**
     * Keys of completed uploads in list order; while a file is in flight, its size equals that
     * file's index, which the wait loop tests.
     */
    private volatile JSONArray keyArray;

    /**
     * Monitor shared by the transfer listener and the upload loop: the listener notifies it after
     * a completion or an error, and the loop waits on it.
     */
    private Object mLock = new Object();

    private List<ResultItem> list;

    /**
     * Sets list, callbacks and mHandler, which startUpload depends on. onNext runs startUpload on
     * the thread that delivers the result, and that thread stays blocked until every file has
     * finished or the run stops.
     */
    public void upload(List<ResultItem> list, IndexProgressCallback indexProgressCallback, UploadFinishCallback uploadFinishCallback) {
        this.list = list;
        this.indexProgressCallback = indexProgressCallback;
        this.uploadFinishCallback = uploadFinishCallback;
        mHandler = new Handler(Looper.getMainLooper());
        HttpEngine.createAPI(BaseService.class).getS3Data(new JSONObject()).subscribe(new Subscriber<S3DataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed token request shows the message and posts the failure callback, so
                // startUpload never runs.
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                LogUtils.d("AWSUploader", e.getMessage());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadFinishCallback != null) {
                            uploadFinishCallback.onUploadFailed();
                        }
                    }
                });
            }

            @Override
            public void onNext(S3DataJson s3DataJson) {
                startUpload(s3DataJson.open_id_token.identity_id, s3DataJson.open_id_token.token);
            }
        });
    }

    private void startUpload(String _id, String _token) {
        LogUtils.d("AWSUploader", "start");
        // A null or empty list returns without calling either finish callback.
        if (list == null || list.isEmpty()) return;
        // The identity id is passed both as the identity pool argument and as the id the provider
        // hands back; accountId is null.
        DeveloperAuthenticationProvider developerProvider = new DeveloperAuthenticationProvider(null, _id, Regions.AP_SOUTHEAST_1, _token, _id);
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(AppController.getAppContext(), developerProvider, Regions.AP_SOUTHEAST_1);
        AWSMobileClient.getInstance().setCredentialsProvider(credentialsProvider);
        AWSMobileClient.getInstance().initialize(AppController.getAppContext()).execute();
        TransferUtility transferUtility = TransferUtility.builder()
                .context(AppController.getAppContext())
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                .build();
        // Reset for each run, because the wait condition compares its size with the loop index.
        keyArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            if (isCancelled) {
                break;
            }
            ResultItem item = list.get(i);
            final int index = i;
            // Hashes the current epoch second joined to the path, e.g. second 1000 and path
            // /a/b.png hash "1000/a/b.png"; the same path picked twice within one second gets the
            // same key.
            String md5 = StringUtil.toMD5Hex(System.currentTimeMillis() / 1000 + item.path);
            // The key is the fixed folder prefix, the hex hash and the suffix from getType, so
            // /a/b.png ends in ".png".
            String key = "hapo/" + md5 + getType(item);

            TransferObserver uploadObserver = transferUtility.upload(key, new File(item.path));

            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED adds a key; adding and notifying under mLock keeps the size
                    // change atomic with the waiting loop's check.
                    if (TransferState.COMPLETED == state) {
                        synchronized (mLock) {
                            keyArray.add(key);
                            mLock.notify();
                        }
                    }

                    LogUtils.d("AWSUploader", "onStateChanged---" + state + "---" + Thread.currentThread());
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Percent of the current file, e.g. 512 of 2048 bytes gives 25.0; the float
                    // goes to the callback and the truncated int only to the log.
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;
                    LogUtils.d("AWSUploader", "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                    if (indexProgressCallback != null) {
                        indexProgressCallback.onUploadProgressUpdate(percentDonef, index);
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    // Setting the flag ends the wait below, stops the loop before the next file
                    // and prevents the success callback.
                    isCancelled = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadFinishCallback != null) {
                                uploadFinishCallback.onUploadFailed();
                            }
                        }
                    });
                    // Notify after setting the flag so the waiting loop wakes, rechecks and sees
                    // it.
                    synchronized (mLock) {
                        mLock.notify();
                    }
                    LogUtils.d("AWSUploader", "onError---" + ex.getMessage());
                }
            });

            // wait until the current file has finished or failed before starting the next one; an
            // answer that came before the wait has already added its key or set isCancelled
            synchronized (mLock) {
                try {
                    // Keeps waiting while no key has been added for this index, e.g. for index 2
                    // it waits while keyArray holds 2 keys; the while rechecks after every wakeup.
                    while (keyArray.size() == index && !isCancelled) {
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // An error or cancel during any file skips success; after an error the failure callback
        // was already posted by onError, while a cancel posts nothing.
        if (!isCancelled) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uploadFinishCallback != null) {
                        uploadFinishCallback.onUploadSuccess(keyArray);
                    }
                }
            });
        }
    }

    /**
     * Does not notify mLock, so a loop waiting on a transfer keeps waiting until that transfer
     * completes or fails; no finish callback follows.
     */
    public void cancel() {
        isCancelled = true;
    }

    /**
     * Returns the suffix from the last dot, dot included; "/a/b.photo.png" gives ".png". Without a
     * dot in the file name it falls back to the mime type, and an unknown type gives "".
     */
    private String getType(ResultItem item) {
        String type;
        if (TextUtils.isEmpty(item.path)) {
            type = "";
        } else {
            int index = item.path.lastIndexOf(".");
            // The dot must come after the last slash, so for "/a.b/c" (dot at 2, slash at 4) the
            // mime type is used instead.
            if (index > item.path.lastIndexOf("/")) {
                type = item.path.substring(index, item.path.length());
            } else {
                if (TextUtils.equals(item.mimeType, (MimeType.GIF).toString())) {
                    type = ".gif";
                } else if (TextUtils.equals(item.mimeType, (MimeType.JPEG).toString())) {
                    type = ".jpeg";
                } else if (TextUtils.equals(item.mimeType, (MimeType.PNG).toString())) {
                    type = ".png";
                } else if (TextUtils.equals(item.mimeType, (MimeType.WEBP).toString())) {
                    type = ".webp";
                } else if (TextUtils.equals(item.mimeType, (MimeType.BMP).toString())) {
                    type = ".bmp";
                } else {
                    type = "";
                }
            }
        }
        return type;
    }

    /**
     * Developer identity provider that serves the id and token fetched in upload; getIdentityId
     * and refresh return the stored values.
     */
    public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {


        private static final String developerProvider = "hapoapp.com";
        private String sToken, sId;


        public DeveloperAuthenticationProvider(String accountId, String identityPoolId, Regions region, String _token, String _id) {

            super(accountId, identityPoolId, region);
            sToken = _token;
            sId = _id;
        }

        @Override
        public String getProviderName() {
            return developerProvider;
        }

        @Override
        public String refresh() {

            // Stores the token and passes the id and token to the base provider through update
            // before returning the token.
            setToken(sToken);
            update(sId, sToken);
            return sToken;

        }

        @Override
        public String getIdentityId() {
            // Sets the inherited identityId field as well as returning the stored id.
            identityId = sId;
            return sId;
        }


    }
}
