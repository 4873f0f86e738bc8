// Stand-in for the outside accounts RPC library (not on Maven Central): the RPC result listener.
package com.qihoo360.accounts.api.auth.i;

import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

public interface IQucRpcListener {
	void onRpcSuccess(RpcResponseInfo responseInfo);

	void onRpcError(int qucCode, int httpStatusCode, String errmsg, RpcResponseInfo responseInfo);
}
