/*
 * Checks that accounts and client config saved through AccountManager and ConfigManager are read
 * back after the in-memory state is reset, and that login tokens are not written to a mounted
 * external card. reset plays the part of a restart, and loadAccounts must be called before a
 * current account exists again.
 */
package com.fentenix.interfaces.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.net.protocol.model.AccountParams;
import com.fentenix.interfaces.net.protocol.model.ClientCfg;
import com.fentenix.interfaces.net.protocol.model.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountsKeptTest {
	@Test
	public void accountsAndConfigOutliveARestart() {
		Context ctx = RuntimeEnvironment.getApplication();
		DeviceInfo.getInstance().setContext(ctx);
		AccountParams user = new AccountParams();
		user.username = "u1";
		user.loginToken = "tk1";
		user.userId = "id1";
		AccountManager.getInstance().addOrUpdateAccount(ctx, user);
		ClientCfg cfg = new ClientCfg();
		// Recharge options are kept as a dash-separated list; with minAmount 600 below, the
		// expected list drops 1 and keeps 6 and 30.
		cfg.rechargeList = "1-6-30";
		cfg.version = 7;
		ConfigManager.getInstance().saveConfig(cfg);

		AccountManager.getInstance().reset();
		// After reset nothing is current until loadAccounts reads the stored accounts back, here
		// exactly one.
		assertNull(AccountManager.getInstance().getCurrentAccount());
		assertEquals(1, AccountManager.getInstance().loadAccounts(ctx).size());
		Account account = AccountManager.getInstance().getCurrentAccount();
		assertEquals("u1", account.getUsername());
		assertEquals("tk1", account.getLoginToken());
		assertEquals("id1", account.getUserId());

		// The int version 7 is read back as the string "7".
		assertEquals("7", ConfigManager.getInstance().getVersion());
		PayType type = new PayType();
		type.minAmount = 600;
		assertEquals("[6, 30]", ConfigManager.getInstance().getRechargeOptions(type).toString());
	}

	@Test
	public void loginTokensStayOffAMountedCard() {
		// Mounting the shadow card makes the external path usable, so the missing token file shows
		// the manager chose not to write there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context ctx = RuntimeEnvironment.getApplication();
		AccountParams user = new AccountParams();
		user.username = "u2";
		user.loginToken = "tk2";
		AccountManager.getInstance().addOrUpdateAccount(ctx, user);
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".fentenix/.openid_v2").exists());

		AccountManager.getInstance().reset();
		// The token still survives the reset, so it is kept somewhere other than the card.
		AccountManager.getInstance().loadAccounts(ctx);
		assertEquals("tk2", AccountManager.getInstance().getCurrentAccount().getLoginToken());
	}
}
