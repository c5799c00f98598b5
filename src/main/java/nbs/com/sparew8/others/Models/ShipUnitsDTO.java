/*
 * Holds one shipment unit as a name, a second name in NameAr and a boxed Integer Id that can be
 * null, all exposed through plain accessors; toString prints all three.
 */
package nbs.com.sparew8.others.Models;

import java.io.Serializable;

public class ShipUnitsDTO implements Serializable{
    private String Name;
    private String NameAr;
    private Integer Id;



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

    public Integer getId() {
        return Id;
    }

    public void setId(Integer Id) {
        this.Id = Id;
    }

    @Override
    public String toString() {
        return "ClassPojo [Name = "+Name+", NameAr = "+NameAr+", Id = "+Id+"]";
    }
}
