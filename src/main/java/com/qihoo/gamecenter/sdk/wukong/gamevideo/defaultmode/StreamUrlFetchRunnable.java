/*
 * Background-thread side of a stream-URL fetch: it makes the blocking request through
 * LiveInfoFetcher.doFetchStreamUrls, then posts the result to the stored Handler so the callback
 * runs on that Handler's thread.
 */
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

  StreamUrlFetchRunnable(Context ctx, String targetRoomId, StreamUrlCallback resultCallback, Handler deliveryHandler)
  {
    this.context = ctx;
    this.roomId = targetRoomId;
    this.callback = resultCallback;
    this.handler = deliveryHandler;
  }

  @Override
  public void run()
  {
    StreamUrlInfo info = LiveInfoFetcher.doFetchStreamUrls(this.context, this.roomId);
    // A null callback still costs the full request; only delivery is skipped.
    if (this.callback != null)
      this.handler.post(new StreamUrlDeliveryRunnable(this, info));
  }
}
