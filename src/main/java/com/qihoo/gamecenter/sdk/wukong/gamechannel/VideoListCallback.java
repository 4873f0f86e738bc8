/*
 * Receives the parsed VideoListResult after an asynchronous fetch, on the main thread.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

public interface VideoListCallback {
    void onVideoListLoaded(VideoListResult result);
}
