/*
 * Mutable static settings shared app-wide: an offer-display flag and login credentials.
 */
package nbs.com.sparew8.others.helpers;

public class StaticMembers {

    public static boolean DONTSHOWOFFERONBRANCHDETAILS = false;
    public static String username = "YOUR_USERNAME";
    public static String password = "YOUR_PASSWORD";
}
