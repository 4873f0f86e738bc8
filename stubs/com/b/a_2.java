// Stand-in for the emoji text library's text view (outside code): sizes emoji in the text it shows.
package com.b;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class a_2 extends TextView {
	private int emojiSize;

	public a_2(Context context) {
		super(context);
		emojiSize = (int) getTextSize();
	}

	public void setEmojiconSize(int size) {
		emojiSize = size;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		SpannableStringBuilder spans = new SpannableStringBuilder(text == null ? "" : text);
		b_2.a(getContext(), spans, emojiSize, 0, -1, 0);
		super.setText(spans, type);
	}
}
