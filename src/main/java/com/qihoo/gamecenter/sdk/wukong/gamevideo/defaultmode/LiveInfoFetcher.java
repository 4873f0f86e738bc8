/*
 * Entry points for the two room requests. Each public method starts a new thread running a fetch
 * runnable, which calls the matching static doFetch method and posts the result to a Handler on
 * the main looper. The doFetch methods build the URL with CloudUrlBuilder, perform a blocking GET
 * and parse the JSON into a result object.
 */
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
  public static void fetchStreamUrls(Context context, String roomId, StreamUrlCallback callback)
  {
    // The Handler is created on the calling thread but bound to the main looper, so callbacks land
    // on the UI thread no matter which thread calls this.
    Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new StreamUrlFetchRunnable(context, roomId, callback, handler)).start();
  }

  public static void fetchliveInfo(Context context, String roomId, LiveInfoCallback callback)
  {
    Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new InfoFetchRunnable(context, roomId, callback, handler)).start();
  }

  /**
   * Always returns a non-null LiveInfo; if the request or JSON parsing fails, the error is logged
   * and the object comes back with parsed false and error code -1.
   */
  static LiveInfo doFetchLiveInfo(Context context, String roomId)
  {
    LiveInfo info = new LiveInfo();
    try
    {
      String url = CloudUrlBuilder.buildLiveInfoUrl(context, roomId);
      Logger.debug("GameVideoLiveInfoFetchTask", "url: ", url);
      HttpHelper http = HttpHelper.getInstance(context);
      String response = http.doGet(url);
      Logger.debug("GameVideoLiveInfoFetchTask", "res: ", response);
      JSONObject json = new JSONObject(response);
      info.parseJson(json);
    }
    catch (Throwable e)
    {
      Logger.error("GameVideoLiveInfoFetchTask", "doFetch error: ", e);
    }
    return info;
  }

  /**
   * Same contract as doFetchLiveInfo, returning a StreamUrlInfo.
   */
  static StreamUrlInfo doFetchStreamUrls(Context context, String roomId)
  {
    StreamUrlInfo info = new StreamUrlInfo();
    try
    {
      String url = CloudUrlBuilder.buildStreamUrlsUrl(context, roomId);
      Logger.debug("GameVideoLiveInfoFetchTask", "rs url: ", url);
      HttpHelper http = HttpHelper.getInstance(context);
      String response = http.doGet(url);
      Logger.debug("GameVideoLiveInfoFetchTask", "rs res: ", response);
      JSONObject json = new JSONObject(response);
      info.parseJson(json);
    }
    catch (Throwable e)
    {
      Logger.error("GameVideoLiveInfoFetchTask", "doFetchStreamUrls error: ", e);
    }
    return info;
  }
}
