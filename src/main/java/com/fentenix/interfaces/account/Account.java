/*
 * Holds one saved login record and converts it to and from a flat JSON object, so that
 * AccountManager can store a list of them and rebuild it later. The string setters, apart from
 * setTimeMillions, ignore null or empty input, so a blank update keeps the value already held.
 * toJson leaves out empty strings and zero expiries. fromJson skips absent keys, so a round trip
 * keeps each omitted field at its default.
 */
package com.fentenix.interfaces.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {
  private static final String TAG = Account.class.getSimpleName();
  private int limit = 100;
  private String username = "";
  private String userDc = "";
  private String loginToken = "";
  private String userId = "";
  /**
   * Holds a millisecond timestamp as decimal text. AccountComparator parses it to order accounts,
   * and text that is not a number sorts as 0.
   */
  private String timeMillions = "";
  private String password = "";
  private long voExpire = 0;
  private long tExpire = 0;
  /**
   * AccountManager.loadAccounts reads this flag and throws away the whole stored list if any
   * rebuilt account has it set.
   */
  boolean invalid = false;
  
  private Context context;

  public Account(Context context) {
    this.context = context;
  }

  /**
   * Key names are case-sensitive and must match those read in fromJson. For example, username "a"
   * with voExpire 0 and every other field empty gives {"username":"a"}, with no VoExpire key.
   */
  public JSONObject toJson() throws JSONException {
    final JSONObject json = new JSONObject();
    if (!TextUtils.isEmpty(username)) {
      json.put("username", username);
    }
    if (!TextUtils.isEmpty(userDc)) {
      json.put("userdc", userDc);
    }
    if (!TextUtils.isEmpty(timeMillions)) {
      json.put("timemillions", timeMillions);
    }
    if (!TextUtils.isEmpty(loginToken)) {
      json.put("LoginToken", loginToken);
    }
    if(voExpire != 0) {
      json.put("VoExpire", voExpire);
    }
    if(tExpire != 0) {
      json.put("TExpire", tExpire);
    }
    if(!TextUtils.isEmpty(userId)) {
      json.put("UserID", userId);
    }
    return json;
  }

  /**
   * Unlike the string setters there is no guard here, so 0 is stored, and toJson then omits the
   * key.
   */
  public void setVoExpire(long voExpire) {
    this.voExpire = voExpire;
  }

  public void setUsername(String username) {
    if(!TextUtils.isEmpty(username)) {
      this.username = username;
    }
  }
  
  /**
   * A null argument leaves the account unchanged, and a missing or JSON-null key keeps the current
   * value. getString and getLong throw JSONException when a value cannot be converted, for example
   * "VoExpire":"abc".
   */
  public void fromJson(JSONObject json) throws JSONException {
    if (json != null) {
        if(!json.isNull("username")) {
          this.username = json.getString("username");
        }
        if(!json.isNull("userdc")) {
          this.userDc = json.getString("userdc");
        }
        if(!json.isNull("timemillions")) {
          this.timeMillions = json.getString("timemillions");
        }
        if(!json.isNull("LoginToken")) {
          this.loginToken = json.getString("LoginToken");
        }
        if(!json.isNull("VoExpire")) {
          this.voExpire = json.getLong("VoExpire");
        }
        if(!json.isNull("TExpire")) {
          this.tExpire = json.getLong("TExpire");
        }
        if(!json.isNull("UserID")) {
          this.userId = json.getString("UserID");
        }

    }
  }

  public String getPassword() {
    return password;
  }

  public String getUsername() {
    return username;
  }

  public void setTExpire(long tExpire) {
    this.tExpire = tExpire;
  }

  public void setUserDc(String userDc) {
    if(!TextUtils.isEmpty(userDc)) {
      this.userDc = userDc;
    }
  }

  public String getUserDc() {
    return userDc;
  }

  public void setLoginToken(String loginToken) {
    if(!TextUtils.isEmpty(loginToken)) {
      this.loginToken = loginToken;
    }
  }

  public String getLoginToken() {
    return loginToken;
  }

  public void setUserId(String userId) {
    if(!TextUtils.isEmpty(userId)) {
      this.userId = userId;
    }
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Stores any value, null and empty included, unlike the other string setters.
   */
  public void setTimeMillions(String timeMillions) {
    this.timeMillions = timeMillions;
  }

  public String getTimeMillions() {
    return timeMillions;
  }
}
