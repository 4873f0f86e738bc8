/*
 * Parses an order response's Body into account info, order info and, when present, the user
 * parameters, the recharge type list and the client config, each built through BeanParser.
 * AccountInfo and OrderInfo are read unconditionally with getJSONObject. If either is missing, a
 * JSONException ends parsing, keeps any field already assigned and leaves the later optional
 * fields unset.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.base.BeanParser;
import com.fentenix.interfaces.protocol.BaseResponse;
import com.fentenix.interfaces.net.protocol.model.AccountInfo;
import com.fentenix.interfaces.net.protocol.model.AccountParams;
import com.fentenix.interfaces.net.protocol.model.ClientCfg;
import com.fentenix.interfaces.net.protocol.model.ConfigEntry;
import com.fentenix.interfaces.net.protocol.model.OrderInfo;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountOrderResponse extends BaseResponse {
    private final String tag = AccountOrderResponse.class.getSimpleName();
    public OrderInfo orderInfo;
    public AccountInfo accountInfo;
    public AccountParams user;
    public PayType[] rechargeTypes;
    public ClientCfg clientCfg;
    public ConfigEntry[] payChannels;

    @Override
    public void apply(JSONObject jsonData) {
        // Without a Body key, every field keeps its previous value.
        if (jsonData == null || !jsonData.has("Body"))
            return;
        try {
            JSONObject jBody = jsonData.getJSONObject("Body");
            // The whole body is written to the debug log.
            Logger.debug("body :" + jBody.toString());
            /** 帐号 金额 系统信息 */
            if (jBody != null) {

                // If AccountInfo is missing, getJSONObject throws and nothing is parsed. If only
                // OrderInfo is missing, accountInfo is already set, but orderInfo and the optional
                // fields are not.
                accountInfo = (AccountInfo) BeanParser.create(AccountInfo.class, jBody.getJSONObject("AccountInfo"));

                orderInfo = (OrderInfo) BeanParser.create(OrderInfo.class, jBody.getJSONObject("OrderInfo"));
                // iapp返回的用户信息
                if (jBody.has("User")) {
                    user = (AccountParams) BeanParser.create(AccountParams.class, jBody.getJSONObject("User"));
                }
                if (jBody.has("RechrTypeList")) {
                    // createArray receives the key and its parent object rather than the array
                    // itself.
                    rechargeTypes = (PayType[]) BeanParser.createArray(PayType.class, "RechrTypeList", jBody);
                }
                // 客户端配置信息
                if (jBody.has("ClientCfg")) {
                    clientCfg = (ClientCfg) BeanParser.create(ClientCfg.class, jBody.getJSONObject("ClientCfg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
