// Stand-in for the game-union plugin library's web view contract (outside code): the host's frame around the plugin's WebView.
package com.qihoo.gameunionforsdk.hostapi;

public interface IGameUnionPluginWebView {
}
