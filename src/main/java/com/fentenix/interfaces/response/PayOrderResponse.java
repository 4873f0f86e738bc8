/*
 * Parses a payment response by taking Body.PayOrderInfo through BeanParser into a PayOrderInfo,
 * after logging the raw JSON.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.protocol.base.BeanParser;
import com.fentenix.interfaces.protocol.BaseResponse;
import com.fentenix.interfaces.net.protocol.model.PayOrderInfo;
import com.fentenix.util.Logger;

import org.json.JSONObject;

public class PayOrderResponse extends BaseResponse {
    private final String tag = PayOrderResponse.class.getSimpleName();

    public void setPayOrderInfo(PayOrderInfo payOrderInfo) {
        this.payOrderInfo = payOrderInfo;
    }

    private PayOrderInfo payOrderInfo;

    @Override
    public void apply(JSONObject jsonData) {
        // Only the raw input is logged; the parsed result is not.
        if (jsonData != null)
            Logger.debug("json :" + jsonData.toString());
        try {
            if (jsonData != null && jsonData.has("Body")) {
                JSONObject jBody = jsonData.getJSONObject("Body");
                // Without PayOrderInfo, the field keeps its previous value, which is null on a
                // fresh instance.
                if (jBody.has("PayOrderInfo")) {
                    this.setPayOrderInfo((PayOrderInfo) BeanParser.create(PayOrderInfo.class,
                            jBody.getJSONObject("PayOrderInfo")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PayOrderInfo getPayOrderInfo() {
        return payOrderInfo;
    }

}
