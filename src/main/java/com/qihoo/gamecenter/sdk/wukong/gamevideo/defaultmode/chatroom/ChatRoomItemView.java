/*
 * Draws one chat row: a padded frame around one text widget sized for text and emoji, which bind
 * recolours and refills from a ChatMessageItem via PermissionChecker.formatMessage; if the context
 * was null at construction, bind does nothing.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.chatroom;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;

/**
 * 房间消息条
 */
public class ChatRoomItemView extends FrameLayout {
	
	private com.b.a_2 messageText;
	private ChatMessageItem item;
	
	public ChatRoomItemView(Context context) {
		super(context);
		initViews();
	}

	protected void initViews() {
		Context context = getContext();
		if (context != null) {
			int padding = DensityUtil.dip2px(context, 8);
			setPadding(padding, 0, padding, 0);
			
			messageText = new com.b.a_2(context);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			float textSize = DensityUtil.scaleSize(context, 12);
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			// Emoji size is the text size in pixels plus dip2px of 5; a scaled size of 12 on a
			// density-2 screen gives 24 pixels before the addition.
			float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, context.getResources().getDisplayMetrics());
			float emoconSize = textSizePx + DensityUtil.dip2px(context, 5);
			messageText.setEmojiconSize((int)emoconSize);
			messageText.setLayoutParams(params);
			addView(messageText);
		}
	}

	public void bind(ChatMessageItem msgItem) {
		Context context = getContext();
		if (msgItem != null && messageText != null && context != null) {
			this.item = msgItem;
			
			int textColor = 0xFF4A4A4A;
			// Rows of type 3 stay grey unless their message has type 206; any other type, such as
			// the type 4 opening row with no message, is red.
			if (item.type == 3) {
				// only messages of type 206 are highlighted
				if (item.message != null) {
					if (item.message.type == 206) {
						textColor = 0xFFE73031;
					}
				}
			} else {
				textColor = 0xFFE73031;
			}
			
			messageText.setTextColor(textColor);
			SpannableStringBuilder strb = PermissionChecker.formatMessage(context, item.type, item.message, true);
			
			// Clearing to an empty string keeps a recycled row from showing the previous message
			// when formatting yields null.
			if (strb != null) {
				messageText.setText(strb);
			} else {
				messageText.setText("");
			}
		}
	}
}
