package com.qihoo.gamecenter.sdk.login.plugin.profile;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.RequestSigner;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;

import java.util.HashMap;

public class ProfileUtils
{
  /**
   * Builds the signed account-info request URL. It asks for nickname and head_pic, plus secmobile
   * as a secure field. paramString2 is sent as head_type.
   */
  public static String getAccountInfoUrl(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    LoginLog.debug("ProfileUtils", "account = " + paramString1);
    HashMap localHashMap = new HashMap();
    localHashMap.put("account", paramString1);
    localHashMap.put("head_type", paramString2);
    localHashMap.put("fields", "nickname,head_pic");
    localHashMap.put("sec_fields", "secmobile");
    localHashMap.put("method", "CommonAccount.getAccountInfo");
    LoginLog.debug("ProfileUtils", new Object[] { "getAccountInfoUrl params = " + localHashMap });
    // The map is passed to RequestSigner together with the server URL from DensityUtil. The map is
    // built fresh on every call.
    String str = RequestSigner.buildUrl(localHashMap, DensityUtil.getServerUrl(paramContext));
    LoginLog.debug("ProfileUtils", new Object[] { "getAccountInfoUrl url = " + str });
    return str;
  }
}
