/*
 * A process-wide store of protocol keys. It holds a random 16-byte AES session key created once
 * per process, which Decryptor uses to encrypt requests and decrypt replies. It also holds the
 * server's RSA public key, kept as Base64 text. It gives out a random alphanumeric generator and
 * fixed values for the retry count and key prefix.
 */
package com.fentenix.interfaces.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

/**
 * 协议密钥：服务端 RSA 公钥与本次运行的 AES 会话密钥。
 */
public class ProtocolKeys {
	/**
	 * These three constants are only declared here, for other classes to use.
	 */
	public static final String KEY_TOKEN_ID = "TokenID";
	public static final String KEY_SIM = "SIM";
	public static final String PREFS_NAME = "fentenix_token";

	private static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDqHlg8zUXhGfhqE9KCGgNkTmp6BJ5MURxLCeBrAA7DMTHID+hNFfqTLlvZsgQFS3ZVffSSZZxh6jUDzQbgA2j6U5wyWV4c82epxwr79hnq9oWFzp0LSYUxR+nZBk1Nsz+mTdwkgtctrox7kigqQoKOlxMFEMWsALLuluy+cIaLPwIDAQAB";
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static ProtocolKeys instance;
	private final SecureRandom random = new SecureRandom();
	/**
	 * 16 bytes makes this AES-128. The key is filled once in the constructor and never changed, so
	 * every request in a run shares it.
	 */
	private final byte[] sessionKey = new byte[16];

	private ProtocolKeys() {
		random.nextBytes(sessionKey);
	}

	public static synchronized ProtocolKeys getInstance() {
		if (instance == null) {
			instance = new ProtocolKeys();
		}
		return instance;
	}

	public int getRetryCount() {
		return 3;
	}

	public String getKeyPrefix() {
		return "01";
	}

	/**
	 * Each character is drawn uniformly from the 62 characters in CHARS, so a length of 8 gives 8
	 * such characters. A length of 0 gives an empty string.
	 */
	public String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * The array itself is returned, not a copy, so a caller that changes it changes the key for
	 * every later request.
	 */
	byte[] getSessionKey() {
		return sessionKey;
	}

	PublicKey getServerKey() throws Exception {
		// The DER key is decoded and parsed on every call, and nothing is cached.
		byte[] der = Base64.decode(SERVER_PUBLIC_KEY, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}
}
