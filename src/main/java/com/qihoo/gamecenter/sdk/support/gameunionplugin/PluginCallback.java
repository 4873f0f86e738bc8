/*
 * A no-op callback: onFinished ignores its data. A caller can pass it where a non-null callback is
 * wanted but no answer is needed.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** The plugin layer answers nothing the launcher needs. */
class PluginCallback implements IDispatcherCallback {
    @Override
    public void onFinished(String data) {
    }
}
