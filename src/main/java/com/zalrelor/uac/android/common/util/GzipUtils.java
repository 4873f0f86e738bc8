/*
 * Compresses and decompresses whole byte arrays in memory with gzip.
 */
package com.zalrelor.uac.android.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩与解压。
 */
public class GzipUtils {
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(data);
		// Closing before toByteArray is needed: close writes the remaining compressed data and the
		// gzip trailer, and without it the output is cut short.
		gz.close();
		return out.toByteArray();
	}

	public static byte[] ungzip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Copies 4096-byte chunks until read signals the end of the stream.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
