/*
 * Sends a gzip-compressed POST over HTTPS, passing the given hosts to the transporter, and records
 * the outcome in the inherited status field through PostCallback.
 */
package com.zalrelor.uac.android.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.zalrelor.uac.android.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PostRequest extends HttpAgent {
	private final boolean enabled = true;
	private String requestBody = null;

	public PostRequest(Uri uri, String[] hosts, String requestBody) {
		super(uri, hosts);

		this.requestBody = requestBody;
	}

	@Override
	public void execute() {
		HttpTransporter transporter = HttpTransporter.create();

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept-Encoding", "gzip");
		headers.put("Content-Type", "application/octet-stream");
		headers.put("Charset", "UTF-8");

		byte[] content = null;
		// An empty body is sent as null content. A body that fails to compress sets status 4007
		// and returns before anything is sent.
		if (!TextUtils.isEmpty(requestBody)) {
			content = gzip(requestBody);
			if (content == null) {
				Logger.error("PostAgent", "[reqb:" + requestBody + "] zip failed");
				this.status = 4007;
				return;
			}
		}

		reset();

		final String logicUrl = this.uri.toString();
		// When the send call itself reports failure, status becomes 3000. Otherwise status is
		// whatever PostCallback set.
		if (!transporter.postHttpsSync(this.hosts, logicUrl, headers, content, new PostCallback(this, logicUrl))) {
			this.status = 3000;
		}
	}
}
