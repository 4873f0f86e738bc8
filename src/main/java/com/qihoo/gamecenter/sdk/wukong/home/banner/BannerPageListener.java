/*
 * Keeps the banner's looping pager and its slide indicator in step. The pager holds every slide
 * plus a copy at each end, so position p shows slide p - 1, and positions 0 and size + 1 are the
 * copies.
 */
package com.qihoo.gamecenter.sdk.wukong.home.banner;

import android.support.v4.view.ViewPager;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class BannerPageListener
  implements ViewPager.OnPageChangeListener
{
  final Banner banner;

  BannerPageListener(Banner banner)
  {
    this.banner = banner;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // Every scroll step cancels the pending auto-scroll, and it is posted again only when the
    // offset is 0. A manual swipe therefore restarts the 5-second wait.
    if (banner.slides == null)
      return;
    int size = banner.slides.size();
    // With fewer than two slides there is nothing to loop or auto-scroll.
    if (size < 2)
      return;
    if (banner.handler != null)
      banner.handler.removeCallbacks(banner.scrollRunnable);
    if ((positionOffset != 0.0F) || (positionOffsetPixels != 0))
      return;
    Logger.debug("Banner", "onPageScrolled arg0=" + position + ", arg1=" + positionOffset + ", arg2=" + positionOffsetPixels);
    if (banner.handler != null)
      banner.handler.postDelayed(banner.scrollRunnable, 5000L);
    // The copies at both ends jump back to the real first or last page
    if (position > size)
    {
      // Example with 3 slides: settling on position 4 jumps without animation to 1 (slide 0), and
      // settling on position 0 jumps to 3 (slide 2).
      banner.pager.setCurrentItem(1, false);
      banner.updateSlide(0);
      return;
    }
    if (position < 1)
    {
      banner.pager.setCurrentItem(size, false);
      banner.updateSlide(size - 1);
      return;
    }
    banner.updateSlide(position - 1);
  }

  @Override
  public void onPageSelected(int position)
  {
  }
}
