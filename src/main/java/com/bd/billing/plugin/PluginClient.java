/*
 * Base for clients that fetch a URL into a PayCallback.
 */
package com.bd.billing.plugin;

/** A client that asks a URL and hands the reply to a PayCallback. */
public abstract class PluginClient {
	public abstract void request(PayCallback callback, String url);
}
