// Stand-in for the AWS Android SDK (sign-in/identity part): a plain stand-in that lets the uploader run.
package com.amazonaws.auth;

public interface AWSCognitoIdentityProvider {
    String getIdentityId();

    String refresh();
}
