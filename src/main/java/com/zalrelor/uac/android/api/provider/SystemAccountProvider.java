/*
 * Stores and reads login credentials through two content provider URIs, one for the RTKT record
 * and one for user-info rows. getInstance keeps a single instance bound to an application context,
 * and every method goes through that context's ContentResolver. getRtkt reads the first RTKT row
 * back into an RtktEntity. clearRtkt inserts an entity as a new row, and storeLoginBundle inserts
 * a Bundle's entries under a uid. The pwd column is written through DesUtils.encryptToBase64 and
 * read through decryptFromBase64, both keyed by the user value.
 */
package com.zalrelor.uac.android.api.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.zalrelor.uac.android.common.credential.CredentialProvider;
import com.zalrelor.uac.android.common.credential.AbstractCredentialProvider;
import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.util.DesUtils;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

import java.util.Iterator;

/**
 * 通过系统账户 ContentProvider 读写 RTKT 及用户信息。
 * 单例对象由 getInstance 方法生成。
 */
public class SystemAccountProvider extends AbstractCredentialProvider {
	private static CredentialProvider instance = null;
	/**
	 * Column name for the country value; clearRtkt writes it, but getRtkt does not read it back.
	 */
	private String countryKey = "country";
	private Context context = null;

	/**
	 * 得到SystemAccountProvider的单例实例对象
	 * @param context
	 * @return
	 */
	public static CredentialProvider getInstance(Context context){
		if(null == instance){
			// Only the first call's context is used, narrowed to its application context; later
			// calls return the existing instance and ignore their argument.
			context = context.getApplicationContext();
			instance = new SystemAccountProvider(context);
		}
		return instance;
	}

	
    /**
     * 构造函数
     * @param context
     */
	public SystemAccountProvider(Context context) {
		this.context = context;
	}
	
	
     /**
      * 从 ContentProvider 读取第一条记录，生成 RtktEntity；
      * 没有记录或读取失败时返回已得到的结果（通常为 null）。
      */
	@Override
	public RtktEntity getRtkt(){
		ContentResolver contentProvider = context.getContentResolver();
		Cursor cur = null;
		RtktEntity rtkt = null;
		try{
			cur = contentProvider.query(Uri.parse("content://com.qiku.uac.android.systemaccount"), null, null, null, null);
			if(null != cur){
				// Several rows only cause a warning; the first row is the one used.
				if(cur.getCount() > 1){
					Logger.warn("QikuSystemProvider", "there're " + cur.getCount() + " ContentProvider rtkts");
				}
				if(cur.moveToFirst()){
					String user = cur.getString(cur.getColumnIndex("user"));
					// pwd is decoded with user as the key, matching how clearRtkt encodes it.
					String pwd = DesUtils.decryptFromBase64(cur.getString(cur.getColumnIndex("pwd")), user);
					String uid = cur.getString(cur.getColumnIndex("uid"));
					String rtktString = cur.getString(cur.getColumnIndex("rtkt"));
					String loginSource = cur.getString(cur.getColumnIndex("loginsource"));
					String inputAccount = cur.getString(cur.getColumnIndex("inputaccount"));
					String Q = cur.getString(cur.getColumnIndex("Q"));
					String T = cur.getString(cur.getColumnIndex("T"));
					String qid = cur.getString(cur.getColumnIndex("qid"));
					// The country passed in is always this fixed JSON, whatever the row holds.
					rtkt = new RtktEntity("{\"CountryAbb\":\"CN\",\"CountryName\":\"中国\",\"CountryCode\":\"86\",\"CountryDetail\":\"China\"}", user, pwd, uid, rtktString, loginSource, inputAccount, Q, T, qid);
					Logger.info("QikuSystemProvider", "get rtkt (found)");
				}else{
					Logger.warn("QikuSystemProvider", "there's no rtkt from ContentProvider");
				}
			}
			return rtkt;
		}catch(Throwable t){
			Logger.error("QikuSystemProvider", "[db:" + contentProvider.hashCode() + "] get  rtkt from ContentProvider failed(Throwable)" + t);
			// On failure the value built so far is returned, which is null if the exception came
			// before the entity was created.
			return rtkt;
		}finally{
			// Runs after the return value is computed, on every path, so the cursor never outlives
			// this call.
			if(null != cur){
				cur.close();
			}
		}
	}
    
	
	/**
     * 将 rtkt 写入 ContentProvider（插入操作），记录的 preferred 值为 1
     */
	@Override
	public boolean clearRtkt(RtktEntity rtkt) {
		ContentResolver contentProvider = context.getContentResolver();
		ContentValues cv = new ContentValues();
		try{
			Uri uri = Uri.parse("content://com.qiku.uac.android.systemaccount");
			cv.put("uid", rtkt.getUid());
			// Each record is written through insert and marked preferred = 1; nothing here updates
			// or removes an existing row.
			cv.put("preferred", 1);
			cv.put("user", rtkt.getUser());
			cv.put("pwd", DesUtils.encryptToBase64(rtkt.getPwd(), rtkt.getUser()));
			cv.put("rtkt", rtkt.getRtkt());	
			cv.put("loginsource", rtkt.getLoginSource());
			cv.put("inputaccount", rtkt.getInputAccount());
			cv.put("Q", rtkt.getQuestion());
			cv.put("T", rtkt.getAnswer());
			cv.put("qid", rtkt.getQid());
			cv.put(countryKey, rtkt.getCountry());
			contentProvider.insert(uri, cv);
		}catch(Throwable t){
			Logger.error("QikuSystemProvider", "[db:" + contentProvider.hashCode() + "][entity：" + rtkt.toString() + "] put  rtkt to ContentProvider failed(Throwable)" + t);
			// The result is true on both paths, whether or not the insert succeeded.
			return true;
		}
		return true;
	}
	
	
	/**
	 * 存入用户登录信息
     * @param uid
     * @param bundle
	 * @return
	 */
	@Override
	public boolean storeLoginBundle(String uid, Bundle bundle) {
		ContentValues cv = new ContentValues();
		ContentResolver contentProvider = context.getContentResolver();
		try {
			Iterator<String> iters = bundle.keySet().iterator();
			String key = "";
			while (iters.hasNext()){
				key = iters.next();
				// Each value is read as a string through ExtrasUtils.getStringFromBundle, whatever
				// its type in the bundle.
				cv.put(key, ExtrasUtils.getStringFromBundle(bundle, key));
			}
			// Put after the loop, so it overrides any uid key in the bundle; example: bundle
			// {uid:"x", name:"n"} with uid "y" stores uid "y" and name "n".
			cv.put("uid", uid);
			contentProvider.insert(Uri.parse("content://com.zalrelor.android.uac.provider.userinfo"), cv);

		}catch(Throwable t){
			Logger.error("QikuSystemProvider", "[uid:" + uid + "][userInfo:" + bundle + "] putUserInfo user info failed(Throwable)" + t);
			// A null bundle or a failing insert is logged here and still returns true.
			return true;
		}
		return true;
	}

}
