/*
 * Receives downloaded logo bytes together with the request's status code.
 */
package com.zalrelor.uac.android.common.activation;

public interface LogoCallback extends BaseCallback {
    void onLogo(int code, byte[] result);
}
