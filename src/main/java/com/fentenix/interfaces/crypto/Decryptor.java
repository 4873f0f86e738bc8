/*
 * Builds the encrypted request map and decrypts replies with one per-run AES session key from
 * ProtocolKeys. A request has two parts: the JSON encrypted with AES, and the raw session key
 * encrypted with the server's RSA public key. Since the key lives only in this process's
 * ProtocolKeys, a reply can only be decrypted by the process that sent the request.
 */
package com.fentenix.interfaces.crypto;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求用会话密钥 AES 加密、会话密钥用服务端公钥 RSA 加密；应答用同一会话密钥解密。
 */
public class Decryptor implements Encryptor {

	@Override
	public Map encrypt(String json) throws Exception {
		ProtocolKeys keys = ProtocolKeys.getInstance();
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys.getSessionKey(), "AES"));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, keys.getServerKey());
		Map result = new HashMap();
		result.put("AES_DATA", Base64.encodeToString(aes.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP));
		// RSA encrypts the 16 raw key bytes, not the Base64 text, and Base64.NO_WRAP keeps both
		// values on one line.
		result.put("RSA_DATA", Base64.encodeToString(rsa.doFinal(keys.getSessionKey()), Base64.NO_WRAP));
		return result;
	}

	public String decrypt(String data) {
		try {
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ProtocolKeys.getInstance().getSessionKey(), "AES"));
			// The input is decoded with Base64.DEFAULT, which accepts line breaks. Any error, such
			// as a bad Base64 string, bad padding or a wrong key, is rethrown unchecked as
			// IllegalStateException.
			return new String(aes.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException("decrypt failed", e);
		}
	}
}
