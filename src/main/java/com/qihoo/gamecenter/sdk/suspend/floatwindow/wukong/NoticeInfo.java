/*
 * Parses a notice list response and decides whether a notice should be shown. parse fills one
 * reused NoticeInfo with each array item and stops at the first one for which isShowable is true;
 * if none qualifies, the last item parsed is returned. Time checks use compareDays at minute
 * precision. isShowable and isActive also both require that FloatSettingsHelper does not report
 * the id as clicked.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;

/**
 * 获取浮标窗口提示信息返回结构体
 * 
 * <pre>
	{
	  "errno": 0, //错误码：0表示正常，其他表示异常
	  "data":{
	    "notice":[//弹窗列表
	  	    {
	  	      "id": "10",    //每个弹窗array的唯一标识
		      "img": "...",//弹层图片的url
		      "stime": "2014-05-19 00:00:00", //展示开始时间
		      "etime": "2014-05-19 23:59:59"  //展示结束时间
	  	    }
	      ]
	  	}
	  }	
 * </pre> 
 */
public class NoticeInfo {
	/**
	 * Stays -1 unless the response has an errno; notices are read only when it is 0.
	 */
	public int errno = -1;
	public int id = -1;
	public String imageUrl;
	public String startTime;
	public String endTime;
	public Date startDate;
	public Date endDate;

	@SuppressLint("SimpleDateFormat")
	public static NoticeInfo parse(final Context context, final String contentString) {
		if (context == null || TextUtils.isEmpty(contentString))
			return null;

		NoticeInfo result = null;
		try {
			JSONObject json = new JSONObject(contentString);

			NoticeInfo ret = new NoticeInfo();

			ret.errno = json.optInt("errno", -1);

			if (ret.errno == 0) {
				JSONObject dataObj = json.getJSONObject("data");
				if (dataObj == null)
					return null;

				JSONArray noticeArray = dataObj.getJSONArray("notice");
				if (noticeArray != null) {
					int num = noticeArray.length();
					for (int i = 0; i < num; ++i) {
						JSONObject itemObj = noticeArray.getJSONObject(i);
						if (itemObj != null) {

							// optInt gives 0 for a missing id; a missing stime or etime becomes an
							// empty string, which formatter.parse rejects by throwing, so the
							// whole parse returns null.
							ret.id = itemObj.optInt("id");
							ret.imageUrl = itemObj.optString("img");
							ret.startTime = itemObj.optString("stime");
							ret.endTime = itemObj.optString("etime");
							// Uses the default time zone, so stime and etime are read as local
							// times.
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							ret.startDate = formatter.parse(ret.startTime);
							ret.endDate = formatter.parse(ret.endTime);

							if (ret.isShowable(context)) {
								result = ret;
								break;
							}
						}
					}
				}
			}

			// Also reached for a nonzero errno or an empty notice array, which returns an object
			// whose id is still -1.
			if (result == null)
				result = ret;
		} catch (Throwable e) {
			SdkLogger.error("WuKongInfoRequest", "parse error", e.getLocalizedMessage());
		}
		return result;
	}
	
	/**
	 * Zeroes seconds and milliseconds first, so 10:00:45 against 10:00:10 gives 0. Returns 1 if
	 * date1 is later and -1 if it is earlier. A null date gives 0, so it passes both the >= 0 and
	 * <= 0 checks.
	 */
	protected int compareDays(Date date1, Date date2) {
		if(date1 == null || date2 == null)
			return 0;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long t1 = cal.getTimeInMillis();
		
		cal = Calendar.getInstance();
		cal.setTime(date2);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long t2 = cal.getTimeInMillis();
		
		if(t1 == t2) {
			return 0;
		}
		else if(t1 > t2) {
			return 1;
		}
		
		return -1;
	}
	
	@SuppressLint("DefaultLocale")
	protected String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January (0) prints as 01.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		int ms = cal.get(Calendar.MILLISECOND);

		return String.format("%04d-%02d-%02d %02d:%02d:%02d:%03d", year, month, day, hour, minute, sec, ms);
	}

	public void logInfo(Context context) {
		if (context == null)
			return;

		String msg = "";
		msg += "now=" + formatDate(new Date(System.currentTimeMillis())) + "\n";
		msg += "id=" + id + ", img=" + imageUrl + ", stime=" + formatDate(startDate) + ", etime=" + formatDate(endDate)
				+ ", clicked=" + FloatSettingsHelper.isNoticeClicked(context, id);

		SdkLogger.debug("WuKongInfoRequest", msg);
	}

	public boolean isShowable(Context context) {
		if (context == null)
			return false;

		logInfo(context);

		Date now = new Date(System.currentTimeMillis());
		
		// Unlike isActive, start is checked only against end, so a notice whose start is still in
		// the future can qualify.
		return compareDays(endDate, startDate) >= 0 && compareDays(endDate, now) >= 0 && 
				!FloatSettingsHelper.isNoticeClicked(context, id);
	}
	
	public boolean isActive(Context context) {
		if (context == null)
			return false;
		
		Date now = new Date(System.currentTimeMillis());
		
		return compareDays(startDate, now) <= 0 && compareDays(endDate, now) >= 0 && 
				!FloatSettingsHelper.isNoticeClicked(context, id);
	}
}
