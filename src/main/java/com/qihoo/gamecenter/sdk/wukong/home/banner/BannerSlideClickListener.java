/*
 * Handles a tap on one banner slide once a network gate passes. A web slide opens its URL through
 * PermissionChecker.openWebView. Any other slide, after a second gate, becomes a GameChannelItem
 * sent through the banner's listener to show the game video page. Each branch records its own
 * click event after the page is opened.
 */
package com.qihoo.gamecenter.sdk.wukong.home.banner;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.wukong.FloatShowType;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.GameChannelItem;
import com.qihoo.gamecenter.sdk.wukong.home.SlideInfo;

class BannerSlideClickListener
  implements View.OnClickListener
{
  final Banner banner;
  final Context context;
  final SlideInfo slide;

  BannerSlideClickListener(Banner banner, Context context, SlideInfo slide)
  {
    this.banner = banner;
    this.context = context;
    this.slide = slide;
  }

  @Override
  public void onClick(View view)
  {
    // Nothing happens unless PermissionChecker.canClick allows it.
    if (PermissionChecker.canClick(this.context))
    {
      if (banner.isWebSlide(this.slide))
      {
        Logger.debug("Banner", "open webview url=" + this.slide.url);
        PermissionChecker.openWebView(this.context, this.slide.url);
        // Recorded even when openWebView opens nothing for an empty link.
        EventTracker.onEvent(this.context, "360sdk_wukong_homepage_click_banner_webview");
      }
      else if (PermissionChecker.canEnterRoom(this.context))
      {
        Logger.debug("Banner", "open room roomid=" + this.slide.roomId);
        // Copies the slide's room fields into the item type that the video page is dispatched
        // with.
        GameChannelItem item = new GameChannelItem();
        item.roomId = this.slide.roomId;
        item.title = this.slide.title;
        item.avatar = this.slide.avatar;
        item.personNum = this.slide.personNum;
        item.bigImg = this.slide.bigImg;
        item.roomKey = this.slide.roomKey;
        item.nickname = this.slide.nickname;
        item.qid = this.slide.qid;
        // The slide has a single qid, which is used for both the viewer and the host qid.
        item.hostQid = this.slide.qid;
        this.banner.listener.dispatchMessage(FloatShowType.Float_Show_GameVideo, item);
        EventTracker.onEvent(this.context, "360sdk_wukong_homepage_click_banner_live");
      }
    }
  }
}
