package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.utils.SpUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class ZalreLorChannels
{
  /**
   * Filled on the first call and returned as-is afterwards, even if parsing failed, so preferences
   * are read only once per process.
   */
  private static HashSet channels = null;

  public static Set getChannels(Context paramContext)
  {
    if (channels != null)
      return channels;
    channels = new HashSet();
    // With the empty default, new JSONArray throws, and the set stays empty.
    String str2 = SpUtils.getString(paramContext, "channels", "", "zalrelor_config");
    try
    {
      JSONArray localJSONArray = new JSONArray(str2);
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        String str1 = localJSONArray.getString(i);
        // Blank entries are dropped.
        if ((!TextUtils.isEmpty(str1)) && (!channels.contains(str1)))
          channels.add(str1);
      }
    }
    catch (Throwable localThrowable)
    {
      LoginLog.debug("ZalreLorConfigUpdate", "get zalrelor channels error!", localThrowable);
    }
    return channels;
  }
}
