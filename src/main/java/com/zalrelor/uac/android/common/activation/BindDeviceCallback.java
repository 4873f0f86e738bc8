/*
 * Receives the bound device list, untyped, with a status code.
 */
package com.zalrelor.uac.android.common.activation;

import java.util.List;

public interface BindDeviceCallback extends BaseCallback {
    void onBindDevices(int code, List result);
}
