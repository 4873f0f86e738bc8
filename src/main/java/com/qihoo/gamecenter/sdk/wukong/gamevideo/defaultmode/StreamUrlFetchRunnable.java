package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.os.Handler;

final class StreamUrlFetchRunnable
  implements Runnable
{
  final StreamUrlCallback callback;
  final Context context;
  final Handler handler;
  final String roomId;

  StreamUrlFetchRunnable(Context paramContext, String paramString, StreamUrlCallback paramStreamUrlCallback, Handler paramHandler)
  {
    this.context = paramContext;
    this.roomId = paramString;
    this.callback = paramStreamUrlCallback;
    this.handler = paramHandler;
  }

  @Override
  public void run()
  {
    // Blocking network call on the worker thread; the result is never null, even on failure.
    StreamUrlInfo localStreamUrlInfo = LiveInfoFetcher.doFetchStreamUrls(this.context, this.roomId);
    // Delivery goes through the handler; no callback means nothing is posted.
    if (this.callback != null)
      this.handler.post(new StreamUrlDeliveryRunnable(this, localStreamUrlInfo));
  }
}
