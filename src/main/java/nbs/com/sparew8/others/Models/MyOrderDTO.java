/*
 * Holds one order between a sender and a traveler. It covers route cities, dates, price, parcel
 * size and weight, contact channels, ratings, a receiving code and a status code. Most getters
 * return fields as stored, but a few derive display values. getTransportationImage picks a
 * drawable from the Transportation code, getStatusColor and getStatus turn the Status code into a
 * colour and an English label, and the date getters reformat the raw strings through Utils. Boxed
 * types let unset fields stay null, so callers must check them before unboxing.
 */
package nbs.com.sparew8.others.Models;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.utils.Utils;

public class MyOrderDTO implements Serializable {

    /**
     * Fields are package-private with capitalised names, and some getter names differ from them.
     * For example, getTravelers returns Traveler and getOrderStatus returns Status.
     */
    Integer Id;
    TravelerDTO Sender;
    TravelerDTO Traveler;
    Integer FromCityId;
    Integer ToCityId;
    Integer Price;
    String Message;
    Integer ShipmentId;
    Integer ShipmentType;
    Integer Transportation;
    String Description;
    String FromDate;
    String ToDate;
    String Longitude;
    String Latitude;
    CityDTO FromCity;
    CityDTO ToCity;

    /**
     * Contact fields start as empty strings, so a missing channel reads as "" rather than null
     * unless a setter stores null.
     */
    String Whatsapp = "";
    String Phone = "";
    String Mobile = "";
    String SMS = "";
    String Facebook = "";
    String Email = "";
    ShipUnitsDTO ShipmentUnit;
    Double Weight;
    Double Height;
    Double Width;
    Double Length;
    Double Rating;
    /**
     * Rating is a single Double, while RatingsArray holds RatingDTO entries; neither is computed
     * from the other here.
     */
    ArrayList<RatingDTO> RatingsArray;
    Integer ReceivingCode;
    Integer Status;
    Boolean Negotiable;

    public String getWhatsApp() {
        return Whatsapp;
    }

