// Stand-in for the AWS Android SDK (sign-in/identity part): a plain stand-in that lets the uploader run.
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

public abstract class AWSAbstractCognitoDeveloperIdentityProvider implements AWSCognitoIdentityProvider {
    protected String identityId;
    protected String token;

    public AWSAbstractCognitoDeveloperIdentityProvider(String accountId, String identityPoolId, Regions region) {
    }

    public abstract String getProviderName();

    protected void setToken(String token) {
        this.token = token;
    }

    protected void update(String identityId, String token) {
        this.identityId = identityId;
        this.token = token;
    }
}
