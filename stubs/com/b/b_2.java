// Stand-in for the emoji text library's span helper (outside code): sizes the emoji characters of
// a range of the text; there is no emoji art here, so the characters themselves are drawn.
package com.b;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

public class b_2 {
	public static void a(Context context, Spannable text, int emojiSize, int alignment, int length, int start) {
		int end = length < 0 ? text.length() : Math.min(text.length(), start + length);
		for (int i = Math.max(0, start); i < end; ) {
			int cp = Character.codePointAt(text, i);
			int n = Character.charCount(cp);
			if (n > 1 || Character.getType(cp) == Character.OTHER_SYMBOL) {
				text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + n, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += n;
		}
	}
}
