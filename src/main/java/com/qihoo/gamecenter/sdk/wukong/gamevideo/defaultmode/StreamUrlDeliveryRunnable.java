/*
 * Runs on the fetch task's Handler and hands the fetched StreamUrlInfo to that task's callback;
 * the fetch task posts it only when the callback is non-null.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

class StreamUrlDeliveryRunnable
  implements Runnable
{
  final StreamUrlFetchRunnable fetchRunnable;
  final StreamUrlInfo info;

  StreamUrlDeliveryRunnable(StreamUrlFetchRunnable fetchTask, StreamUrlInfo urlInfo)
  {
    this.fetchRunnable = fetchTask;
    this.info = urlInfo;
  }

  @Override
  public void run()
  {
    this.fetchRunnable.callback.onStreamUrlsFetched(this.info);
  }
}
