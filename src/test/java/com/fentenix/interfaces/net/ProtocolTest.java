/*
 * Covers both halves of reading a server answer. The first test seals a JSON body as sign, '#',
 * body with Decryptor, then checks that SignedResponseParser returns the body only when the sign
 * matches and returns RetCode 1002 otherwise. The second test feeds a plain session answer to
 * AccountOrderResponse.create and checks the nested beans it fills.
 */
package com.fentenix.interfaces.net;

import static org.junit.Assert.assertEquals;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.crypto.Decryptor;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.interfaces.response.AccountOrderResponse;
import com.fentenix.util.Signer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	@Test
	public void sealedAnswerOpensOnlyWithItsSign() throws Exception {
		DeviceInfo.getInstance().setContext(RuntimeEnvironment.getApplication());
		String json = "{\"RetCode\":0,\"ErrMsg\":\"\"}";
		Decryptor crypto = new Decryptor();
		// The ciphertext is the AES_DATA entry of what encrypt returns.
		String good = (String) crypto.encrypt(Signer.sign(json) + "#" + json).get("AES_DATA");
		String bad = (String) crypto.encrypt("0123#" + json).get("AES_DATA");
		assertEquals(0, new SignedResponseParser().parse(good).getInt("RetCode"));
		assertEquals(1002, new SignedResponseParser().parse(bad).getInt("RetCode"));
	}

	@Test
	public void sessionAnswerParsesIntoTypedBeans() throws Exception {
		JSONObject json = new JSONObject("{\"RetCode\":0,\"ErrMsg\":\"\",\"Body\":{"
				+ "\"AccountInfo\":{\"AccountID\":\"a1\",\"PayItems\":[{\"ItemType\":10,\"ItemValue\":\"7\"}]},"
				+ "\"OrderInfo\":{\"PayTypes\":[{\"ID\":403,\"Ratio\":100}],\"ChannelOption\":{\"Ratio\":600,\"FeeID\":\"f\"}},"
				+ "\"User\":{\"LoginToken\":\"tk\",\"VoExpire\":5},\"RechrTypeList\":[{\"id\":4}]}}");
		AccountOrderResponse resp = (AccountOrderResponse) AccountOrderResponse.create(AccountOrderResponse.class, json);
		assertEquals(0, resp.getParams().retCode);
		assertEquals("a1", resp.accountInfo.accountId);
		// OrderMessage is absent from the JSON, yet the field comes back as an empty string rather
		// than null.
		assertEquals("", resp.accountInfo.orderMessage);
		assertEquals(10, resp.accountInfo.payItems[0].itemType);
		PayType[] types = resp.getOrderInfo().payTypes;
		assertEquals(403, types[0].id);
		assertEquals(600, resp.getOrderInfo().channelOption.ratio);
		assertEquals("tk", resp.user.loginToken);
		assertEquals(5L, resp.user.voExpire);
		// RechrTypeList uses a lower-case id key, unlike the ID key of PayTypes.
		assertEquals(4, resp.rechargeTypes[0].id);
	}
}
