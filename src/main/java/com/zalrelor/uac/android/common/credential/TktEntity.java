/*
 * Holds a per-user login ticket and converts it to and from JSON. fromJson rebuilds an entity from
 * stored text, filling defaults for missing optional keys. isValid checks the fields a ticket
 * needs, and toString writes the JSON that fromJson reads back.
 */
package com.zalrelor.uac.android.common.credential;

import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TktEntity {
	private String uid = null;
	private String tkt = null;
	private String account = null;
	private String loginSource = null;
	private String inputAccount = null;
	private String question = null;
	private String answer = null;
	private String qid = null;
	private String country = null;

	public TktEntity(String country, String uid, String tkt, String account, String loginSource, String inputAccount, String question, String answer,
			String qid) {
		this.country = country;
		this.uid = uid;
		this.tkt = tkt;
		this.account = account;
		this.loginSource = loginSource;
		this.inputAccount = inputAccount;
		this.question = question;
		this.answer = answer;
		this.qid = qid;
	}

	/**
	 * uid, tkt and account are read with getString, which throws when a key is absent. A JSON
	 * missing any of them is therefore logged and gives null, never a partial entity. Empty or
	 * null input also gives null.
	 */
	public static TktEntity fromJson(String json) {
		TktEntity entity = null;

		try {
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				String uid = jsonObject.getString("uid");
				String tkt = jsonObject.getString("tkt");
				String user = jsonObject.getString("account");
				// Optional keys fall back to defaults: loginsource to qiku, inputaccount to the
				// account value, and Q, T, qid and country to empty strings. For example,
				// {"uid":"1","tkt":"t","account":"a"} yields loginSource qiku and inputAccount a.
				String loginSource = jsonObject.has("loginsource") ? jsonObject.getString("loginsource") : "qiku";
				String inputAccount = jsonObject.has("inputaccount") ? jsonObject.getString("inputaccount") : user;//default:user
				String q = jsonObject.has("Q") ? jsonObject.getString("Q") : "";
				String a = jsonObject.has("T") ? jsonObject.getString("T") : "";
				String qid = jsonObject.has("qid") ? jsonObject.getString("qid") : "";
				String country = jsonObject.has("country") ? jsonObject.getString("country") : "";
				entity = new TktEntity(country, uid, tkt, user, loginSource, inputAccount, q , a, qid);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "[json: " + json
					+ "] parse json failed(JSONException)", e);
		} catch (Throwable t) {
			Logger.errorWithThrowable("TKTEntity", "[json: " + json
					+ "] parse json failed(Throwable)", t);
		}

		return entity;
	}

	/**
	 * A ticket is usable only when it is non-null and tkt, account and uid are all non-blank. The
	 * optional fields are ignored.
	 */
	public static boolean isValid(TktEntity tkt) {
		return (tkt != null && !StringUtils.isBlank(tkt.getTkt())
				&& !StringUtils.isBlank(tkt.getAccount()) && !StringUtils.isBlank(tkt.getUid()));
	}

	public String getAccount() {
		return account;
	}

	public String getUid() {
		return uid;
	}

	public String getTkt() {
		return tkt;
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
	
	public String getCountry(){return country;};
	
	public String getAnswer() {
		return answer;
	}
	
	public String getQid() {
		return qid;
	}

	/**
	 * The required fields uid, tkt and account are left out when empty, and fromJson on such
	 * output then gives null. Each put has its own try block, so one failure does not drop later
	 * keys.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();

		try {
			if (!StringUtils.isEmpty(this.uid)) {
				json.put("uid", this.uid);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put uid(" + this.uid + ") failed(JSONException)",
					e);
		}
		try {
			if (!StringUtils.isEmpty(this.tkt)) {
				json.put("tkt", this.tkt);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put tkt(" + this.tkt + ") failed(JSONException)",
					e);
		}

		try {
			if (!StringUtils.isEmpty(this.account)) {
				json.put("account", this.account);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put account(" + this.account + ") failed(JSONException)",
					e);
		}
		// An empty optional field is replaced by a single space on the object itself before the
		// put. It is then written as that space rather than skipped, and getters called afterwards
		// return the space instead of null or empty.
		try {
			if (StringUtils.isEmpty(this.question))
				question = " ";
			if (!StringUtils.isEmpty(this.question)) {
				json.put("Q", this.question);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put Q(" + this.question
					+ ") failed(JSONException)", e);
		}
		try {
			if (StringUtils.isEmpty(this.answer))
				answer = " ";
			if (!StringUtils.isEmpty(this.answer)) {
				json.put("T", this.answer);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put T(" + this.answer
					+ ") failed(JSONException)", e);
		}
		// loginSource, inputAccount, qid and country follow the same rule. After a round trip
		// through fromJson, any of them that was empty comes back as a space, not as the qiku or
		// account defaults.
		try {
			if (StringUtils.isEmpty(this.loginSource))
				this.loginSource = " ";
			if (!StringUtils.isEmpty(this.loginSource)) {
				json.put("loginsource", this.loginSource);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put loginsource(" + this.loginSource + ") failed(JSONException)",
					e);
		}
		try {
			if (StringUtils.isEmpty(this.inputAccount))
				this.inputAccount = " ";
			if (!StringUtils.isEmpty(this.inputAccount)) {
				json.put("inputaccount", this.inputAccount);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put inputaccount(" + this.inputAccount + ") failed(JSONException)",
					e);
		}
		try {
			if (StringUtils.isEmpty(this.qid))
				this.qid = " ";
			if (!StringUtils.isEmpty(this.qid)) {
				json.put("qid", this.qid);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put qid(" + this.qid + ") failed(JSONException)",
					e);
		}
		try {
			if (StringUtils.isEmpty(this.country))
				this.country = " ";
			if (!StringUtils.isEmpty(this.country)) {
				json.put("country", this.country);
			}
		} catch (JSONException e) {
			Logger.errorWithThrowable("TKTEntity", "put country(" + this.country + ") failed(JSONException)",
					e);
		}

		return json.toString();
	}
}
