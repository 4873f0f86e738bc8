// Stand-in for the outside accounts RPC library (not on Maven Central): its response data types.
package com.qihoo360.accounts.api;

public class CoreConstant {
	public enum ResponseDataType {
		RESPONSE_STRING
	}
}
