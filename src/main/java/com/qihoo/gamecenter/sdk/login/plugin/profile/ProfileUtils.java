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
   * as a secure field. headType is sent as head_type.
   */
  public static String getAccountInfoUrl(Context context, String account, String headType, String unused)
  {
    LoginLog.debug("ProfileUtils", "account = " + account);
    HashMap params = new HashMap();
    params.put("account", account);
    params.put("head_type", headType);
    params.put("fields", "nickname,head_pic");
    params.put("sec_fields", "secmobile");
    params.put("method", "CommonAccount.getAccountInfo");
    LoginLog.debug("ProfileUtils", new Object[] { "getAccountInfoUrl params = " + params });
    // The map is passed to RequestSigner together with the server URL from DensityUtil. The map is
    // built fresh on every call.
    String str = RequestSigner.buildUrl(params, DensityUtil.getServerUrl(context));
    LoginLog.debug("ProfileUtils", new Object[] { "getAccountInfoUrl url = " + str });
    return str;
  }
}
