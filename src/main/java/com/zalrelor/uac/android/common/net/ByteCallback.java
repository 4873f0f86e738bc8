/*
 * Receives the result code and the downloaded bytes when a download ends.
 */
package com.zalrelor.uac.android.common.net;

/**
 * 下载结束时回调: code 为 0 表示成功。
 */
public interface ByteCallback {
	public void onData(int code, byte[] data);
}
