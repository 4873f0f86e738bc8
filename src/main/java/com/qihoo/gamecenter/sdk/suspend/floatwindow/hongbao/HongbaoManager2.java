/*
 * Fetches scheduled red-packet entries from the server and decides whether one is due.
 * fetchHongbaoAsync runs fetchHongbaoJson on a new thread and parses the decrypted JSON with
 * HongbaoResponse.parse. It then posts the result to the listener on the thread that called it.
 * Only entries whose stime parses are kept, and each is shifted by a random delay. Callers use
 * hasDueUnshown to learn whether any entry is still pending, and findDueUnshown to pick the one
 * whose minute matches now. Both skip ids that FloatSettingsHelper reports as already shown.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpRequest;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginConfig;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.utils.NameValue;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gamecenter.sdk.suspend.appcheck.FloatPlatformHelper;
import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*off*/
public class HongbaoManager2 {

	/**
	 * Parsed server reply. errno stays -1 unless parse read it. hongbaos holds HongbaoInfo entries
	 * in server order and is filled only when errno is 0.
	 */
	public static class HongbaoResponse {
		public int errno = -1;

		public ArrayList hongbaos = new ArrayList();

		public static class HongbaoInfo {
			public String id;

			public String stime;

			public Date date;

			public String msg;

			public String paramStr;

			/**
			 * Returns null for a null object, a missing or unparseable stime, or any thrown error,
			 * so the caller drops that entry. A missing id, msg or paramstr becomes an empty
			 * string.
			 */
			public static HongbaoInfo parse2(JSONObject jsonObject) {
				HongbaoInfo info = null;
				if (jsonObject != null) {
					try {
						info = new HongbaoInfo();
						info.id = jsonObject.optString("id", "");
						info.stime = jsonObject.optString("stime", "");
						info.msg = jsonObject.optString("msg", "");
						info.paramStr = jsonObject.optString("paramstr", "");
						info.date = HongbaoInfo.parseStimeWithRandomDelay(info.stime);
						if (info.date == null) {
							info = null;
						}
					} catch (Throwable e) {
						SdkLogger.error("HongbaoInfoRequest", "parse error", e.getLocalizedMessage());
						info = null;
					}
				}
				return info;
			}

			/**
			 * Parses stime as local yyyy-MM-dd HH:mm:ss and adds 5 to 25 whole minutes.
			 * Math.random() lies in [0,1), so 5 + r*21 lies in [5,26), and the cast truncates. For
			 * example, r = 0.5 gives 15.5, which becomes 15 minutes, or 900000 ms. An empty or
			 * unparseable string returns null, because parse throws before date is assigned.
			 */
			@SuppressLint("SimpleDateFormat")
			public static Date parseStimeWithRandomDelay(String strTime) {
				Date date = null;
				try {
					if (!TextUtils.isEmpty(strTime)) {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						date = format.parse(strTime);
						// 增加随机延迟5-25 mins
						int x = (int) (5.0f + Math.random() * 21.0f);
						long time = date.getTime() + x * 60 * 1000;
						date.setTime(time);
					}
				} catch (Throwable e) {
					SdkLogger.error("HongbaoInfoRequest", "getRandTime error ", e.getLocalizedMessage());
				}

				return date;
			}
		}

		/**
		 * 比较分钟大小
		 * 
		 * @param d1 日期
		 * @param d2 日期
		 * @return 比较结果：1、-1 或 0
		 */
		protected int compareMinutes(Date d1, Date d2) {
			// Seconds and milliseconds are zeroed on both sides. So 10:05:59 and 10:05:01 on the
			// same day compare as 0, while 10:06:00 against 10:05:59 gives 1.
			int ret;
			// 到分钟的精度
			Calendar c1 = Calendar.getInstance();
			c1.setTime(d1);
			c1.set(Calendar.SECOND, 0);
			c1.set(Calendar.MILLISECOND, 0);
			long time1 = c1.getTimeInMillis();

			Calendar c2 = Calendar.getInstance();
			c2.setTime(d2);
			c2.set(Calendar.SECOND, 0);
			c2.set(Calendar.MILLISECOND, 0);
			long time2 = c2.getTimeInMillis();

			if (time1 != time2) {
				ret = time1 > time2 ? 1 : -1;
			} else {
				ret = 0;
			}

			return ret;
		}

		/**
		 * Calendar months are 0-based, hence the +1. Fields are zero-padded, and milliseconds
		 * follow a colon after the seconds.
		 */
		@SuppressLint("DefaultLocale")
		protected String formatDate(Date date) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DAY_OF_MONTH);

			int h = cal.get(Calendar.HOUR_OF_DAY);
			int n = cal.get(Calendar.MINUTE);
			int s = cal.get(Calendar.SECOND);
			int ms = cal.get(Calendar.MILLISECOND);

