/*
 * Copies the pixels into an array, averages along rows into a scratch array, then averages along
 * columns back, and writes the result into the bitmap. The two one-dimensional passes together
 * make a square box blur.
 */
package com.qihoo.gamecenter.sdk.wukong.util;

import android.graphics.Bitmap;

/** Box blur of a bitmap: a horizontal and a vertical pass over each channel. */
public class BlurUtils {
	/**
	 * @param reuse blur the given bitmap in place when it is mutable; otherwise a copy is blurred
	 */
	public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
		Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the bitmap unblurred, which may already be a copy.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		pass(pix, tmp, w, h, 1, w, radius);
		pass(tmp, pix, h, w, w, 1, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Averages each run of len pixels (step apart; runs start stride apart) over 2*radius+1. */
	private static void pass(int[] in, int[] out, int len, int runs, int step, int stride, int radius) {
		for (int r = 0; r < runs; r++) {
			int base = r * stride;
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so fewer pixels are averaged there: with
				// radius 2, pixel 0 averages pixels 0 to 2 (n = 3).
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int c = in[base + k * step];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
