/*
 * Collects the fields of a new order request (shipment, sender, message, unit, type and weight)
 * and turns them into a JSONObject through toJson. toJson reads the fields at call time, so the
 * setters must be called first.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderDTO implements Serializable {

    private String ShipmentId;

    private String SenderId;

    private String Message;

    private long ShipmentUnitId;

    private int ShipmentType;

    private String weight;

    public String getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(String ShipmentId) {
        this.ShipmentId = ShipmentId;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String SenderId) {
        this.SenderId = SenderId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public long getShipmentUnitId() {
        return ShipmentUnitId;
    }

    public void setShipmentUnitId(long shipmentUnitId) {
        ShipmentUnitId = shipmentUnitId;
    }

    public int getShipmentType() {
        return ShipmentType;
    }

    public void setShipmentType(int shipmentType) {
        ShipmentType = shipmentType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


    /**
     * Key names are capitalised, including Weight for the lowercase weight field. A null string
     * field removes its key rather than writing JSON null, because JSONObject.put drops the
     * mapping for a null value. The two numeric fields are always written, as 0 if never set.
     */
    public JSONObject toJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("ShipmentId", ShipmentId);
            jObj.put("SenderId", SenderId);
            jObj.put("Message", Message);
            jObj.put("ShipmentUnitId", ShipmentUnitId);
            jObj.put("ShipmentType", ShipmentType);
            jObj.put("Weight", weight);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    public String toString() {
        // Prints only the shipment id, sender id and message; unit, type and weight are left out.
        return "ClassPojo [ShipmentId = " + ShipmentId + ", SenderId = " + SenderId + ", Message = " + Message + "]";
    }
}
