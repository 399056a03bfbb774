// Stand-in for the AWS S3 TransferUtility: really sends each file by HTTP PUT to the backend's object store.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
