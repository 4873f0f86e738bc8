/*
 * Holds a refresh-ticket login record: account identity, password, security question data and
 * country. There are no setters, so values stay as given at construction. isValid decides whether
 * a record is usable. toString turns the record into a JSON string, leaving out empty fields and
 * never writing the password itself.
 */
package com.zalrelor.uac.android.common.credential;

import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RtktEntity {
	private String user = null;
	private String pwd = null;
	private String uid = null;
	private String rtkt = null;
	private String loginSource = null;
	private String inputAccount = null;
	private String question = null;
	private String answer = null;
	private String qid = null;
	private String country = null;
 

	/**
	 * Arguments are stored as given, including null. Nothing is checked or defaulted here, so
	 * callers that need a usable record should pass it through isValid.
	 */
	public RtktEntity(String country, String user, String pwd, String uid, String rtkt,
			String loginSource, String inputAccount, String question,
			String answer, String qid) {
		this.country = country;
		this.user = user;
		this.pwd = pwd;
		this.uid = uid;
		this.rtkt = rtkt;
		this.loginSource = loginSource;
		this.inputAccount = inputAccount;
		this.question = question;
		this.answer = answer;
		this.qid = qid;
	}

	/**
	 * A record is usable only when it is non-null and uid, rtkt and user are all non-blank. pwd,
	 * country and the question fields play no part, so a record with a blank password still
	 * passes.
	 */
	public static boolean isValid(RtktEntity rtkt) {
		return (rtkt != null && !StringUtils.isBlank(rtkt.getUid())
				&& !StringUtils.isBlank(rtkt.getRtkt()) && !StringUtils.isBlank(rtkt.getUser()));
	}

	public String getUser() {
		return this.user;
	}

	public String getPwd() {
		return pwd;
	}
	
	public String getUid() {
		return this.uid;
	}

	public String getRtkt() {
		return this.rtkt;
	}

	public String getLoginSource() {
		return this.loginSource;
	}
	
	public String getInputAccount() {
		return this.inputAccount;
	}
	
	public String getQuestion(){
		return question;
	}

	public String getQid() {
		return qid;
	}
	
	public String getAnswer() {
		return answer;
	}
	
	public String getCountry() {
		return country;
	}

	/**
	 * Each field is added in its own try block, so one failing put does not drop the others. Empty
	 * fields are left out rather than written as empty strings. For example, a record with only
	 * user u1 and rtkt r1 set yields a JSON object with just the keys user and rtkt.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();

		try {
			if (!StringUtils.isEmpty(this.user)) {
				json.put("user", this.user);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put user(" + this.user + ") failed(JSONException)",
					e);
		}
		// When a password is present, the key pwd gets a fixed placeholder instead of the value,
		// so the output shows only that a password exists.
		try {
			if (!StringUtils.isEmpty(this.pwd)) {
				json.put("pwd", "...");
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put pwd(...) failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.uid)) {
				json.put("uid", this.uid);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put uid(" + this.uid + ") failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.rtkt)) {
				json.put("rtkt", this.rtkt);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put rtkt(" + this.rtkt + ") failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.loginSource)) {
				json.put("loginsource", this.loginSource);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put loginsource(" + this.loginSource + ") failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.inputAccount)) {
				json.put("inputaccount", this.inputAccount);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put inputaccount(" + this.inputAccount + ") failed(JSONException)",
					e);
		}
		// Question and answer go out under the short keys Q and T, the same keys TktEntity reads
		// and writes.
		try {
			if (!StringUtils.isEmpty(this.question)) {
				json.put("Q", this.question);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put Q(" + this.question + ") failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.answer)) {
				json.put("T", this.answer);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put T(" + this.answer + ") failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.qid)) {
				json.put("qid", this.qid);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put qid(" + this.qid + ") failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.country)) {
				json.put("country", this.country);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("RTKTEntity", "put country(" + this.country + ") failed(JSONException)",
					e);
		}

		return json.toString();
	}
}
