// Stand-in for the AWS Android SDK (sign-in/identity part): a plain stand-in that lets the uploader run.
package com.amazonaws.regions;

public enum Regions {
    AP_SOUTHEAST_1
}
