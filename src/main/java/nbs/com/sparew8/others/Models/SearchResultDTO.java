/*
 * Describes one search result: route cities, dates, parcel size and price as strings, contact
 * channels, the traveler with their ratings, and the orders placed against it. Most members are
 * plain accessors over the raw values, but several getters derive display data. The date getters
 * parse the stored strings through Utils and reformat them, getOrdersByStatus filters the order
 * list, and getTransportationImage turns the transportation code into a drawable. Because
 * getFromDate and getToDate reformat while their setters store raw text, a value read and written
 * back is no longer in the stored format; getToDateNormal returns ToDate untouched.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.utils.Utils;

public class SearchResultDTO implements Serializable {
    /**
     * Phone, WhatsApp, Facebook, Email, Mobile and SMS start as empty strings, so a fresh instance
     * reads "" instead of null until a setter stores null.
     */
    private String Phone="";
    private String Mobile2;
    private String FromDate;
    private List<MyOrderDTO> Orders;
    private CityDTO FromCity;
    private String Transportation;
    private String Weight;
    private String Mobile1;
    private TravelerDTO Traveler;
    private String Latitude;
    private String Width;
    private int ShipmentType;
    private String Description;
    private CityDTO ToCity;
    private String WhatsApp="";
    private String Height;
    private String Facebook="";
    private String Negotiable;




    /**
     * A Boolean, so it can be null as well as true or false; getRequested/setRequested and
     * getIsRequested/setIsRequested are two accessor pairs over this same field.
     */
    private Boolean IsRequested;
    private int Status;
    private String ToDate;
    private String Rating;
    private String Length;
    private String Price;
    private String Id;
    private String Longitude;

    private ShipUnitsDTO ShipmentUnit;


    /**
     * Starts as an empty list, but setTravelerRatings can replace it with null or with the
     * caller's own list, which is then shared rather than copied.
     */
    private List<RatingDTO> TravelerRatings= new ArrayList<>();

    private String Email="";
    private String Mobile="";
    private String SMS="";
    private int PaymentTime;

    public String getWhatsApp() {
        return WhatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.WhatsApp = whatsApp;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getSMS() {
        return SMS;
    }

    public void setSMS(String sms) {
        this.SMS = sms;
    }

    public String getFacebook() {
        return Facebook;
    }

    public void setFacebook(String facebook) {
        this.Facebook = facebook;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public ShipUnitsDTO getShipmentUnit() {
        return ShipmentUnit;
    }

    public void setShipmentUnit(ShipUnitsDTO shipmentUnit) {
        ShipmentUnit = shipmentUnit;
    }

    public Boolean getRequested() {
        return IsRequested;
    }


    public void setRequested(Boolean requested) {
        IsRequested = requested;
    }

    public int getPaymentTime() {
        return PaymentTime;
    }

    public void setPaymentTime(int paymentTime) {
        PaymentTime = paymentTime;
    }

    public String getMobile2() {
        return Mobile2;
    }

    public void setMobile2(String mobile2) {
        Mobile2 = mobile2;
    }

    /**
     * Parses FromDate with Utils.convertStringToDate and formats the result with
     * Utils.convertDateToNewString; getFromDateDate performs the identical conversion.
     */
    public String getFromDate() {
        return Utils.convertDateToNewString(Utils.convertStringToDate(FromDate));
    }

    public void setFromDate(String FromDate) {
        this.FromDate = FromDate;
    }


    /**
     * Returns the stored list itself, which may be null; getOrdersByStatus is the null-tolerant
     * alternative.
     */
    public List<MyOrderDTO> getOrders() {



        return Orders;
    }

    /**
     * Builds a new list of the orders whose getOrderStatus() equals Status, keeping their original
     * order; when Orders is null or nothing matches it returns an empty list, never null. For
     * example, orders with statuses 1, 2, 1 and Status 1 give a two-element list holding the first
     * and third orders.
     */
    public List<MyOrderDTO> getOrdersByStatus(int Status) {
        List<MyOrderDTO> newOrders = new ArrayList<>();
        if(Orders!=null) {
            for (int i = 0; i < Orders.size(); i++) {
                if (Orders.get(i).getOrderStatus() == Status)
                    newOrders.add(Orders.get(i));
            }
        }
        return newOrders;
    }

    /**
     * Parses the Transportation string as an integer and maps codes 0 to 7 to drawable resources;
     * code 0 and any unlisted number both give the generic transportation drawable, so "3" yields
     * the train and "9" the generic image. A null or non-numeric string makes Integer.valueOf
     * throw NumberFormatException.
     */
    public Integer getTransportationImage() {
        switch (Integer.valueOf(Transportation)){
            case 0:
                return R.drawable.transportation;

            case 1:
                return R.drawable.plane;

            case 2:
                return R.drawable.ship;
            case 3:
                return R.drawable.train;

            case 4:
                return R.drawable.truck;

            case 5:
                return R.drawable.bus;

            case 6:
                return R.drawable.car;

            case 7:
                return R.drawable.vespa;

            default:
                return R.drawable.transportation;
        }
    }

    public List<RatingDTO> getTravelerRatings() {
        return TravelerRatings;
    }

    public void setTravelerRatings(List<RatingDTO> travelerRatings) {
        TravelerRatings = travelerRatings;
    }

    public void setOrders(List<MyOrderDTO> orders) {
        Orders = orders;
    }

    public CityDTO getFromCity() {
        return FromCity;
    }

    public void setFromCity(CityDTO FromCity) {
        this.FromCity = FromCity;
    }

    public String getTransportation() {
        return Transportation;
    }

    public void setTransportation(String transportation) {
        this.Transportation = transportation;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getMobile1() {
        return Mobile1;
    }

    public void setMobile1(String Mobile1) {
        this.Mobile1 = Mobile1;
    }

    public TravelerDTO getTraveler() {
        return Traveler;
    }

    public void setTraveler(TravelerDTO Traveler) {
        this.Traveler = Traveler;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String Width) {
        this.Width = Width;
    }

    public int getShipmentType() {
        return ShipmentType;
    }

    public void setShipmentType(int ShipmentType) {
        this.ShipmentType = ShipmentType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public CityDTO getToCity() {
        return ToCity;
    }

    public void setToCity(CityDTO ToCity) {
        this.ToCity = ToCity;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String Height) {
        this.Height = Height;
    }

    public String getNegotiable() {
        return Negotiable;
    }

    public void setNegotiable(String Negotiable) {
        this.Negotiable = Negotiable;
    }

    public Boolean getIsRequested() {
        return IsRequested;
    }

    public void setIsRequested(Boolean IsRequested) {
        this.IsRequested = IsRequested;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * Same parse-and-reformat path as getFromDate, applied to ToDate.
     */
    public String getToDate() {
        return Utils.convertDateToNewString(Utils.convertStringToDate(ToDate));
    }

    /**
     * Uses the with-time pair of Utils converters, so the stored string is read with its time part
     * and the output keeps it; getFromDateDateWithTime does the same for FromDate.
     */
    public String getToDateWithTime() {
        return Utils.convertDateToNewStringWithTime(Utils.convertStringToDateWithTime(ToDate));
    }

    public String getFromDateDate() {
        return Utils.convertDateToNewString(Utils.convertStringToDate(FromDate));
    }

    public String getFromDateDateWithTime() {
        return Utils.convertDateToNewStringWithTime(Utils.convertStringToDateWithTime(FromDate));
    }
    /**
     * Returns ToDate exactly as stored, with no parsing, so it never depends on the Utils
     * conversions.
     */
    public String getToDateNormal() {
        return ToDate;
    }

    public void setToDate(String ToDate) {
        this.ToDate = ToDate;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String Rating) {
        this.Rating = Rating;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String Length) {
        this.Length = Length;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    /**
     * Prints the raw stored dates and most fields, but leaves out ShipmentUnit, TravelerRatings,
     * Email, Mobile, SMS and PaymentTime.
     */
    @Override
    public String toString() {
        return "ClassPojo [Phone = "+Phone+", Mobile2 = "+Mobile2+", FromDate = "+FromDate+", Orders = "+Orders+", FromCity = "+FromCity+", transportation = "+Transportation+", Weight = "+Weight+", Mobile1 = "+Mobile1+", Traveler = "+Traveler+", Latitude = "+Latitude+", Width = "+Width+", ShipmentType = "+ShipmentType+", Description = "+Description+", ToCity = "+ToCity+", WhatsApp = "+WhatsApp+", Height = "+Height+", Facebook = "+Facebook+", Negotiable = "+Negotiable+", IsRequested = "+IsRequested+", Status = "+Status+", ToDate = "+ToDate+", Rating = "+Rating+", Length = "+Length+", Price = "+Price+", Id = "+Id+", Longitude = "+Longitude+"]";
    }
}
