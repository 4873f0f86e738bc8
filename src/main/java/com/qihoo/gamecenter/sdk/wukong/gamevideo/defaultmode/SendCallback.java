/*
 * Called only after a successful send, with code 0 and the text that was sent.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

public abstract interface SendCallback
{
  public abstract void onMessageSent(int errorCode, String text);
}
