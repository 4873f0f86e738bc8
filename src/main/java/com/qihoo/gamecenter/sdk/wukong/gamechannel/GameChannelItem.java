/*
 * parseJson fills a room from one JSON object, copying the room fields first and then deriving the
 * thumbnail fields from them.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import org.json.JSONObject;

/**
 * One live room of a list. The room keys are those of a banner slide (see SlideInfo); the
 * thumbnail fields (title, subtitle, duration, isLive, coverUrl) are filled from them.
 */
public class GameChannelItem {
    public String roomId;
    public String title;
    public String nickname;
    public String avatar;
    public String personNum;
    public String bigImg;
    public String roomKey;
    public String qid;
    public String hostQid;

    public String subtitle;
    public String duration;
    public boolean isLive;
    public String coverUrl;

    public void parseJson(JSONObject json) {
        // optString without a fallback gives the empty string for a missing key, so no string
        // field is left null after parsing.
        roomId = json.optString("roomid");
        title = json.optString("title");
        nickname = json.optString("nickname");
        avatar = json.optString("avatar");
        personNum = json.optString("person_num");
        bigImg = json.optString("bigimg");
        roomKey = json.optString("room_key");
        // As for a slide, the one qid is the host's.
        qid = json.optString("qid");
        hostQid = qid;

        // The thumbnail shows the host's nickname as its subtitle and the viewer count in the
        // duration slot.
        subtitle = nickname;
        duration = personNum;
        // Status 2 is a room that is live now.
        isLive = json.optInt("status", 3) == 2;
        coverUrl = json.optString("img");
    }

    @Override
    public String toString() {
        return roomId + " " + title;
    }
}
