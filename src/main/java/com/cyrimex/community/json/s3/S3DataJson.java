/*
 * Holds the identity id and token returned by the S3 token call.
 */
package com.cyrimex.community.json.s3;

public class S3DataJson {
    public OpenIdToken open_id_token;

    public static class OpenIdToken {
        public String identity_id;
        public String token;
    }
}
