/*
 * Receives a user logo result as a status code and a string.
 */
package com.zalrelor.uac.android.common.activation;

public interface UserLogoCallback extends BaseCallback {
    void onUserLogo(int code, String logo);
}
