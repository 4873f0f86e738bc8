/*
 * MD5 digests and SHA1withRSA checks of UTF-8 text. sign gives lower-case hex and is used for
 * signing request bodies. verify takes a Base64 X.509 public key and a Base64 signature.
 */
package com.fentenix.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Signer {
	// 报文摘要（MD5，十六进制）
	public static String sign(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// & 0xff makes each byte unsigned before formatting, so -1 gives "ff" and not a
				// negative number. MD5's 16 bytes become 32 hex characters.
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure becomes an unchecked IllegalStateException, so callers never see a
			// checked exception from sign.
			throw new IllegalStateException(e);
		}
	}

	// RSA 验签（SHA1withRSA），公钥与签名均为 Base64
	public static boolean verify(String data, String publicKey, String sign) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
		// A malformed key throws InvalidKeySpecException instead of returning false. Only a
		// signature that does not match gives false.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(key);
		signature.update(data.getBytes("UTF-8"));
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}
}
