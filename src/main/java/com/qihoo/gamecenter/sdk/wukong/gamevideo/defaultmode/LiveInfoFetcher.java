package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpHelper;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

public class LiveInfoFetcher
{
  public static void fetchStreamUrls(Context paramContext, String paramString, StreamUrlCallback paramStreamUrlCallback)
  {
    // Results are posted to the main looper, so callbacks run on the UI thread whichever thread
    // calls this.
    Handler localHandler = new Handler(Looper.getMainLooper());
    new Thread(new StreamUrlFetchRunnable(paramContext, paramString, paramStreamUrlCallback, localHandler)).start();
  }

  public static void fetchliveInfo(Context paramContext, String paramString, LiveInfoCallback paramLiveInfoCallback)
  {
    Handler localHandler = new Handler(Looper.getMainLooper());
    new Thread(new InfoFetchRunnable(paramContext, paramString, paramLiveInfoCallback, localHandler)).start();
  }

  /**
   * Blocking; call it off the main thread. Never returns null: URL, network or JSON errors are
   * logged and an unparsed LiveInfo with code -1 is returned.
   */
  static LiveInfo doFetchLiveInfo(Context paramContext, String paramString)
  {
    LiveInfo localLiveInfo = new LiveInfo();
    try
    {
      String str1 = CloudUrlBuilder.buildLiveInfoUrl(paramContext, paramString);
      Logger.debug("GameVideoLiveInfoFetchTask", "url: ", str1);
      HttpHelper localHttpHelper = HttpHelper.getInstance(paramContext);
      String str2 = localHttpHelper.doGet(str1);
      Logger.debug("GameVideoLiveInfoFetchTask", "res: ", str2);
      JSONObject localJSONObject = new JSONObject(str2);
      localLiveInfo.parseJson(localJSONObject);
    }
    catch (Throwable localThrowable)
    {
      Logger.error("GameVideoLiveInfoFetchTask", "doFetch error: ", localThrowable);
    }
    return localLiveInfo;
  }

  /**
   * Same contract as doFetchLiveInfo, for the stream URL request.
   */
  static StreamUrlInfo doFetchStreamUrls(Context paramContext, String paramString)
  {
    StreamUrlInfo localStreamUrlInfo = new StreamUrlInfo();
    try
    {
      String str1 = CloudUrlBuilder.buildStreamUrlsUrl(paramContext, paramString);
      Logger.debug("GameVideoLiveInfoFetchTask", "rs url: ", str1);
      HttpHelper localHttpHelper = HttpHelper.getInstance(paramContext);
      String str2 = localHttpHelper.doGet(str1);
      Logger.debug("GameVideoLiveInfoFetchTask", "rs res: ", str2);
      JSONObject localJSONObject = new JSONObject(str2);
      localStreamUrlInfo.parseJson(localJSONObject);
    }
    catch (Throwable localThrowable)
    {
      Logger.error("GameVideoLiveInfoFetchTask", "doFetchStreamUrls error: ", localThrowable);
    }
    return localStreamUrlInfo;
  }
}
