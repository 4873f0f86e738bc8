/*
 * Loads the channel names stored as a JSON array under the "channels" key of the zalrelor_config
 * preferences, and keeps them in a static set for the rest of the process.
 */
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
  private static HashSet channels = null;

  public static Set getChannels(Context context)
  {
    if (channels != null)
      return channels;
    // The set is cached before parsing, so a value that fails to parse leaves an empty or partial
    // set that later calls return unchanged.
    channels = new HashSet();
    String str2 = SpUtils.getString(context, "channels", "", "zalrelor_config");
    try
    {
      JSONArray array = new JSONArray(str2);
      for (int i = 0; i < array.length(); i++)
      {
        String str1 = array.getString(i);
        if ((!TextUtils.isEmpty(str1)) && (!channels.contains(str1)))
          channels.add(str1);
      }
    }
    catch (Throwable e)
    {
      LoginLog.debug("ZalreLorConfigUpdate", "get zalrelor channels error!", e);
    }
    return channels;
  }
}
