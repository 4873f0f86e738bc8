/*
 * Describes a bound payment card (bind id, bank name, last digits, card type, phone number and
 * entrust flag). Equality and hashing depend only on bindId, so cards with the same bindId count
 * as the same even when their other fields differ.
 */
package com.fentenix.interfaces.response;

public class PaySchemaBean {
    public String bindId;
    public String bankName;
    public String lastNo;
    public String cardType;
    public String msisdn;
    public Integer ifEntrustPay;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null bindId hashes to 31 * 1 + 0 = 31; otherwise the result is 31 + bindId.hashCode().
        result = prime * result + ((bindId == null) ? 0 : bindId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class comparison makes an instance of a subclass unequal to a plain
        // PaySchemaBean.
        if (getClass() != obj.getClass())
            return false;
        PaySchemaBean other = (PaySchemaBean) obj;
        // Two beans whose bindId is null count as equal.
        if (bindId == null) {
            if (other.bindId != null)
                return false;
        } else if (!bindId.equals(other.bindId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PaySchemaBean [bindid=" + bindId + ", bankname=" + bankName + ", lastno=" + lastNo + ", msisdn="
                + msisdn + ", ifentrustpay=" + ifEntrustPay + ", cardtype=" + cardType + "]";
    }
}
