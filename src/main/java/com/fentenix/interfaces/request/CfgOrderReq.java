/*
 * Builds a request carrying a merchant order number and, when one is given, the client's current
 * config version. wrapBody signs this body with a JsonSigner shared by all instances and puts the
 * signed object under bodyKey. addAuth sends a password login (LoginType 2 with name and password)
 * when the current account has a password, and otherwise sends only LoginType 100.
 */
package com.fentenix.interfaces.request;

import android.text.TextUtils;

import com.fentenix.interfaces.account.Account;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.interfaces.protocol.data.bean.JsonSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class CfgOrderReq extends BaseRequest {
    private final String tag = CfgOrderReq.class.getSimpleName();
    String cpOrder;// 商户订单号
    String cfgVersion = null;// 客户端当前配置信息版本

    /**
     * A null or empty cfgversion leaves cfgVersion null, so wrapBody then omits the CfgVersion
     * key.
     */
    public CfgOrderReq(String cpOrder, String cfgversion) {
        this.cpOrder = cpOrder;
        if (!TextUtils.isEmpty(cfgversion))
            this.cfgVersion = cfgversion;
    }

    @Override
    protected final JSONObject wrapBody(JSONObject data) {
        // With no envelope to fill, null is returned and no body is built.
        if (data == null)
            return null;
        JSONObject jBody = new JSONObject();
        try {
            jBody.put("CPOrder", cpOrder);
            if (!TextUtils.isEmpty(cfgVersion))
                jBody.put("CfgVersion", cfgVersion);
            // Signing runs after both fields are put, so the signed object contains them; the
            // signed result, not jBody, is what goes under bodyKey.
            JSONObject j = jsonSigner.sign(jBody);
            data.put(bodyKey, j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    static JsonSigner jsonSigner = new JsonSigner();

    @Override
    protected final JSONObject addAuth(JSONObject data) throws JSONException {

        Account account = AccountManager.getInstance().getCurrentAccount();
        String pwd = "";
        // No account gives an empty password, which leads to the LoginType 100 branch below.
        if (account == null) {
            pwd = "";
        } else {
            pwd = account.getPassword();
        }
        JSONObject authJSON = new JSONObject();
        // A non-empty pwd means account was non-null, so account.getUsername() below runs only
        // when an account exists.
        if (!TextUtils.isEmpty(pwd)) {
            authJSON.put("LoginType", 2);
            authJSON.put("LoginName", account.getUsername());
            authJSON.put("PassWord", pwd);
            return data.put("Auth", authJSON);
        }
        // This is the fallback for no account or an empty password: only LoginType is sent, with
        // no name or password.
        authJSON.put("LoginType", 100);
        return data.put("Auth", authJSON);
    }

}
