/*
 * Holds what a sender has chosen so far for a shipment search: the route cities, delivery date,
 * parcel dimensions, the type, size and unit picks, and a show-all flag. Most fields are public
 * and also have plain getters and setters, so screens can set them either way. The dimensions
 * start as "" and the three choice ids as -1, so an untouched step reads as empty or unchosen
 * rather than null.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;
import java.util.Date;

import nbs.com.sparew8.others.utils.Utils;

/**
 * State of the sender wizard, filled step by step by the Sender fragments through the static
 * Activity_Sender.senderParametersDTO and read by NetworkManager.SearchShipments.
 */
public class SenderParametersDTO implements Serializable {
    /**
     * Both cities stay null until the sender picks them; toString handles that case.
     */
    public CityDTO fromCity;
    public CityDTO toCity;
    /**
     * The delivery date in the API format (Utils.FormatDate); DateDeliveryDate is the same day as
     * a Date, for display.
     */
    public String delivaryDate;
    /**
     * Nothing in this class derives it from delivaryDate, so the two are set separately.
     */
    public Date DateDeliveryDate;
    /**
     * Dimensions are kept as the typed text, with "" meaning not entered.
     */
    public String weight = "";
    public String height = "";
    public String length = "";
    public String width = "";
    /**
     * -1 marks selectedType, chosenSize and shipmentunitId as not yet chosen.
     * box : 1 , Letter : 2 , Other : 3
     */
    public int selectedType = -1;
    public int chosenSize = -1;
    public int shipmentunitId = -1;
    /**
     * Display names for the chosen unit and size. They have no setters, so they are assigned
     * directly.
     */
    public String ShipmentUnitName;
    public String ShipmentSizeType;
    /**
     * Unboxed by NetworkManager.SearchShipments, so it starts false rather than null.
     */
    public Boolean isShowAll = Boolean.FALSE;

    public CityDTO getFromCity() {
        return fromCity;
    }

    public void setFromCity(CityDTO fromCity) {
        this.fromCity = fromCity;
    }

    public CityDTO getToCity() {
        return toCity;
    }

    public void setToCity(CityDTO toCity) {
        this.toCity = toCity;
    }

    public String getDelivaryDate() {
        return delivaryDate;
    }

    /**
     * Parses delivaryDate with the date-and-time pattern and formats it again for display. It
     * depends on delivaryDate having been set in that pattern.
     */
    public String getDelivaryDateOtherFormat() {
        return Utils.convertDateToNewStringWithTime(Utils.convertStringToDateWithTime(delivaryDate));
    }

    public void setDelivaryDate(String delivaryDate) {
        this.delivaryDate = delivaryDate;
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

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public int getChosenSize() {
        return chosenSize;
    }

    public void setChosenSize(int chosenSize) {
        this.chosenSize = chosenSize;
    }

    public int getShipmentunitId() {
        return shipmentunitId;
    }

    public void setShipmentunitId(int shipmentunitId) {
        this.shipmentunitId = shipmentunitId;
    }

    @Override
    public String toString() {
        // Prints the city ids rather than whole cities, with null for an unset city, and does not
        // include DateDeliveryDate.
        return "SenderParametersDTO{" +
                "fromCity=" + (fromCity != null ? fromCity.getId() : null) +
                ", toCity=" + (toCity != null ? toCity.getId() : null) +
                ", delivaryDate='" + delivaryDate + '\'' +
                ", weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", length='" + length + '\'' +
                ", width='" + width + '\'' +
                ", selectedType=" + selectedType +
                ", chosenSize=" + chosenSize +
                ", shipmentunitId=" + shipmentunitId +
                ", ShipmentUnitName='" + ShipmentUnitName + '\'' +
                ", ShipmentSizeType='" + ShipmentSizeType + '\'' +
                ", isShowAll=" + isShowAll +
                '}';
    }
}
