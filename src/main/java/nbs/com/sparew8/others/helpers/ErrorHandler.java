/*
 * Turns server error results into text for the user. setError maps a code string to a fixed
 * message, and setErrorValidation pulls the first message out of a JSON object whose fields hold
 * arrays of messages.
 */
package nbs.com.sparew8.others.helpers;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHandler {
    public String code;

    /**
     * Matches the exact code text, so " 2100" or "02100" does not match; unknown codes give an
     * empty string, and a null code throws from the switch.
     */
    public String setError(String code){
        switch (code){
            case "2100":
                return "required/format fields fields needed" ;
            case "2101":
                return "User exist with this username";
            case "2102":
                return "User exist with this email";

            case "2112":
                return "invalid username or email";
            case "2103":
                return "Invalid username";
            case "2104":
                return "Invalid password ";
            case "2105":
                return "User not activated";
            case "2106":
                return " Account with this email is not exist";
            case "2107":
                return "Account with this username/email is not exist";
            case "2109":
                return "User exist with this telephone";
            case "2108":
                return "Invalid old password";
            case "2222":
                return "New version of Offary available for download , kindly update";
            case "2110":
                return " empty cart";
            default:
                return "";


        }
    }

    public String setErrorValidation(Object error)
    {
        try {
            // For example, {"email":["taken","short"]} returns "taken", the first element of the
            // first array-valued key met while iterating; keys with non-array values are skipped.
            JSONObject object = new JSONObject(error.toString());
            Iterator<String> keys = object.keys();
            while ( keys.hasNext() ) {
                String key = keys.next();

                    if ( object.get(key) instanceof JSONArray ) {
                        JSONArray array = object.getJSONArray(key);
                        // An empty array makes get(0) throw JSONException, which is caught, so the
                        // result is "UnKnown Error", the same as for non-JSON text or an object
                        // with no array.
                        return array.get(0).toString();

                    }

            }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        return "UnKnown Error";
        }
    }
