/*
 * An unchanging pair of platform and action names; the time is added only when fromPlatformData
 * builds the JSON.
 */
package com.qihoo.sdk.report.social;

// A share or other social action on a platform.
public class PlatformData {
    public final String platform;
    public final String action;

    public PlatformData(String platform, String action) {
        this.platform = platform;
        this.action = action;
    }
}
