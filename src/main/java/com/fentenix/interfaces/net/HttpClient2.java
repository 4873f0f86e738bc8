/*
 * Single shared entry point that starts one background NetTask per request and posts it to a fixed
 * path for begin, pay or query. The instance also holds state that every NetTask reads and writes
 * across requests: the connection mode reached so far and the last response parser chosen. Results
 * reach the JsonCallback through NetTask.onPostExecute.
 */
package com.fentenix.interfaces.net;

import com.fentenix.interfaces.request.CfgOrderReq;
import com.fentenix.interfaces.request.OrderQueryReq;
import com.fentenix.interfaces.request.PayOrderReq;
import com.fentenix.interfaces.protocol.ResponseParser;
import com.fentenix.net.JsonCallback;

/**
 * <code>HttpClient2</code><br/>
 * 提供获取交易id、支付、支付结果查询请求。
 */
public class HttpClient2 {

	static final String TAG = HttpClient2.class.getSimpleName();
	private static HttpClient2 instance = new HttpClient2();
	
	/**
	 * Shared by all tasks; it starts untried and is set by the first task that gets a reply.
	 */
	ConnectionMode mode = ConnectionMode.NeverTry;
	ResponseParser parser = null;
	
	private HttpClient2() {
	}

	public static synchronized HttpClient2 getInstance() {
		return instance;
	}

	/**
	 * 获取交易id请求
	 * @param request
	 * @param listener
	 */
	public void requestBeg(CfgOrderReq request, JsonCallback listener) {
		new NetTask(this, new RequestParams("/c/beg", request,
				listener)).execute();
	}

	
	/**
	 * 支付请求
	 * @param request
	 * @param listener
	 */
	public void requestPay(PayOrderReq request, JsonCallback listener) {		 
		new NetTask(this, new RequestParams("/c/pay", request,
				listener)).execute();
	}

	/**
	 * 查询交易状态
	 * @param request
	 * @param listener
	 */
	public void requestQr(OrderQueryReq request, JsonCallback listener) {
		new NetTask(this, new RequestParams("/c/qr", request,
				listener)).execute();
	}
}
