/*
 * Hands a fetched LiveInfo to the callback held by the fetch task that produced it, running on
 * whatever thread that task's Handler belongs to.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

class InfoDeliveryRunnable
  implements Runnable
{
  final InfoFetchRunnable fetchRunnable;
  final LiveInfo info;

  InfoDeliveryRunnable(InfoFetchRunnable fetchTask, LiveInfo liveInfo)
  {
    this.fetchRunnable = fetchTask;
    this.info = liveInfo;
  }

  @Override
  public void run()
  {
    this.fetchRunnable.callback.onLiveInfoFetched(this.info);
  }
}
