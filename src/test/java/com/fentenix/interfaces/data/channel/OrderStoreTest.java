/*
 * Feeds one OrderInfo into the PayChannelManager singleton and checks which pay types it keeps and
 * what it derives from an AccountInfo's pay items. resetInstance runs first so that state from
 * other tests cannot leak into the singleton.
 */
package com.fentenix.interfaces.data.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.net.protocol.model.AccountInfo;
import com.fentenix.interfaces.net.protocol.model.ChannelOption;
import com.fentenix.interfaces.net.protocol.model.OrderInfo;
import com.fentenix.interfaces.net.protocol.model.PayItem;
import com.fentenix.interfaces.net.protocol.model.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderStoreTest {
	/**
	 * Builds a PayType whose ratio acts as a percentage of the channel ratio, as calcRate shows
	 * below.
	 */
	private static PayType type(int id, int ratio, int minAmount) {
		PayType t = new PayType();
		t.id = id;
		t.ratio = ratio;
		t.minAmount = minAmount;
		return t;
	}

	private static PayItem item(int type, String value) {
		PayItem i = new PayItem();
		i.itemType = type;
		i.itemValue = value;
		return i;
	}

	@Test
	public void typesAreKeptByAmountAndCardsByBindId() {
		DeviceInfo.getInstance().setContext(RuntimeEnvironment.getApplication());
		PayChannelManager.resetInstance();
		PayChannelManager store = PayChannelManager.getInstance();
		OrderInfo info = new OrderInfo();
		info.channelOption = new ChannelOption();
		info.channelOption.ratio = 600;
		PayType cheap = type(403, 100, 600);
		info.payTypes = new PayType[] { type(4, 50, 500), cheap };
		store.setPayChannelInfo(info);
		store.setPayInfo(info);
		// 600 x 50% = 300 falls short of 500; 600 x 100% = 600 is kept
		assertEquals(1, store.getAvailableTypes().size());
		assertSame(cheap, store.getAvailableTypes().get(0));
		// calcRate still works on the type that was filtered out: 600 * 50 / 100 = 300.
		assertEquals(300, store.calcRate(info.payTypes[0]));

		AccountInfo account = new AccountInfo();
		account.orderMessage = "pending";
		// Only the type-10 item's value, 42, becomes the selected id; the type-20 item holds a
		// comma-separated value and does not change it.
		account.payItems = new PayItem[] { item(20, "b1,Bank,1,6222021234"), item(10, "42") };
		store.setOrderInfo(account);
		assertEquals(42, store.getSelectedId());
		assertEquals("pending", store.getOrderMessage());
	}
}
