/*
 * Reports a PluginClient request's start and its reply body.
 */
package com.bd.billing.plugin;

/** The answer of a PluginClient request: onStart before it is sent, onResult with the reply body. */
public interface PayCallback {
	void onStart();

	void onResult(String result);
}
