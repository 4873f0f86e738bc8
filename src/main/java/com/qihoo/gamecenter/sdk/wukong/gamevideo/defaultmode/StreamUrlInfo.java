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

  /**
   * Same envelope as LiveInfo: content.errno overrides the top-level error_code, and 0 means
   * success.
   */
  final void parseJson(JSONObject paramJSONObject)
  {
    try
    {
      this.errorCode = paramJSONObject.optInt("error_code", -1);
      this.errorMsg = paramJSONObject.optString("error_msg", "");
      JSONObject localJSONObject1 = paramJSONObject.getJSONObject("content");
      this.errorCode = localJSONObject1.optInt("errno", -1);
      this.errorMsg = localJSONObject1.optString("errmsg", "");
      if (this.errorCode == 0)
      {
        this.parsed = true;
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
        this.transverse = "transverse".equals(localJSONObject2.optString("direction", ""));
        this.streamUrl = localJSONObject2.optString("stream_url", "");
        this.streamUrlHls = localJSONObject2.optString("stream_url_hls", "");
        this.streamUrlFlv = localJSONObject2.optString("stream_url_flv", "");
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.error("GameVideoLiveInfoFetchTask", "rs from json error: ", localThrowable);
      // Unlike LiveInfo, any failure here forces the code back to -1, even when a top-level code
      // was read.
      this.errorCode = -1;
      this.errorMsg = ("解析错误：" + localThrowable.getLocalizedMessage());
    }
  }

  public final boolean isParsed()
  {
    return this.parsed;
  }
}
