// Stand-in for the AWS Android SDK (sign-in/identity part): a plain stand-in that lets the uploader run.
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

public class AWSMobileClient {
    private static final AWSMobileClient sInstance = new AWSMobileClient();
    private final AWSConfiguration configuration = new AWSConfiguration();
    private AWSCredentialsProvider credentialsProvider;

    public static AWSMobileClient getInstance() {
        return sInstance;
    }

    public void setCredentialsProvider(AWSCredentialsProvider provider) {
        credentialsProvider = provider;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public InitializeBuilder initialize(Context context) {
        return new InitializeBuilder();
    }

    public static class InitializeBuilder {
        /**
         * Does nothing in this stub, unlike the AWS SDK, where execute sets the client up from its
         * configuration file.
         */
        public void execute() {
        }
    }
}
