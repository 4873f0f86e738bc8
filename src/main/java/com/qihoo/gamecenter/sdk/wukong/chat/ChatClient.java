/*
 * Joins a chat room through a lazily created MiopClient and relays its notifications to registered
 * ChatObserver instances on the handler's thread. connectRoom and retryConnect share the
 * connecting flag. connectRoom sets it, notifyListener clears it when code 0 or 1 arrives, and
 * retryConnect refuses to restart while it is set. closeRoom stops the connection and then drops
 * the observer list for good. connectRoomAsync is a separate path: it runs
 * MessageSender.sendMessage on a new thread and reports 0 or -1 to a ConnectCallback.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatClient {
	private List observers = new ArrayList();
	/**
	 * Built with no Looper argument, so it posts to the Looper of the thread that constructed this
	 * client, and that thread must have one.
	 */
	Handler handler = new Handler();

	private MiopClient connection = null;
	boolean connecting = false;

	public void closeRoom() {
		Logger.log("ClientEx", "closeRoom");
		stopClient();
		clearObservers();
	}

	/**
	 * Every notification is posted to handler, so observers and the connecting flag are only
	 * touched on that one thread.
	 */
	private ChatListener notifyListener = new ChatListener() {
		@Override
		public void onNotify(final int notifyCode, final ChatMessage message) {
			if (handler != null) {
				handler.post(new Runnable() {
					public void run() {
						Logger.log("ClientEx", "[mNotifyCallback]notifyCode=" + notifyCode);
						dispatchMessage(notifyCode, message);

						// 连接成功或失败后结束连接中状态
						if (notifyCode == 0 || notifyCode == 1) {
							connecting = false;
						}
					}
				});
			}
		}
	};

	/**
	 * Observers must not add or remove themselves inside onNotify, because the ArrayList iterator
	 * would then throw ConcurrentModificationException.
	 */
	public void dispatchMessage(int notifyCode, ChatMessage message) {
		if (observers != null) {
			for (Iterator iterator = observers.iterator(); iterator.hasNext();) {
				ChatObserver mChatListener = (ChatObserver) iterator.next();
				if (mChatListener != null) {
					Logger.log("ClientEx", "[callBack]notifyCode=" + notifyCode);
					mChatListener.onNotify(notifyCode, message);
				}
			}
		}
	}

	public void connectRoom(Context context, String appId, String rid) {
		Logger.log("ClientEx", "connectRoom");
		// Invalid input returns before connecting is set, so a rejected call never blocks
		// retryConnect.
		if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(rid)) {
			Logger.log("ClientEx", "connectRoom params error");
			return;
		}
		
		connecting = true;

		// An existing connection is reused, so calling connectRoom twice without stopClient
		// connects the same MiopClient again.
		if (connection == null) {
			connection = new MiopClient(notifyListener);
		}

		connection.connect(context, appId, rid);
	}
	
	/**
	 * Checks only context and rid, and never touches connecting or connection.
	 */
	public void connectRoomAsync(final Context context, final String appId,final String rid,final ConnectCallback callback) {
		if (context == null || TextUtils.isEmpty(rid)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = MessageSender.sendMessage(context, appId, rid);
				final int code = (success) ? 0 : -1;
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onConnectResult(code);
							}
						}
					});
				}
			}
		}).start();
	}

	public void addObserver(ChatObserver observer) {
		if (observer != null && observers != null) {
			observers.add(observer);
		}
	}

	protected void stopClient() {
		Logger.log("ClientEx", "stopClientEx");

		if (connection != null) {
			connection.stop();
			connection = null;
		}
	}
	
	public void retryConnect(Context context, String appId, String rid) {
		Logger.log("ClientEx", "retryConnectRoom");
		if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(rid)) {
			Logger.log("ClientEx","retryConnectRoom params error");
			return;
		}
		
		// Avoids tearing down an attempt still in progress; the flag is cleared only once code 0
		// or 1 is dispatched.
		if (connecting) {
			Logger.log("ClientEx","mConnecting = true");
			return;
		}
		
		stopClient();
		connectRoom(context, appId, rid);
	}

	public void removeObserver(ChatObserver observer) {
		if (observer != null && observers != null) {
			observers.remove(observer);
		}
	}

	protected void clearObservers() {
		Logger.log("ClientEx", "clearObservers");
		if (observers != null) {
			observers.clear();
			// From here on, addObserver, removeObserver and dispatchMessage do nothing because the
			// list is null, so this client never takes observers again.
			observers = null;
		}
	}
}
