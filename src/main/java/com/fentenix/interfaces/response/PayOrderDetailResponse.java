/*
 * Parses a payment-order detail Body: AppRespSign and PayResult from PayOrderInfo, the order info,
 * the account info whose payItems become the channel list, and the recharge types. Every section
 * is optional and read only when its key exists. A JSONException in one section stops the sections
 * after it, while values already set are kept. Only the sign, channels, account info and order
 * info have getters; rechargeTypes is a public field.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.base.BeanParser;
import com.fentenix.interfaces.protocol.BaseResponse;
import com.fentenix.interfaces.net.protocol.model.AccountInfo;
import com.fentenix.interfaces.net.protocol.model.OrderInfo;
import com.fentenix.interfaces.net.protocol.model.PayItem;
import com.fentenix.interfaces.net.protocol.model.PayType;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderDetailResponse extends BaseResponse {
    /**
     * 账号信息
     */
    AccountInfo accountInfo;
    /**
     * 订单信息
     */
    OrderInfo orderInfo;
    /**
     * 支付渠道列表
     */
    PayItem[] channels;
    /**
     * AppRespSign 签名值
     */
    String appRespSign;
    /**
     * 支付结果
     */
    int payResult;


    @Override
    public void apply(JSONObject jsonData) {
        try {
            // A null input or a missing Body leaves all fields as they were.
            if (jsonData != null && jsonData.has("Body")) {
                JSONObject jBody = jsonData.getJSONObject("Body");
                // 订单状态
                if (jBody.has("PayOrderInfo")) {
                    JSONObject j = jBody
                            .getJSONObject("PayOrderInfo");
                    if (j != null) {
                        if (j.has("AppRespSign"))
                            appRespSign = j.getString("AppRespSign");
                        // Without PayResult, payResult keeps its int default of 0.
                        if (j.has("PayResult"))
                            payResult = j.getInt("PayResult");
                    }
                }
                if (jBody.has("OrderInfo")) {
                    // A non-object OrderInfo throws here, so AccountInfo and the sections after it
                    // are skipped.
                    if (jBody.getJSONObject("OrderInfo") != null)
                        orderInfo = (OrderInfo) BeanParser.create(OrderInfo.class, jBody.getJSONObject("OrderInfo"));
                }
                if (jBody.has("AccountInfo")) {
                    accountInfo = (AccountInfo) BeanParser.create(
                            AccountInfo.class,
                            jBody.getJSONObject("AccountInfo"));

                    if (accountInfo != null) {
                        // channels and accountInfo.payItems refer to the same array, so changes
                        // through one show in the other.
                        channels = accountInfo.payItems;
                    }
                }
                // 快捷支付签约信息
                if (jBody.has("RechrTypeList")) {
                    rechargeTypes = (PayType[]) BeanParser.createArray(PayType.class, "RechrTypeList", jBody);
                }
                // View 节点只读取，结果未使用
                if (jBody.has("View")) {
                    // A non-object View still throws; since it is the last section, only the trace
                    // is printed.
                    jBody.getJSONObject("View");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PayItem[] getChannels() {
        return channels;
    }

    public String getAppRespSign() {
        return appRespSign;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    //支持的快捷签约方式
    public PayType[] rechargeTypes;
}
