/*
 * Sends gifts off the main thread and reports the outcome back on it. init builds the single
 * instance, and that starts a worker thread with its own Looper. sendPeach and sendPtb post a
 * SendRequest to the worker, which makes the blocking GiftSendRequest call. On a zero result code
 * the worker posts a SendGiftTask to the main-thread handler so the view deducts the balance, then
 * posts a success or failure toast. destroy drops pending work and posts the stop message that
 * ends the worker loop.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

/**
 * 
 * SendGiftManager.java
 * @desc 礼物赠送处理
 */
public class SendGiftManager {
	/**
	 * Single shared manager. init creates it, and destroy clears it once the stop message
	 * (what == 2) is queued.
	 */
	static SendGiftManager instance;
	Context context;
	/**
	 * Assigned on the worker thread once it runs, so until then it is null and sendPeach and
	 * sendPtb drop requests without any message.
	 */
	Handler workerHandler;
	
	//职责：接收子线程的任务处理结果并对其进行UI响应（显示Toast或通知赠送视图）
	Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages 0 and 1 are posted before the toast message into this one main-looper
			// queue, so the balance is deducted before the toast appears.
			if(msg.what == 0) {//赠送桃子成功
				SendGiftTask task = (SendGiftTask) msg.obj;
				task.view.deductPeach(task.giftItem);
			}else if(msg.what == 1) {//赠送香蕉成功
				SendGiftTask task = (SendGiftTask) msg.obj;
				task.view.deductCoins(task.giftItem);
			}else if(msg.what == 3)//赠送成功
				ToastUtils.show(context, "赠送成功", Gravity.BOTTOM);
			else if(msg.what == 4)//赠送失败
				ToastUtils.show(context, "赠送失败", Gravity.BOTTOM);
		}
	};
	
	private SendGiftManager(){
		Logger.debug("SendGiftManager", "new SendGiftManager instance");
		//职责：启动一个线程，循环接收来自主线程发送的礼物赠送消息，并完成桃子/香蕉的发送处理
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				workerHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Any exception is caught and logged below, so one failing request does
						// not end the loop.
						try {
							if(msg.what == 0) {//赠送桃子
								Logger.debug("SendGiftManager", "send peach");
								SendRequest request = (SendRequest) msg.obj;
								// The peach price is sent as a decimal string, e.g. price 3
								// becomes "3"; the banana path sends the gift id instead.
								SendResult result = GiftSendRequest.sendGiftByNum(context, "" + request.giftItem.getPeachPrice(), request.userId, request.roomId);
								if(result.getCode() == 0)
									postPeachSuccess(new SendGiftTask(request.view, request.giftItem));
								showResult(result);
							}else if(msg.what == 1) {//赠送香蕉
								Logger.debug("SendGiftManager", "send ptb");
								SendRequest request = (SendRequest) msg.obj;
								SendResult result = GiftSendRequest.sendGiftByType(context, request.giftItem.getId(), request.userId, request.roomId);
								if(result.getCode() == 0)
									postPtbSuccess(new SendGiftTask(request.view, request.giftItem));
								showResult(result);
							}else if(msg.what == 2) {//停止
								Logger.debug("SendGiftManager", "exit");
								// quit ends the loop after this message. instance is cleared only
								// if it still refers to this manager, so a newer one is kept.
								Looper.myLooper().quit();
								context = null;
								if(instance == SendGiftManager.this)
									instance = null;
							}
						} catch (Exception e) {
							Logger.debug("SendGiftManager", Log.getStackTraceString(e));
						}
					}

					private void showResult(SendResult result) {
						// A null result shows no toast; any non-zero code shows the failure toast.
						if(result != null)
							if(result.getCode() == 0)
								uiHandler.sendEmptyMessage(3);
							else
								uiHandler.sendEmptyMessage(4);
					}

					private void postPeachSuccess(SendGiftTask task) {
						Message msg = uiHandler.obtainMessage(0);
						msg.obj = task;
						uiHandler.sendMessage(msg);
					}

					private void postPtbSuccess(SendGiftTask task) {
						Message msg = uiHandler.obtainMessage(1);
						msg.obj = task;
						uiHandler.sendMessage(msg);
					}
				};
				Looper.loop();
			}
		}).start();
	}
	
	public static void destroy(){
		Logger.debug("SendGiftManager", "destory");
		if(instance != null) {
			if(instance.uiHandler != null)
				instance.uiHandler.removeCallbacksAndMessages(null);
			if(instance.workerHandler != null) {
				instance.workerHandler.removeCallbacks(null);
				// Removing messages 0 and 1 drops queued, unsent gifts; a request already being
				// handled still finishes and may post to the main queue afterwards.
				instance.workerHandler.removeMessages(0);
				instance.workerHandler.removeMessages(1);
			}
			// The stop message is posted only when the worker handler exists; if the thread has
			// not created it yet, no stop is sent and instance stays set, so the next init reuses
			// this manager.
			SendGiftManager stopped = instance;
			quitWorker(true);
			if(stopped.workerHandler != null)
				instance = null;
		}
	}
	
	/**
	 * Only the first context is kept. Later calls are ignored until destroy clears instance.
	 */
	public static void init(Context context){
		if(instance == null) {
			instance = new SendGiftManager();
			instance.context = context;
		}
	}
	
	public static void sendPeach(SendGiftView view, GiftItem giftItem, String userId, String roomId){
		if(instance != null && instance.workerHandler != null) {
			Message msg = instance.workerHandler.obtainMessage(0);
			msg.obj = new SendRequest(view,  giftItem, userId, roomId);
			instance.workerHandler.sendMessage(msg);
		}
	}
	
	public static void quitWorker(boolean quit){
		// Passing false does nothing.
		if(quit)
			if(instance != null && instance.workerHandler != null)
				instance.workerHandler.sendEmptyMessage(2);
	}
	
	public static void sendPtb(SendGiftView view, GiftItem giftItem, String userId, String roomId){
		if(instance != null && instance.workerHandler != null) {
			Message msg = instance.workerHandler.obtainMessage(1);
			msg.obj = new SendRequest(view, giftItem, userId, roomId);
			instance.workerHandler.sendMessage(msg);
		}
	}
	
}
