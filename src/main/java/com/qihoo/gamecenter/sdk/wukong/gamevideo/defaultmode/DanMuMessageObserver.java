/*
 * Chat observer that DanMuView registers with ChatManager in initView and removes in release. Only
 * notifications of type 3 with a non-null message go further. Such a message must pass
 * isCurrentUserMessage and be turned into styled text by PermissionChecker.formatMessage. It is
 * then shown with the colour from getTextColor.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.text.SpannableStringBuilder;

import com.qihoo.gamecenter.sdk.wukong.chat.ChatMessage;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatObserver;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;

class DanMuMessageObserver implements ChatObserver {

	final DanMuView view;

	DanMuMessageObserver(DanMuView view) {
		this.view = view;
	}

	@Override
	public void onNotify(int notifyMessageType, ChatMessage msg) {
		Logger.log(DanMuView.logTag,
				"receive msg notifyCode=" + notifyMessageType);
		if (notifyMessageType == 3 && msg != null) {
			Logger.log(DanMuView.logTag, "[msg]" + msg.toString());
			// While danmaku is open every message passes; otherwise only the logged-in user's own
			// messages do.
			if (!view.isCurrentUserMessage(msg)) {
				return;
			}

			SpannableStringBuilder text = PermissionChecker.formatMessage(
					view.getContext(),
					notifyMessageType,
					msg,
					false);

			// A null formatting result shows nothing.
			if (text != null) {
				view.showDanMu(text, view.getTextColor(msg));
			}
		}
	}
}
