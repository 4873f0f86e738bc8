/*
 * Moves the banner's pager forward one page when banner.handler runs it; BannerPageListener posts
 * it 5 seconds after a page settles and cancels it on any scroll.
 */
package com.qihoo.gamecenter.sdk.wukong.home.banner;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class BannerAutoScroll
  implements Runnable
{
  final Banner banner;

  BannerAutoScroll(Banner banner)
  {
    this.banner = banner;
  }

  @Override
  public void run()
  {
    Logger.debug("Banner", "mRunnable run");
    // Advances one page with animation and does not re-post itself. Wrapping and re-posting happen
    // in the page listener.
    if (banner.pager != null)
    {
      int currentItem = banner.pager.getCurrentItem();
      banner.pager.setCurrentItem(currentItem + 1, true);
    }
  }
}
