/*
 * Records how the server was last reached; NetTask moves it from NeverTry to Direct or ViaProxy
 * after its first non-null reply.
 */
package com.fentenix.interfaces.net;

/**
 * 连接模式
 * <p>
 * {@link #NeverTry} 尚未测试 {@link #Direct} 直连 {@link #ViaProxy} 代理
 */
public enum ConnectionMode {
	NeverTry, Direct, ViaProxy
}
