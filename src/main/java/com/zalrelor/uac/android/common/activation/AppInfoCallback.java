/*
 * Receives an app info result as a status code and a Bundle.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;

public interface AppInfoCallback extends BaseCallback {
    void onAppInfo(int code, Bundle result);
}
