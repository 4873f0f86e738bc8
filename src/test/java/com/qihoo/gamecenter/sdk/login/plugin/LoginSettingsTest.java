/*
 * Checks two login-plugin settings. ZalreLorChannels reads a JSON array of channel names from the
 * zalrelor_config preferences once and keeps it in a static cache. ProfileUtils builds an
 * account-info URL signed with an MD5 over its parameters.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.zalrelor.ZalreLorChannels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Clears the static cache so that the next getChannels reads the preferences again;
	 * ZalreLorLoginTest calls it too.
	 */
	public static void forgetChannels() throws Exception {
		Field cache = ZalreLorChannels.class.getDeclaredField("channels");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	@Test
	public void channelsComeFromTheStoredConfigOncePerProcess() throws Exception {
		forgetChannels();
		context.getSharedPreferences("zalrelor_config", Context.MODE_PRIVATE).edit()
				.putString("channels", "[\"a\",\"\",\"b\",\"a\"]").commit();
		// The empty name and the duplicate "a" are dropped.
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), ZalreLorChannels.getChannels(context));
		context.getSharedPreferences("zalrelor_config", Context.MODE_PRIVATE).edit()
				.putString("channels", "[\"c\"]").commit();
		// The new stored value is ignored because the first read is cached.
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), ZalreLorChannels.getChannels(context));

		forgetChannels();
		context.getSharedPreferences("zalrelor_config", Context.MODE_PRIVATE).edit()
				.putString("channels", "not json").commit();
		// Text that is not a JSON array gives an empty set, not an error.
		assertTrue(ZalreLorChannels.getChannels(context).isEmpty());
		forgetChannels();
	}

	@Test
	public void accountInfoUrlIsSignedOverItsSortedParameters() throws Exception {
		System.setProperty("server.login", "http://127.0.0.1:1");
		Uri url = Uri.parse(ProfileUtils.getAccountInfoUrl(context, "u@x", "m", null));
		assertEquals("127.0.0.1", url.getHost());
		assertEquals("CommonAccount.getAccountInfo", url.getQueryParameter("method"));
		assertEquals("u@x", url.getQueryParameter("account"));
		assertEquals("m", url.getQueryParameter("head_type"));
		// The parameters are sorted by name and each is written as key=value followed by &. This
		// includes fields and sec_fields, which the call did not pass; sig itself is left out.
		String plain = "account=u@x&fields=nickname,head_pic&head_type=m&method=CommonAccount.getAccountInfo&sec_fields=secmobile&";
		// %032x gives the lowercase hex digest padded to 32 digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
		assertEquals(md5, url.getQueryParameter("sig"));
	}
}
