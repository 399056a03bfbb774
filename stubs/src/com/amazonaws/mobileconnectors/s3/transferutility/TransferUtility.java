// Stand-in for the AWS S3 TransferUtility: really sends each file by HTTP PUT to the backend's object store.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger sIds = new AtomicInteger();

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Starts sending file to the object store under key; the observer reports on the main thread.
     */
    public TransferObserver upload(String key, File file) {
        String base = System.getProperty("community.api.url", "https://api.community.invalid/");
        TransferObserver observer = new TransferObserver(sIds.incrementAndGet(), base + "objects/" + key, file);
        observer.start();
        return observer;
    }

    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            return this;
        }

        public Builder s3Client(AmazonS3 s3) {
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility();
        }
    }
}
