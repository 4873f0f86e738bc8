/*
 * Reports the bytes read so far against the expected total during a download.
 */
package com.zalrelor.uac.android.common.net;

/**
 * 下载进度。
 */
public interface ProgressListener {
	public void onProgress(long read, long total);
}