    public void setWhatsApp(String whatsApp) {
        Whatsapp = whatsApp;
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

    /**
     * Only SMS is null-guarded on read. The other contact getters return null if their setter
     * stored null.
     */
    public String getSMS() {
        return SMS != null ? SMS : "";
    }

    public void setSMS(String SMS) {
        this.SMS = SMS;
    }

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public ShipUnitsDTO getShipmentUnit() {
        return ShipmentUnit;
    }

    public void setShipmentUnit(ShipUnitsDTO shipmentUnit) {
        ShipmentUnit = shipmentUnit;
    }


    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    /**
     * Raw numeric status code; getStatus gives its label and getStatusColor its colour.
     */
    public Integer getOrderStatus() {
        return Status;
    }

    public Integer getTransportationImage() {
        // Starts from the generic transportation drawable, so codes outside 1 to 7 fall back to
        // it. For example, code 3 yields the train image and code 9 the generic one.
        Integer transportation = R.drawable.transportation;
        // Transportation must be non-null, because switching on a null Integer throws
        // NullPointerException while unboxing.
        switch (Transportation) {
            case 0:
                transportation = R.drawable.transportation;
                break;
            case 1:
                transportation = R.drawable.plane;
                break;
            case 2:
                transportation = R.drawable.ship;
                break;
            case 3:
                transportation = R.drawable.train;
                break;
            case 4:
                transportation = R.drawable.truck;
                break;
            case 5:
                transportation = R.drawable.bus;
                break;
            case 6:
                transportation = R.drawable.car;
                break;
            case 7:
                transportation = R.drawable.vespa;
                break;
            default:
                break;
        }
        return transportation;
    }

    public Integer getStatusColor() {
        // NEW REQUEST - CANCELLED - REJECTED - ACCEPTED - PickedUp - Delivered
        Integer statusColor = Color.BLACK;
        // Status must be non-null here; a null Integer throws NullPointerException when unboxed
        // for the switch.
        switch (Status) {
            case 0:
                statusColor = Color.BLACK;
                break;
            case 1:
                statusColor = Color.RED;
                break;
            case 2:
                statusColor = Color.RED;
                break;
            case 3:
                statusColor = Color.GREEN;
                break;
            case 4:
                statusColor = Color.CYAN;
                break;
            case 5:
                statusColor = Color.BLUE;
                break;
            default:
                statusColor = Color.BLACK;
                break;
        }
        return statusColor;
    }

    public String getStatus() {
        // NEW REQUEST - CANCELLED - REJECTED - ACCEPTED - PickedUp - Delivered
        String status = "";
        // As in getStatusColor, a null Status throws NullPointerException at this switch.
        switch (Status) {
            case 0:
                status = "New Request";
                break;
            case 1:
                status = "Cancelled";
                break;
            case 2:
                status = "Rejected";
                break;
            case 3:
                status = "Accepted";
                break;
            case 4:
                status = "PickedUp";
                break;
            case 5:
                status = "Delivered";
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Writes the same Status field that getStatus, getStatusColor and getOrderStatus read.
     */
    public void setOrderStatus(Integer orderStatus) {
        this.Status = orderStatus;
    }

    public Integer getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(Integer shipmentId) {
        ShipmentId = shipmentId;
    }

    public Integer getShipmentType() {
        return ShipmentType;
    }

    public void setShipmentType(Integer shipmentType) {
        ShipmentType = shipmentType;
    }

    public Integer getFromCityId() {
        return FromCityId;
    }

    public void setFromCityId(Integer fromCityId) {
        FromCityId = fromCityId;
    }

    public Integer getToCityId() {
        return ToCityId;
    }

    public void setToCityId(Integer toCityId) {
        ToCityId = toCityId;
    }

    public Integer getPrice() {
        return Price;
    }

    public void setPrice(Integer price) {
        Price = price;
    }

    public Integer getTransportation() {
        return Transportation;
    }

    public void setTransportation(Integer transportation) {
        this.Transportation = transportation;
    }

    public Integer getReceivingCode() {
        return ReceivingCode;
    }

    public void setReceivingCode(Integer receivingCode) {
        ReceivingCode = receivingCode;
    }

    public TravelerDTO getSender() {
        return Sender;
    }

    public void setSender(TravelerDTO sender) {
        Sender = sender;
    }

    public TravelerDTO getTravelers() {
        return Traveler;
    }

    public void setTravelers(TravelerDTO travelers) {
        Traveler = travelers;
    }

    public CityDTO getFromCity() {
        return FromCity;
    }

    public void setFromCity(CityDTO fromCity) {
        FromCity = fromCity;
    }

    public CityDTO getToCity() {
        return ToCity;
    }

    public void setToCity(CityDTO toCity) {
        ToCity = toCity;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getFromDate() {
        // On each call, parses the raw FromDate with Utils.convertStringToDate and formats the
        // result with Utils.convertDateToNewString. setFromDate stores the raw string unchanged.
        return Utils.convertDateToNewString(Utils.convertStringToDate(FromDate));
    }

    public void setFromDate(String fromDate) {
        this.FromDate = fromDate;
    }

    public String getToDate() {
        // Same parse-and-reformat path as getFromDate, applied to ToDate.
        return Utils.convertDateToNewString(Utils.convertStringToDate(ToDate));
    }

    public void setToDate(String toDate) {
        this.ToDate = toDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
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

    public Double getWeight() {
        return Weight;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public Double getHeight() {
        return Height;
    }

    public void setHeight(Double height) {
        Height = height;
    }

    public Double getWidth() {
        return Width;
    }

    public void setWidth(Double width) {
        Width = width;
    }

    public Double getLength() {
        return Length;
    }

    public void setLength(Double length) {
        Length = length;
    }

    public Double getRating() {
        return Rating;
    }

    public void setRating(Double rating) {
        Rating = rating;
    }

    public ArrayList<RatingDTO> getRatingsArray() {
        return RatingsArray;
    }

    public void setRatingsArray(ArrayList<RatingDTO> ratingsArray) {
        RatingsArray = ratingsArray;
    }

    /**
     * Returns the boxed Boolean, which is null when never set, so unboxing it directly in a
     * condition throws NullPointerException.
     */
    public Boolean getNegotiable() {
        return Negotiable;
    }

    public void setNegotiable(Boolean negotiable) {
        Negotiable = negotiable;
    }
}
