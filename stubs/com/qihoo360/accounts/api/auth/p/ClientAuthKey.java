// Stand-in for the outside accounts RPC library (not on Maven Central): the client's keys.
package com.qihoo360.accounts.api.auth.p;

public class ClientAuthKey {
	public ClientAuthKey(String from, String signKey, String cryptKey) {
	}
}
