/*
 * Builds an order-status query whose body holds only the order id under OrderID, placed unsigned
 * under bodyKey and logged at debug level.
 */
package com.fentenix.interfaces.request;

import com.fentenix.interfaces.protocol.BaseRequest;
import com.fentenix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderQueryReq extends BaseRequest {

    String orderId;

    public OrderQueryReq(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected final JSONObject wrapBody(JSONObject data) {
        // A null envelope returns null without building anything.
        if (data == null)
            return null;
        JSONObject jBody = new JSONObject();
        try {
            jBody.put("OrderID", orderId);
            data.put(bodyKey, jBody);
            Logger.debug("QueryReq:" + data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }
}
