package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import com.qihoo.gamecenter.sdk.wukong.util.FormatUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

/**
 * Result of the live-room info request. Fields stay null until parseJson finds the section that
 * holds them.
 */
public class LiveInfo
{
  public String bulletin;
  public String category;
  public String classification;
  public String details;
  public String fans;
  public String hostAvatar;
  public String hostBamboos;
  public String hostName;
  public String hostQid;
  public String identity;
  public String isFollowed;
  private boolean parsed;
  public String personNum;
  public String pictureImg;
  public String platformFlag;
  public String remindContent;
  public String remindStatus;
  public String remindTime;
  public String roomId;
  public String roomKey;
  public String roomName;
  public String roomType;
  public String spIdentity;
  public String streamUrl;
  public String streamUrlFlv;
  public String streamUrlHls;
  public boolean transverse;
  public String userQid;
  public String videoName;
  public String videoSign;
  public String videoStatus;
  public String videoTime;
  public long videoTs;
  /**
   * Stays -1 when the request or the parse fails before any code is read.
   */
  private int error_code = -1;
  private String error_message = null;

  public LiveInfo()
  {
    this.parsed = false;
  }

  final void parseJson(JSONObject paramJSONObject)
  {
    try
    {
      // Top-level codes are read first so they remain when content is missing and getJSONObject
      // throws; e.g. {"error_code":0} alone leaves error_code 0 but parsed false.
      this.error_code = paramJSONObject.optInt("error_code", -1);
      this.error_message = paramJSONObject.optString("error_msg", "");
      JSONObject localJSONObject1 = paramJSONObject.getJSONObject("content");
      // A present content object overrides the top-level codes; a missing errno gives -1.
      this.error_code = localJSONObject1.optInt("errno", -1);
      this.error_message = localJSONObject1.optString("errmsg", "");
      if (this.error_code == 0)
      {
        // Set before data and info are read, so parsed only means errno was 0; if either object is
        // missing, the throw leaves every field null.
        this.parsed = true;
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
        localJSONObject2 = localJSONObject2.getJSONObject("info");
        // Each section is optional: an absent section leaves its fields null, while absent keys
        // inside a present one give an empty string.
        JSONObject localJSONObject3 = localJSONObject2.optJSONObject("hostinfo");
        if (localJSONObject3 != null)
        {
          this.hostAvatar = localJSONObject3.optString("avatar", "");
          this.hostQid = localJSONObject3.optString("qid", "");
          this.hostBamboos = localJSONObject3.optString("bamboos", "");
          this.hostName = localJSONObject3.optString("name", "");
        }
        JSONObject localJSONObject4 = localJSONObject2.optJSONObject("videoinfo");
        if (localJSONObject4 != null)
        {
          this.videoSign = localJSONObject4.optString("sign", "");
          this.videoTime = localJSONObject4.optString("time", "");
          // -1 when ts is absent or not a number.
          this.videoTs = localJSONObject4.optLong("ts", -1);
          this.videoStatus = localJSONObject4.optString("status", "");
          this.roomKey = localJSONObject4.optString("room_key", "");
          this.videoName = localJSONObject4.optString("name", "");
          this.platformFlag = localJSONObject4.optString("plflag", "");
          this.streamUrl = localJSONObject4.optString("stream_url", "");
          this.streamUrlFlv = localJSONObject4.optString("stream_url_flv", "");
          this.streamUrlHls = localJSONObject4.optString("stream_url_hls", "");
          // True only for the exact value "transverse"; any other or missing direction gives
          // false.
          this.transverse = "transverse".equals(localJSONObject4.optString("direction", ""));
        }
        JSONObject localJSONObject5 = localJSONObject2.optJSONObject("roominfo");
        if (localJSONObject5 != null)
        {
          this.remindTime = localJSONObject5.optString("remind_time", "");
          this.roomId = localJSONObject5.optString("id", "");
          this.personNum = localJSONObject5.optString("person_num", "");
          // The raw JSON value is replaced by FormatUtils.formatCount's result and not kept; fans
          // below works the same way.
          this.personNum = FormatUtils.formatCount(this.personNum);
          this.category = localJSONObject5.optString("cate", "");
          this.details = localJSONObject5.optString("details", "");
          this.remindStatus = localJSONObject5.optString("remind_status", "");
          this.fans = localJSONObject5.optString("fans", "");
          this.fans = FormatUtils.formatCount(this.fans);
          this.classification = localJSONObject5.optString("classification", "");
          this.roomName = localJSONObject5.optString("name", "");
          this.remindContent = localJSONObject5.optString("remind_content", "");
          this.bulletin = localJSONObject5.optString("bulletin", "");
          JSONObject localJSONObject6 = localJSONObject5.optJSONObject("pictures");
          if (localJSONObject6 != null)
            this.pictureImg = localJSONObject6.optString("img", "");
          this.roomType = localJSONObject5.optString("type", "");
        }
        JSONObject localJSONObject7 = localJSONObject2.optJSONObject("userinfo");
        if (localJSONObject7 != null)
        {
          this.spIdentity = localJSONObject7.optString("sp_identity", "");
          this.userQid = localJSONObject7.optString("qid", "");
          this.isFollowed = localJSONObject7.optString("is_followed", "");
          this.identity = localJSONObject7.optString("identity", "");
        }
      }
    }
    catch (Throwable localThrowable)
    {
      // Errors are only logged; codes already read and fields already set are kept.
      Logger.error("GameVideoLiveInfoFetchTask", "parseJson error: ", localThrowable);
    }
  }

  public final int getErrorCode()
  {
    return this.error_code;
  }

  public final boolean isParsed()
  {
    return this.parsed;
  }
}
