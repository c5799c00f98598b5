/*
 * Decides whether a server JSON response counts as success and, if not, shows an error dialog or a
 * no-connection notice through Utils. Responses are logged with the access token removed from a
 * copy.
 */
package nbs.com.sparew8.others.helpers;

import android.app.Activity;
import android.util.Log;

import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler {



    /**
     * Returns true only for a true Status or a non-empty access_token; every other path returns
     * false after showing a message. Example: {"Status":false,"Errors":["Bad input"]} shows "Bad
     * input".
     */
    public Boolean validateHandlerResult(Activity activity, JSONObject response) {
        if (response.has("Status") || response.has("access_token")) {
            Log.d("Accessed First Log", withoutToken(response));
            try {

                // A Status that is present but false still falls through to the token check; a
                // Status that is not a boolean throws, lands in the catch and returns false with
                // no dialog.
                if (response.has("Status") && response.getBoolean("Status")) {
                    Log.d("Accessed Status Log", withoutToken(response));
                    return true;
                } else if (response.has("access_token") && !response.getString("access_token").equalsIgnoreCase("")) {
                    Log.d("Accessed Token Log", withoutToken(response));
                    return true;
                } else {
                    Log.d("Accessed Error Log", withoutToken(response));
                    if (response.has("Errors"))
                        Utils.ShowErrorDialog(activity, response.getJSONArray("Errors").get(0).toString());
                    else Utils.NoInternetConnection(activity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(response.has("error_description")) {
            try {
                Utils.ShowErrorDialog(activity, response.getString("error_description"));
            } catch (JSONException e) {
                Utils.NoInternetConnection(activity);
            }
        } else if(response.has("Message")) {
            try {
                Utils.ShowErrorDialog(activity, response.getString("Message"));
            } catch (JSONException e) {
                Utils.NoInternetConnection(activity);
            }
        }else Utils.NoInternetConnection(activity);

        return false;
    }

    // Text of the result for logging, with the access token left out
    private static String withoutToken(JSONObject json) {
        try {
            // Parsing the printed text builds a separate object, so removing the token leaves the
            // caller's response untouched.
            JSONObject copy = new JSONObject(json.toString());
            copy.remove("access_token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }




}
