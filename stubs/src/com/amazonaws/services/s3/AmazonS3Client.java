// Stand-in for the AWS Android SDK (sign-in/identity part): a plain stand-in that lets the uploader run.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;

public class AmazonS3Client implements AmazonS3 {
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
    }
}
