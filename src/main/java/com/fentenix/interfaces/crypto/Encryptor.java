/*
 * Turns request JSON into the fields that are sent.
 */
package com.fentenix.interfaces.crypto;

import java.util.Map;

// 请求加密：返回 AES_DATA（数据密文）与 RSA_DATA（会话密钥密文）
public interface Encryptor {
	public Map encrypt(String json) throws Exception;
}
