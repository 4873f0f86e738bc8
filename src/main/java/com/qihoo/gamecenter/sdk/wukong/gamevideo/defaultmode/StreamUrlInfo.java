/*
 * Holds the stream addresses and orientation from the stream-URL response, parsed like LiveInfo
 * but read directly from content.data.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

public class StreamUrlInfo
{
  private int errorCode = -1;
  private String errorMsg = null;
  private boolean parsed = false;
  public String streamUrl;
  public String streamUrlFlv;
  public String streamUrlHls;
  public boolean transverse;

  final void parseJson(JSONObject json)
  {
    try
    {
      this.errorCode = json.optInt("error_code", -1);
      this.errorMsg = json.optString("error_msg", "");
      JSONObject content = json.getJSONObject("content");
      this.errorCode = content.optInt("errno", -1);
      this.errorMsg = content.optString("errmsg", "");
      // Example: errno 0 sets parsed and reads the URLs; errno 2 keeps parsed false with errorCode
      // 2.
      if (this.errorCode == 0)
      {
        this.parsed = true;
        JSONObject data = content.getJSONObject("data");
        this.transverse = "transverse".equals(data.optString("direction", ""));
        this.streamUrl = data.optString("stream_url", "");
        this.streamUrlHls = data.optString("stream_url_hls", "");
        this.streamUrlFlv = data.optString("stream_url_flv", "");
      }
    }
    catch (Throwable e)
    {
      Logger.error("GameVideoLiveInfoFetchTask", "rs from json error: ", e);
      // Any failure resets the code to -1, so a response without content reports -1 even when its
      // top-level error_code was set; the message gets a fixed prefix followed by the exception
      // text.
      this.errorCode = -1;
      this.errorMsg = ("解析错误：" + e.getLocalizedMessage());
    }
  }

  public final boolean isParsed()
  {
    return this.parsed;
  }
}
