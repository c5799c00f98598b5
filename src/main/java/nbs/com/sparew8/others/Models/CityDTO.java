/*
 * Holds one city as plain get/set fields: its English and Arabic names, its code, and the id and
 * name of its country. Implementing Serializable lets a whole instance be put into an Intent extra
 * or a Bundle.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;

public class CityDTO implements Serializable {


    private String Name;

    private String NameAr;

    private String CountryId;

    private String Id;

    private String Code;
    private String CountryName;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNameAr() {
        return NameAr;
    }

    public void setNameAr(String NameAr) {
        this.NameAr = NameAr;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String CountryId) {
        this.CountryId = CountryId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }


    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    /**
     * Lists every field except CountryName, so this text never shows the country name.
     */
    @Override
    public String toString() {
        return "ClassPojo [Name = " + Name + ", NameAr = " + NameAr + ", CountryId = " + CountryId + ", Id = " + Id + ", Code = " + Code + "]";
    }
}
