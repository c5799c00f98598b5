/*
 * Collects trip and shipment parameters and turns them into a JSON request body. Fields are public
 * and also have accessors, so code may set either; toJson reads a mix of fields and getters and is
 * the only method that assembles the request. Dates are held twice with no link between them. The
 * strings departualDate and destinationDate are what toJson sends and what the *DateOtherFormat
 * getters reparse. The Date fields DepartureDate and DestinationDate feed getFromDate, getToDate,
 * their OtherFormat variants and the time getters.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;
import java.util.Date;

import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelerParametersDTO implements Serializable{
    public CityDTO departualCity;
    public CityDTO destinationCity;
    public String departualDate;
    public String destinationDate;
    public Date DepartureDate;
    public Date DestinationDate;
    public String weight;
    public int Transportation;
    public String height;
    public String length;
    public String width;
    public String Latitude;
    public String Longitude;
    /**
     * selectedType, ShipmentType and choosenSize start at -1 rather than 0; toJson sends
     * selectedType under the ShipmentType key, so an instance with no setter calls sends -1 there.
     */
    public int selectedType =-1;
    public int selectedIndex;
    public int ShipmentType =-1;
    public String Description;
    public String Facebook;
    public String Phone;
    public String Mobile;
    public String SMS;
    public String Email;
    public String WhatsApp;
    public String TravelerId;
    public String SMSCode;
    public Boolean Negotiable;
    public Double Price;
    public  int PaymentTime;
    public int choosenSize=-1;
    public String ShipmentSizeType;
    public String ShipmentUnitName;

    public int getShipmentunitId() {
        return shipmentunitId;
    }

    public void setShipmentunitId(int shipmentunitId) {
        this.shipmentunitId = shipmentunitId;
    }

    /**
     * Declared after its accessors but initialized like any field, so a fresh instance sends
     * ShipmentUnitId -1 from toJson.
     */
    public int shipmentunitId=-1;



    public int getPaymentTime() {
        return PaymentTime;
    }

    public int getChoosenSize() {
        return choosenSize;
    }

    public void setChoosenSize(int choosenSize) {
        this.choosenSize = choosenSize;
    }

    public void setPaymentTime(int paymentTime) {
        PaymentTime = paymentTime;
    }

    public CityDTO getDepartualCity() {
        return departualCity;
    }

    public void setDepartualCity(CityDTO departualCity) {
        this.departualCity = departualCity;
    }

    public CityDTO getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(CityDTO destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getDepartualDate() {
        return departualDate;
    }
    /**
     * Reparses the departualDate string including its time and reformats it with time, independent
     * of the DepartureDate field.
     */
    public String getDepartualDateOtherFormat() {
        return Utils.convertDateToNewStringWithTime(Utils.convertStringToDateWithTime(departualDate));
    }

    /**
     * Formats the DepartureDate object through Utils and does not read departualDate, so the two
     * must be set together to agree.
     */
    public String getFromDate() {
        return Utils.convertDateToString(DepartureDate);
    }
    public String getFromDateOtherFormat() {
        return Utils.convertDateToNewString(DepartureDate);
    }
    public String getFromTime() {
        return Utils.convertDateToTimeString(DepartureDate);
    }



    /**
     * Mirror of getFromDate for DestinationDate, with the same separation from the destinationDate
     * string.
     */
    public String getToDate() {
        return Utils.convertDateToString(DestinationDate);
    }
    public String getToDateOtherFormat() {
        return Utils.convertDateToNewString(DestinationDate);
    }
    public String getToTime() {
        return Utils.convertDateToTimeString(DestinationDate);
    }

    public void setDepartualDate(String departualDate) {
        this.departualDate = departualDate;
    }

    public String getDestinationDate() {
        return destinationDate;
    }
    public String getDestinationDateOtherFormat() {
        return Utils.convertDateToNewStringWithTime(Utils.convertStringToDateWithTime(destinationDate));
    }

    public void setDestinationDate(String destinationDate) {
        this.destinationDate = destinationDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getShipmentType() {
        return ShipmentType;
    }

    public void setShipmentType(int shipmentType) {
        ShipmentType = shipmentType;
    }

    public int getTransportation() {
        return Transportation;
    }

    public void setTransportation(int transportation) {
        Transportation = transportation;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getTravelerId() {
        return TravelerId;
    }

    public void setTravelerId(String travelerId) {
        TravelerId = travelerId;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSMS() {
        return SMS;
    }

    public void setSMS(String SMS) {
        this.SMS = SMS;
    }

    public String getSMSCode() {
        return SMSCode;
    }

    public void setSMSCode(String SMSCode) {
        this.SMSCode = SMSCode;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getWhatsApp() {
        return WhatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        WhatsApp = whatsApp;
    }

    public Boolean getNegotiable() {
        return Negotiable;
    }

    public void setNegotiable(Boolean negotiable) {
        Negotiable = negotiable;
    }

    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    /**
     * Builds the request body key by key. Both cities must be set, since departualCity.getId() and
     * destinationCity.getId() are called directly and a null city throws NullPointerException,
     * which the JSONException handler does not catch.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // Dates are sent as the raw stored strings, not the Date fields, so whatever format
            // the setters received is what goes out.
            obj.put("FromDate", departualDate);
            obj.put("ToDate", destinationDate);
            obj.put("FromCityId", departualCity.getId());
            obj.put("ToCityId", destinationCity.getId());
            obj.put("Weight", weight);
            obj.put("Height", height);
            obj.put("Width", width);
            obj.put("Length", length);
            // The ShipmentType key carries selectedType; the ShipmentType field itself is not read
            // here.
            obj.put("ShipmentType", getSelectedType());
            // org.json's put removes a key when the value is null, so a null Description, Price,
            // contact string or Negotiable flag leaves that key out of the body instead of sending
            // null.
            obj.put("Description", getDescription());

            obj.put("Price", getPrice());
            // TravelerId is taken from the UserDTO singleton, not from the TravelerId field, so
            // setTravelerId has no effect on the body.
            obj.put("TravelerId", UserDTO.getInstance().getId());
            obj.put("Longitude", getLongitude());
            obj.put("Latitude", getLatitude());
            obj.put("Facebook", getFacebook());
            obj.put("Phone", getPhone());
            obj.put("Mobile", getMobile());
            obj.put("Email", getEmail());
            obj.put("SMS", getSMS());
            obj.put("WhatsApp", getWhatsApp());
            obj.put("Negotiable", getNegotiable());
            obj.put("Transportation", getTransportation());
            obj.put("PaymentTime", getPaymentTime());
            obj.put("ShipmentUnitId", getShipmentunitId());
            // MeasurementUnit comes straight from ShipmentSizeType, which has no accessor and is
            // set only through the public field.
            obj.put("MeasurementUnit", ShipmentSizeType);
            obj.put("WeightUnitId", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
