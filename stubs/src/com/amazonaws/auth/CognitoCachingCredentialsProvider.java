// Stand-in for the AWS Android SDK (sign-in/identity part): a plain stand-in that lets the uploader run.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final AWSCognitoIdentityProvider identityProvider;

    public CognitoCachingCredentialsProvider(Context context, AWSCognitoIdentityProvider identityProvider, Regions region) {
        this.identityProvider = identityProvider;
    }

    public String getIdentityId() {
        return identityProvider.getIdentityId();
    }
}
