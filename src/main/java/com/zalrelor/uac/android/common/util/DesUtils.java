/*
 * Encrypts and decrypts UTF-8 strings with DES under a string key, with Base64 wrappers. encrypt
 * and decrypt each build a fresh Cipher through createCipher, which turns the key into key bytes
 * via padKey. encryptToBase64 and decryptFromBase64 add Base64Utils encoding around them. Failures
 * are logged and reported as null or empty results instead of exceptions, except for the
 * UnsupportedEncodingException the Base64 wrappers declare.
 */
package com.zalrelor.uac.android.common.util;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@SuppressLint("TrulyRandom")
public class DesUtils {
	private static Cipher cipher = null;
	
	static {
		try {
			cipher = Cipher.getInstance("DES");
			if (cipher == null) {
				Logger.error("DESEncoder", "get cipher failed");
			}
		} catch (NoSuchPaddingException e) {
			Logger.errorWithThrowable("DESEncoder", "get cipher failed(NoSuchPaddingException)", e);
			cipher = null;
		} catch (NoSuchAlgorithmException e) {
			Logger.errorWithThrowable("DESEncoder", "get cipher failed(NoSuchAlgorithmException)", e);
			cipher = null;
		}
	}

	/**
	 * Null or empty input yields "" rather than null, and a null Base64 result also leaves "".
	 */
	public static String encryptToBase64(String data, String key) throws UnsupportedEncodingException {
		String b64data = "";
		
		if (!StringUtils.isEmpty(data)) {
			byte[] encryptBytes = DesUtils.encrypt(data, key);
			byte[] b64bytes = Base64Utils.encode(encryptBytes);
			
			if (b64bytes != null) {
				b64data = new String(b64bytes, "UTF-8");
			}
		}
		
		return b64data;
	}
	
	/**
	 * Returns null for empty input, for a cipher that could not be built, or for any decrypt
	 * exception, such as ciphertext whose length is not a multiple of the block size.
	 */
	public static String decrypt(byte[] data, String key) {
		String content = null;

		if (data == null || data.length <= 0) {
			Logger.warn("DESEncoder", "decode failed(illegal parameter)");
		} else {
			Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key);

			if (cipher == null) {
				Logger.error("DESEncoder", "create decrypt cipher failed while decoding");
			} else {
				try {
					byte[] decryptBytes = cipher.doFinal(data);
					// Plaintext is decoded as UTF-8, mirroring encrypt.
					content = new String(decryptBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Logger.errorWithThrowable("DESEncoder", "decode failed(UnsupportedEncodingException)", e);
				} catch (IllegalBlockSizeException e) {
					Logger.errorWithThrowable("DESEncoder", "decode failed(IllegalBlockSizeException)", e);
				} catch (BadPaddingException e) {
					Logger.errorWithThrowable("DESEncoder", "decode failed(BadPaddingException)", e);
				}
			}
		}

		return content;
	}

	/**
	 * A new Cipher is built on every call, so concurrent callers never share cipher state. Any
	 * setup exception is logged and null is returned.
	 */
	private static Cipher createCipher(int opmode, String key) {
		try {
			SecureRandom random = new SecureRandom();
			// DESKeySpec reads only the first 8 bytes. For example, key "abc" becomes "abc00000",
			// and keys that share their first 8 bytes encrypt alike.
			DESKeySpec dks = new DESKeySpec(padKey(key));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(opmode, securekey, random);
			
			return cipher;
		} catch (InvalidKeyException e) {
			Logger.errorWithThrowable("DESEncoder", "create cipher failed(InvalidKeyException)", e);
		} catch (NoSuchAlgorithmException e) {
			Logger.errorWithThrowable("DESEncoder", "create cipher failed(NoSuchAlgorithmException)", e);
		} catch (InvalidKeySpecException e) {
			Logger.errorWithThrowable("DESEncoder", "create cipher failed(InvalidKeySpecException)", e);
		} catch (NoSuchPaddingException e) {
			Logger.errorWithThrowable("DESEncoder", "create cipher failed(NoSuchPaddingException)", e);
		}

		return null;
	}

	// Copies the key's UTF-8 bytes over a 32-byte buffer pre-filled with '0'.
	private static byte[] padKey(String key) {
		byte[] rawKey = new byte[] {'0', '0', '0', '0', '0', '0', '0', '0', 
				'0', '0', '0', '0', '0', '0', '0', '0',
				'0', '0', '0', '0', '0', '0', '0', '0', 
				'0', '0', '0', '0', '0', '0', '0', '0'};
		try {
			// A null key throws here and is logged, leaving the '0'-filled buffer as the key.
			byte[] inkey = key.getBytes("UTF-8");
			
			// Keys longer than 32 bytes are cut off, and shorter ones keep '0' in the remaining
			// positions.
			for (int i=0; i<rawKey.length && i<inkey.length; i++) {
				rawKey[i] = inkey[i];
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("DESEncoder", "key to 32 bytes failed(Exception)", e);
		}
		
		return rawKey;
	}

	public static byte[] encrypt(String data, String key) {
		byte[] encryptBytes = null;

		// Null or empty data returns null without creating a cipher.
		if (StringUtils.isEmpty(data)) {
			Logger.warn("DESEncoder", "[plain:" + data + "] encode failed(illegal parameter)");
		} else {
			Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key);

			if (cipher == null) {
				Logger.error("DESEncoder", "create encrypt cipher failed");
			} else {
				try {
					// Uses the same UTF-8 encoding as decrypt, so a round trip keeps non-ASCII
					// text.
					encryptBytes = cipher.doFinal(data.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Logger.errorWithThrowable("DESEncoder", "encode failed(UnsupportedEncodingException)", e);
				} catch (IllegalBlockSizeException e) {
					Logger.errorWithThrowable("DESEncoder", "encode failed(IllegalBlockSizeException)", e);
				} catch (BadPaddingException e) {
					Logger.errorWithThrowable("DESEncoder", "encode failed(BadPaddingException)", e);
				}
			}
		}

		return encryptBytes;
	}
	
	/**
	 * Null or empty input yields "". Otherwise the result is decrypt's, which may be null.
	 */
	public static String decryptFromBase64(String base64, String key) throws UnsupportedEncodingException {
		String data = "";
		
		if (!StringUtils.isEmpty(base64)) {
			byte[] b64bytes = base64.getBytes("UTF-8");
			byte[] encryptBytes = Base64Utils.decode(b64bytes);
			data = DesUtils.decrypt(encryptBytes, key);
		}
		
		return data;
	}
}
