/*
 * Holds the details of one live room taken from the live-info response. parseJson first reads the
 * error code and message from the top level, then overwrites them with errno and errmsg under
 * content. Only when errno is 0 does it mark the object parsed and copy fields from the hostinfo,
 * videoinfo, roominfo and userinfo sections under data.info. A section that is absent leaves its
 * fields null, and any exception is logged and swallowed, so callers must check isParsed or
 * getErrorCode.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import com.qihoo.gamecenter.sdk.wukong.util.FormatUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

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
  /**
   * Set only by parseJson when errno is 0; if data or info is missing after that point, it stays
   * true while every field stays null.
   */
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
  /**
   * True only when videoinfo.direction is exactly the string transverse; any other or missing
   * value gives false.
   */
  public boolean transverse;
  public String userQid;
  public String videoName;
  public String videoSign;
  public String videoStatus;
  public String videoTime;
  /**
   * -1 when videoinfo has no ts.
   */
  public long videoTs;
  /**
   * Starts at -1 and stays there when parsing never reaches the response; read it through
   * getErrorCode.
   */
  private int error_code = -1;
  private String error_message = null;

  public LiveInfo()
  {
    this.parsed = false;
  }

  final void parseJson(JSONObject json)
  {
    try
    {
      // The top-level values survive only if content is missing: getJSONObject then throws, the
      // catch logs it, and error_code keeps the top-level value, for example 5 from error_code 5,
      // with parsed false.
      this.error_code = json.optInt("error_code", -1);
      this.error_message = json.optString("error_msg", "");
      JSONObject content = json.getJSONObject("content");
      this.error_code = content.optInt("errno", -1);
      this.error_message = content.optString("errmsg", "");
      // Example: errno 0 marks the object parsed; errno 3 leaves parsed false and makes
      // getErrorCode return 3.
      if (this.error_code == 0)
      {
        this.parsed = true;
        JSONObject section = content.getJSONObject("data");
        section = section.getJSONObject("info");
        JSONObject host = section.optJSONObject("hostinfo");
        if (host != null)
        {
          this.hostAvatar = host.optString("avatar", "");
          this.hostQid = host.optString("qid", "");
          this.hostBamboos = host.optString("bamboos", "");
          this.hostName = host.optString("name", "");
        }
        JSONObject video = section.optJSONObject("videoinfo");
        if (video != null)
        {
          this.videoSign = video.optString("sign", "");
          this.videoTime = video.optString("time", "");
          this.videoTs = video.optLong("ts", -1);
          this.videoStatus = video.optString("status", "");
          this.roomKey = video.optString("room_key", "");
          this.videoName = video.optString("name", "");
          this.platformFlag = video.optString("plflag", "");
          this.streamUrl = video.optString("stream_url", "");
          this.streamUrlFlv = video.optString("stream_url_flv", "");
          this.streamUrlHls = video.optString("stream_url_hls", "");
          this.transverse = "transverse".equals(video.optString("direction", ""));
        }
        JSONObject room = section.optJSONObject("roominfo");
        if (room != null)
        {
          this.remindTime = room.optString("remind_time", "");
          this.roomId = room.optString("id", "");
          this.personNum = room.optString("person_num", "");
          // person_num and fans are passed through FormatUtils.formatCount after reading, so these
          // fields hold its output rather than the raw response text.
          this.personNum = FormatUtils.formatCount(this.personNum);
          this.category = room.optString("cate", "");
          this.details = room.optString("details", "");
          this.remindStatus = room.optString("remind_status", "");
          this.fans = room.optString("fans", "");
          this.fans = FormatUtils.formatCount(this.fans);
          this.classification = room.optString("classification", "");
          this.roomName = room.optString("name", "");
          this.remindContent = room.optString("remind_content", "");
          this.bulletin = room.optString("bulletin", "");
          JSONObject pictures = room.optJSONObject("pictures");
          // pictureImg stays null when roominfo has no pictures object.
          if (pictures != null)
            this.pictureImg = pictures.optString("img", "");
          this.roomType = room.optString("type", "");
        }
        JSONObject user = section.optJSONObject("userinfo");
        if (user != null)
        {
          this.spIdentity = user.optString("sp_identity", "");
          this.userQid = user.optString("qid", "");
          this.isFollowed = user.optString("is_followed", "");
          this.identity = user.optString("identity", "");
        }
      }
    }
    catch (Throwable e)
    {
      Logger.error("GameVideoLiveInfoFetchTask", "parseJson error: ", e);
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
