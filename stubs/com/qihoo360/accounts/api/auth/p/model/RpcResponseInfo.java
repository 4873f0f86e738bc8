// Stand-in for the outside accounts RPC library (not on Maven Central): an RPC answer.
package com.qihoo360.accounts.api.auth.p.model;

public class RpcResponseInfo {
}
