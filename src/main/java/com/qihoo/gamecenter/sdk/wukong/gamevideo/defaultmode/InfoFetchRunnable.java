/*
 * Background-thread side of a live-info fetch: it performs the blocking request through
 * LiveInfoFetcher, then posts the result to the stored Handler so the callback runs on that
 * Handler's thread.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.os.Handler;

final class InfoFetchRunnable
  implements Runnable
{
  final Context context;
  final LiveInfoCallback callback;
  final Handler handler;
  final String roomId;

  InfoFetchRunnable(Context ctx, String targetRoomId, LiveInfoCallback resultCallback, Handler deliveryHandler)
  {
    this.context = ctx;
    this.roomId = targetRoomId;
    this.callback = resultCallback;
    this.handler = deliveryHandler;
  }

  @Override
  public void run()
  {
    LiveInfo info = LiveInfoFetcher.doFetchLiveInfo(this.context, this.roomId);
    // With no callback the request still runs in full, but its result is dropped.
    if (this.callback != null)
      this.handler.post(new InfoDeliveryRunnable(this, info));
  }
}
