/*
 * Receives the response for a PostRequest and writes the outcome into that request's status, body
 * and bodyText fields.
 */
package com.zalrelor.uac.android.common.net;

import com.zalrelor.uac.android.common.util.Logger;

class PostCallback implements ResponseCallback {
	final PostRequest owner;
	final String url;

	PostCallback(PostRequest owner, String url) {
		super();

		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onResponse(int status, byte[] body) {
		owner.status = status;
		// A non-zero status ends handling with the body unread. With status 0, a body that cannot
		// be unzipped sets the status to 4008 and is never parsed.
		if (owner.status != 0) {
			return;
		}

		if (body != null) {
			owner.body = body;
			owner.bodyText = owner.ungzip(owner.body);
			if (owner.bodyText != null) {
				Logger.debug("PostAgent", "[url:" + url + "] https(post) body:\n" + owner.bodyText);

				owner.parseBody(owner.bodyText);
			} else {
				Logger.error("PostAgent", "[url:" + url + "] https(post) unzip body failed");

				owner.status = 4008;
			}
		}
	}
}
