/*
 * Builds a payment request body from the pay type, pay info, fee point, amount, ignore-last flag,
 * pay password and transaction id. addAuth attaches a token-based Auth block (Token and UserID)
 * only when the current account has a login token. Unlike CfgOrderReq, this body is not signed,
 * and a missing token adds no Auth key at all.
 */
package com.fentenix.interfaces.request;

import android.text.TextUtils;

import com.fentenix.interfaces.account.Account;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderReq extends BaseRequest {
    private int payType; // 支付方式
    private String payInfo; // 支付类型子类
    private String feeId; // 计费点
    private int amount; // 购买货币金额
    private int ignoreLast; // 忽略上次支付缓存
    private String payPwd; // 支付密码
    private String transId; // 下单的id
    /**
     * -1 marks the value as not set; wrapBody sends PayByBind only when it holds another value.
     */
    private int payByBind = -1;// 是否用绑定去做支付

    public PayOrderReq(int payType, String payInfo, String feeId, int amount, int ignoreLast, String payPwd,
            String ptid) {
        this.payType = payType;
        this.payInfo = payInfo;
        this.feeId = feeId;
        this.amount = amount;
        this.ignoreLast = ignoreLast;
        this.payPwd = payPwd;
        this.transId = ptid;
    }

    @Override
    protected final JSONObject wrapBody(JSONObject data) {
        if (data == null)
            return null;
        JSONObject jBody = new JSONObject();
        try {
            jBody.put("PayType", payType);
            // PayInfo and FeeID are skipped when null or empty. PayPwd and TransId are put as they
            // are, and org.json's put with a null value removes the key, so a null password or id
            // is simply absent.
            if (!TextUtils.isEmpty(payInfo))
                jBody.put("PayInfo", payInfo);
            if (!TextUtils.isEmpty(feeId))
                jBody.put("FeeID", feeId);
            jBody.put("Amount", amount);
            jBody.put("IgnoreLast", ignoreLast);
            jBody.put("PayPwd", payPwd);
            jBody.put("TransId", transId);
            if (payByBind != -1)
                jBody.put("PayByBind", payByBind);
            data.put(bodyKey, jBody);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected final JSONObject addAuth(JSONObject data) throws JSONException {

        Account account = AccountManager.getInstance().getCurrentAccount();
        String token = "";
        if (account == null) {
            token = "";
        } else {
            token = account.getLoginToken();
        }
        // A non-empty token implies account was non-null, so account.getUserId() is reached only
        // with an account.
        if (!TextUtils.isEmpty(token)) {
            JSONObject authJSON = new JSONObject();
            authJSON.put("Token", token);
            authJSON.put("UserID", account.getUserId());
            return data.put("Auth", authJSON);
        } else
            return data;

    }

    @Override
    public String toString() {
        // The text leaves out payPwd and payByBind.
        return "OrderReq [PayType=" + payType + ", PayInfo=" + payInfo + ", FeeID=" + feeId + ", Amount=" + amount
                + ", IgnoreLast=" + ignoreLast + ",TransId=" + transId + "]";
    }

}
