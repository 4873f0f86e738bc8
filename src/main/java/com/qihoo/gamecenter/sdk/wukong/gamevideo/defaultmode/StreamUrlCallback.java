/*
 * Receives the result of LiveInfoFetcher.fetchStreamUrls on the main thread, failed fetches
 * included.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

public abstract interface StreamUrlCallback
{
  public abstract void onStreamUrlsFetched(StreamUrlInfo info);
}
