/*
 * Contract for fetching basic user info, with the outcome delivered to a listener.
 */
package com.zalrelor.uac.android.api.user;

import android.os.Bundle;

public abstract interface UserInfoApi {
    
    public abstract int getBasicUserInfo(Bundle extras, UserInfoListener listener);
}
