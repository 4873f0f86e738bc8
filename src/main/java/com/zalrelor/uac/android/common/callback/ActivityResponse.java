/*
 * Lets a callback travel inside an Intent. The constructor files the callback in a static map
 * under a fresh id, and only that id is written to the Parcel. A copy rebuilt by CREATOR carries
 * the same id, so any copy in the same process reaches the same callback. Each of onResult,
 * onError and onCancel removes the entry before calling it, so only the first report is delivered
 * and later ones find nothing.
 */
package com.zalrelor.uac.android.common.callback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 随 Intent 传给界面的回调: 同一进程内按编号找回回调对象, 结果只回调一次。
 */
public class ActivityResponse implements Parcelable {
	/**
	 * Shared by all instances and threads; an entry stays until one of the three reports removes
	 * it.
	 */
	private static final Map<Integer, AbstractAuthCallback> callbacks = new ConcurrentHashMap<Integer, AbstractAuthCallback>();
	private static final AtomicInteger ids = new AtomicInteger();
	private final int id;

	public ActivityResponse(AbstractAuthCallback callback) {
		id = ids.incrementAndGet();
		callbacks.put(id, callback);
	}

	private ActivityResponse(int id) {
		this.id = id;
	}

	public void onResult(Bundle data) {
		AbstractAuthCallback callback = callbacks.remove(id);
		if (callback != null) {
			callback.onResult(data);
		}
	}

	public void onError(int errorCode, String errorMessage) {
		AbstractAuthCallback callback = callbacks.remove(id);
		if (callback != null) {
			callback.onError(errorCode, errorMessage);
		}
	}

	public void onCancel() {
		AbstractAuthCallback callback = callbacks.remove(id);
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
	}

	public static final Parcelable.Creator<ActivityResponse> CREATOR = new Parcelable.Creator<ActivityResponse>() {
		public ActivityResponse createFromParcel(Parcel in) {
			return new ActivityResponse(in.readInt());
		}

		public ActivityResponse[] newArray(int size) {
			return new ActivityResponse[size];
		}
	};
}
