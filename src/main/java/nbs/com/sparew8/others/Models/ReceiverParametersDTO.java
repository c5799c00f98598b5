/*
 * Holds the two values a receiver submits, the order id and its receiving code, and turns them
 * into a JSON body whose keys match the field names.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the receiver enters: the order's tracking number (its id) and the receiving code.
 */
public class ReceiverParametersDTO implements Serializable {
    public String OrderId;
    public String ReceivingCode;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getReceivingCode() {
        return ReceivingCode;
    }

    public void setReceivingCode(String receivingCode) {
        ReceivingCode = receivingCode;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // A null field is left out of the object, since JSONObject.put with a null value
            // removes the key.
            obj.put("OrderId", OrderId);
            obj.put("ReceivingCode", ReceivingCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        // Both values are quoted, so an unset field prints as 'null' inside quotes.
        return "ReceiverParametersDTO{" +
                "OrderId='" + OrderId + '\'' +
                ", ReceivingCode='" + ReceivingCode + '\'' +
                '}';
    }
}
