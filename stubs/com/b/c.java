// Stand-in for the emoji text library's second span helper (outside code): the whole text.
package com.b;

import android.content.Context;
import android.text.Spannable;

public class c {
	public static void a(Context context, Spannable text, int emojiSize) {
		b_2.a(context, text, emojiSize, 0, -1, 0);
	}
}
