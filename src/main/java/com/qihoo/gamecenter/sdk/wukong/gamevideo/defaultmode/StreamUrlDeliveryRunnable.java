package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

class StreamUrlDeliveryRunnable
  implements Runnable
{
  final StreamUrlFetchRunnable fetchRunnable;
  final StreamUrlInfo info;

  StreamUrlDeliveryRunnable(StreamUrlFetchRunnable paramStreamUrlFetchRunnable, StreamUrlInfo paramStreamUrlInfo)
  {
    this.fetchRunnable = paramStreamUrlFetchRunnable;
    this.info = paramStreamUrlInfo;
  }

  @Override
  public void run()
  {
    // Callback is never null here: StreamUrlFetchRunnable posts this only when a callback was
    // given.
    this.fetchRunnable.callback.onStreamUrlsFetched(this.info);
  }
}
