/*
 * Describes a traveler profile: identity and document fields, contact channels, a verification
 * flag and the ratings left for them. Everything is a string except the ratings list and the
 * Boolean flag. Several getters soften missing data for display: getPhoneNumber, getFacebook and
 * getEmail turn null into an empty string, getDisplayName turns it into "N/A", and getRatings
 * turns it into a fresh empty list. The remaining getters return the stored value as is.
 * getBirthDateOtherFormat reformats BirthDate through the Utils converters.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.others.utils.Utils;

public class TravelerDTO implements Serializable {
    private String Address1;
    private String Address2;
    private String BirthDate;
    private String CountryCode;
    private String DisplayName;
    private String Id;
    private String Locked;
    private String Nationality;
    private String PassportNo;
    private String Photo;
    private String ResidenceNo;
    private String UserName;
    private String WhatsAppCode;
    /**
     * Average and count are held as strings, so callers must parse them before doing arithmetic.
     */
    private String ratingAverage;
    private String ratingsCount;


    /**
     * PhoneNumber, WhatsApp, Facebook and Email start empty and Ratings starts as an empty list,
     * so an instance built without these values reads as blank rather than null.
     */
    private List<RatingDTO> Ratings= new ArrayList<>();
    private String PhoneNumber="";

    private String WhatsApp="";
    private String Facebook="";
    private String Email="";
    /**
     * Starts false, but the setter takes a Boolean and can store null, which getVerified then
     * returns; unboxing that result into a boolean would throw NullPointerException.
     */
    private Boolean Verified=false;

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getWhatsAppCode() {
        return WhatsAppCode;
    }

    public void setWhatsAppCode(String whatsAppCode) {
        WhatsAppCode = whatsAppCode;
    }

    /**
     * Unlike the other contact getters, this one has no null guard, so a null stored through
     * setWhatsApp comes back as null.
     */
    public String getWhatsApp() {
        return WhatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.WhatsApp = whatsApp;
    }

    /**
     * When Ratings is null it returns a new empty list that is not stored, so items added to that
     * returned list are lost; otherwise it returns the stored list itself.
     */
    public List<RatingDTO> getRatings() {
        if(Ratings==null){
            return new ArrayList<>();
        }else
        return Ratings;
    }

    public void setRatings(List<RatingDTO> ratings) {
        Ratings = ratings;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getPhoneNumber() {
        if(PhoneNumber!=null)
            return PhoneNumber;
        else
            return "";
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getRatingAverage() {
        return ratingAverage;
    }

    public void setRatingAverage(String ratingAverage) {
        this.ratingAverage = ratingAverage;
    }

    public String getFacebook() {
        if(Facebook!=null)
            return Facebook;
        else
            return "";
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }
    /**
     * A null name is shown as "N/A" rather than empty, unlike the contact getters.
     */
    public String getDisplayName() {
        if(DisplayName!=null)
            return DisplayName;
        else
            return "N/A";
    }

    public void setDisplayName(String displayName) {
        this.DisplayName = displayName;
    }
    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public String getBirthDate() {
        return BirthDate;
    }
    /**
     * Parses BirthDate with Utils.convertStringToDate and reformats it with
     * Utils.convertDateToNewString; getBirthDate returns the raw string.
     */
    public String getBirthDateOtherFormat() {
        return Utils.convertDateToNewString(Utils.convertStringToDate(BirthDate));
    }

    public void setBirthDate(String BirthDate) {
        this.BirthDate = BirthDate;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        this.Nationality = nationality;
    }

    public String getEmail() {
        if(Email!=null)
        return Email;
        else
            return "";
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        this.Address2 = address2;
    }

    public String getRatingsCount() {
        return ratingsCount;
    }

    public void setRatingsCount(String ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        this.Address1 = address1;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getLocked() {
        return Locked;
    }

    public void setLocked(String Locked) {
        this.Locked = Locked;
    }

    public String getPassportNo() {
        return PassportNo;
    }

    public void setPassportNo(String passportNo) {
        this.PassportNo = passportNo;
    }

    public String getResidenceNo() {
        return ResidenceNo;
    }

    public void setResidenceNo(String residenceNo) {
        this.ResidenceNo = residenceNo;
    }

    public Boolean getVerified() {
        return Verified;
    }

    public void setVerified(Boolean verified) {
        Verified = verified;
    }

    /**
     * Prints raw fields, so a null PhoneNumber or Email shows as null here even though their
     * getters return empty strings; CountryCode, WhatsAppCode and Verified are not printed.
     */
    @Override
    public String toString() {
        return "ClassPojo [WhatsApp = " + WhatsApp + ", Ratings = " + Ratings + ", UserName = " + UserName + ", PhoneNumber = " + PhoneNumber + ", ratingAverage = " + ratingAverage + ", Facebook = " + Facebook + ", DisplayName = " + DisplayName + ", Photo = " + Photo + ", BirthDate = " + BirthDate + ", Nationality = " + Nationality + ", Email = " + Email + ", Address2 = " + Address2 + ", ratingsCount = " + ratingsCount + ", Address1 = " + Address1 + ", Id = " + Id + ", Locked = " + Locked + ", PassportNo = " + PassportNo + ", ResidenceNo = " + ResidenceNo + "]";
    }
}
