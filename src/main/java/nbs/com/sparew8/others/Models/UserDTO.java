package nbs.com.sparew8.others.Models;

import java.io.Serializable;

import nbs.com.sparew8.others.utils.Utils;

/**
 * The logged-in user. Parsed with Gson from the "Data" object of the user-info call, so the
 * fields carry the API's names. token, token_type and Password never come from the API: the
 * login screens set them after parsing, and the whole object is then saved as JSON by
 * PrefManager.setIsLoggedIn and parsed back by PrefManager.getUserParsed on the next start.
 * The static instance is not a field Gson writes, so that round trip only carries the user;
 * Password is transient, so it stays in memory and is never saved.
 */
public class UserDTO implements Serializable {

    private static UserDTO instance;

    private String Id;
    private String UserName;
    private String DisplayName;
    private String PhoneNumber;
    private Boolean PhoneNumberConfirmed = false;
    private String CountryCode;
    private String WhatsApp;
    private String WhatsAppCode;
    private String Email;
    private String Photo;
    private String Address1;
    private String Address2;
    private String BirthDate;
    private CityDTO Nationality;
    private String ResidenceNo;
    private String PassportNo;
    private String Facebook;

    private transient String Password;
    private String token;
    private String token_type;

    /**
     * Never returns null: before any login (a guest) this is an empty user, whose getters read
     * as "" or null.
     */
    public static UserDTO getInstance() {
        if (instance == null) {
            instance = new UserDTO();
        }
        return instance;
    }

    public static void SetUserDTO(UserDTO userDTO) {
        instance = userDTO;
    }

    public String getId() {
        return Id;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * DisplayName, PhoneNumber, Email and Password read as "" when missing; PrefManager
     * isCompleteProfile tests the first three for that.
     */
    public String getDisplayName() {
        if (DisplayName != null)
            return DisplayName;
        else
            return "";
    }

    public String getPhoneNumber() {
        if (PhoneNumber != null)
            return PhoneNumber;
        else
            return "";
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * The phone number with its country code taken off the front, e.g. "00962791234567" with
     * code "00962" (or "962") gives "791234567". A number that does not start with the code is
     * returned whole; a missing number reads as "".
     */
    public String getPhoneNumberWithoutCode() {
        return removeCode(getPhoneNumber(), CountryCode);
    }

    public boolean isPhoneNumberConfirmed() {
        return PhoneNumberConfirmed != null && PhoneNumberConfirmed;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getWhatsAppCode() {
        return WhatsAppCode;
    }

    /**
     * Same as getPhoneNumberWithoutCode, for the WhatsApp number and its own code.
     */
    public String getWhatsAppWithoutCode() {
        return removeCode(WhatsApp != null ? WhatsApp : "", WhatsAppCode);
    }

    public String getEmail() {
        if (Email != null)
            return Email;
        else
            return "";
    }

    public String getPassword() {
        if (Password != null)
            return Password;
        else
            return "";
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    /**
     * Returns BirthDate reformatted through Utils for display; getBirthDate gives the raw string.
     */
    public String getBirthDateOtherFormat() {
        return Utils.convertDateToNewString(Utils.convertStringToDate(BirthDate));
    }

    public CityDTO getNationality() {
        return Nationality;
    }

    public String getResidenceNo() {
        return ResidenceNo;
    }

    public String getPassportNo() {
        return PassportNo;
    }

    public String getFacebook() {
        return Facebook;
    }

    /**
     * The full Authorization header value, token_type + " " + access_token.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * Takes the code off the front of number, whether the number carries it as "00" + digits or
     * as the bare digits. The code itself may be stored with or without its "00".
     */
    private static String removeCode(String number, String code) {
        if (code == null || code.isEmpty())
            return number;
        String digits = code.startsWith("00") ? code.substring(2) : code.startsWith("+") ? code.substring(1) : code;
        if (digits.isEmpty())
            return number;
        if (number.startsWith("00" + digits))
            return number.substring(2 + digits.length());
        if (number.startsWith("+" + digits))
            return number.substring(1 + digits.length());
        if (number.startsWith(digits))
            return number.substring(digits.length());
        return number;
    }
}