			return String.format("%04d-%02d-%02d %02d:%02d:%02d:%03d", y, m, d, h, n, s, ms);
		}

		/**
		 * Writes one debug line per entry, including whether FloatSettingsHelper reports it as
		 * shown. A null context logs nothing.
		 */
		public void logHongbaos(Context context) {
			if (context != null) {
				String str = "now=" + formatDate(new Date(System.currentTimeMillis())) + "\n";
				java.util.Iterator<HongbaoInfo> it = hongbaos.iterator();
				while (it.hasNext()) {
					HongbaoInfo hb = it.next();
					str += "id=" + hb.id + ", mStime="+hb.stime+", mDate=" + formatDate(hb.date) + ", mMsg="+hb.msg+ ", mParamStr="
							+ hb.paramStr + ", haveshow=" + FloatSettingsHelper.isShown(context, hb.id) + "\n";
				}
				SdkLogger.debug("HongbaoInfoRequest", str);
			}
		}

		/**
		 * Returns the first entry in list order whose delayed time falls in the current minute and
		 * that is not marked shown. A caller that checks after that minute has passed gets null
		 * for that entry.
		 */
		public HongbaoInfo findDueUnshown(Context context) {
			HongbaoInfo info = null;
			if (context != null) {
				Date now = new Date(System.currentTimeMillis());
				java.util.Iterator<HongbaoInfo> it = hongbaos.iterator();
				while (it.hasNext()) {
					HongbaoInfo hb = it.next();
					int n = compareMinutes(hb.date, now);
					// 计划时间到了并且还没有显示过才显示
					if (n == 0 && !FloatSettingsHelper.isShown(context, hb.id)) {
						info = hb;
						break;
					}
				}
			}
			return info;
		}

		// 有计划显示并且还没有显示过才显示
		public boolean hasDueUnshown(Context context) {
			// Unlike findDueUnshown, this also accepts entries whose minute is still ahead (n >
			// 0), so it answers whether anything is left to wait for. It logs the full list first.
			boolean b = false;
			if (context != null) {
				logHongbaos(context);
				Date now = new Date(System.currentTimeMillis());
				java.util.Iterator<HongbaoInfo> it = hongbaos.iterator();
				while (it.hasNext()) {
					HongbaoInfo hb = it.next();
					int n = compareMinutes(hb.date, now);
					// 计划时间未过并且还没有显示过
					if (n >= 0 && !FloatSettingsHelper.isShown(context, hb.id)) {
						b = true;
						break;
					}
				}
			}

			return b;
		}

		/**
		 * Returns null for empty input or any JSON error, including a missing data or result field
		 * when errno is 0. A nonzero errno yields a response with that errno and an empty list.
		 * Entries that parse2 rejects are skipped rather than failing the whole reply.
		 */
		public static HongbaoResponse parse(String res) {
			HongbaoResponse resp = null;
			if (!TextUtils.isEmpty(res)) {
				try {
					JSONObject jsonObject = new JSONObject(res);
					resp = new HongbaoResponse();
					resp.errno = jsonObject.optInt("errno", -1);
					if (resp.errno == 0) {
						JSONObject joData = jsonObject.getJSONObject("data");
						if (joData == null) {
							return null;
						}
						JSONArray jar = joData.getJSONArray("result");
						if (jar != null) {
							int n = jar.length();
							for (int i = 0; i < n; i++) {
								JSONObject job = jar.getJSONObject(i);
								if (job != null) {
									HongbaoInfo info = HongbaoInfo.parse2(job);
									if (info != null) {
										resp.hongbaos.add(info);
									}
								}
							}
						}
					}
				} catch (Throwable e) {
					SdkLogger.error("HongbaoInfoRequest", "parse error", e.getLocalizedMessage());
					resp = null;
				}
			}
			return resp;
		}
	}

	// 请求结果回调
	public interface OnHongbaoListener {
		public void onResult(HongbaoResponse response);
	}

	/**
	 * Blocks until HttpRequest returns, which is why fetchHongbaoAsync calls it from a worker
	 * thread. Returns the decrypted body, or null when context is null or the request returns
	 * null.
	 */
	public static String fetchHongbaoJson(Context context) {
		String json = null;
		if (context != null) {
			List<NameValue> mUrlParas = new ArrayList<>();
			String appid = DensityUtil.getAppId(context);
			String nonce = LoginLauncher.randomNonce();
			mUrlParas.add(new NameValue("appid", appid));
			mUrlParas.add(new NameValue("nonce", nonce));

			List<NameValue> mSecureParas = new ArrayList<>();
			String access_token = LoginConfig.getAccessToken();
			mSecureParas.add(new NameValue("access_token", access_token));
			String sdk_version = LoginLauncher.sdkVersion();
			mSecureParas.add(new NameValue("sdkver", sdk_version));
			// The same skey is used to build the URL, to make the request and to decrypt the
			// reply, so all three steps must share this one generated value.
			String skey = LoginLauncher.generateKey();

			String secureUrl = LoginLauncher.buildUrl(FloatPlatformHelper.serverUrl("http://api.example/10/popup/cominghongbao?"), mUrlParas, mSecureParas,
					mSecureParas, skey);

			SdkLogger.debug("HongbaoInfoRequest", "getHongbaoInfosFromServer url = ", secureUrl);

			json = HttpRequest.request(context, secureUrl, skey);
			if (json != null) {
				json = LoginLauncher.decrypt(json, skey);
				SdkLogger.debug("HongbaoInfoRequest", "getHongbaoInfosFromServer ret = ", json);
			}
		}
		return json;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one. The listener then runs there, and may receive null when the request or parse
	 * failed. Returns true once the worker thread has started, not when a result arrives.
	 */
	public static boolean fetchHongbaoAsync(final Context context, final OnHongbaoListener listener) {
		boolean b = false;
		if (context != null) {
			final Handler handler = new Handler();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String json = fetchHongbaoJson(context);

					final HongbaoResponse response = HongbaoResponse.parse(json);

					handler.post(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.onResult(response);
							}
						}
					});
				}
			}).start();
			b = true;
		}
		return b;

	}

}
