/*
 * A host and a list of token strings.
 */
package com.cyrimex.community.json.upload;

import java.util.List;

public class UploadTokenJson {
    public String host;
    public List<String> tokens;
}
