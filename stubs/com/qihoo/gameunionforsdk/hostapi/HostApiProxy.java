// Stand-in for the game-union plugin library's host API holder (outside code): keeps the host's IHostApi for the engine.
package com.qihoo.gameunionforsdk.hostapi;

public class HostApiProxy {
	private static final HostApiProxy instance = new HostApiProxy();
	private IHostApi hostApi;

	public static HostApiProxy getInstance() {
		return instance;
	}

	public void init(IHostApi api) {
		hostApi = api;
	}

	public IHostApi getHostApi() {
		return hostApi;
	}
}
