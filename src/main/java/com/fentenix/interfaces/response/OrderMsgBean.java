/*
 * Serializable holder for an order outcome (error message, pay info, pay parameter, channel, order
 * id and return code), read through getters.
 */
package com.fentenix.interfaces.response;

import java.io.Serializable;

public class OrderMsgBean implements Serializable {
    /**
     * errorMsg starts empty rather than null, and retCode starts at -1 until assigned.
     */
    public String errorMsg = "";
    public String payInfo;
    public String payParam;
    /**
     * An Integer rather than an int, so getPayChannel can return null when no channel was set.
     */
    public Integer payChannel;
    public String orderId;
    public int retCode = -1;

    public OrderMsgBean() {
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayParam() {
        return payParam;
    }

    public Integer getPayChannel() {
        return payChannel;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getPayInfo() {
        return payInfo;
    }

    @Override
    public String toString() {
        // All six fields are printed, with null fields shown as "null".
        return "OrderMsgResponse [ErrorMsg=" + errorMsg + ", OrderID=" + orderId + ", PayParam=" + payParam
                + ", PayChannel=" + payChannel + ", RetCode=" + retCode + ", PayInfo=" + payInfo + "]";
    }
}
