// Stand-in for the outside accounts RPC library (not on Maven Central): the RPC client. No such
// account server is reachable here, so every request is refused as unauthorized (HTTP 401), posted
// to the listener on the given looper.
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

import java.util.List;
import java.util.Map;

public class QucRpc {
	private final Handler handler;
	private final IQucRpcListener listener;

	public QucRpc(Context context, ClientAuthKey key, Looper looper, IQucRpcListener listener) {
		this.handler = new Handler(looper);
		this.listener = listener;
	}

	public void request(String method, List params, Map headers, Object tag) {
		request(method, params, headers, tag, CoreConstant.ResponseDataType.RESPONSE_STRING, null);
	}

	public void request(final String method, List params, Map headers, Object tag, CoreConstant.ResponseDataType type, String field) {
		handler.post(new Runnable() {
			public void run() {
				listener.onRpcError(10000, 401, "unauthorized", new RpcResponseInfo());
			}
		});
	}
}
