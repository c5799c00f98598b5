/*
 * Reads and writes app state in two private SharedPreferences files. The main file, named by
 * Constants.PREF_NAME, holds the user JSON, the login flag, the user-action JSON and the country.
 * The guest file, named by Constants.PREF_GUEST, holds the guest JSON, its document ID and the
 * first-run flag. Writers use apply(), so later reads in this process see the change at once while
 * the disk write happens in the background. Readers return defaults for missing keys, and the
 * parsing getters turn the stored user string into a UserDTO through Gson or into a JSONObject.
 */
package nbs.com.sparew8.others.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;

import nbs.com.sparew8.others.Models.UserDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefManager {


    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferencesGUEST(Context context) {
        return context.getSharedPreferences(Constants.PREF_GUEST, Context.MODE_PRIVATE);
    }

    /**
     * Writes the user JSON and the login flag in one edit, so they are applied together.
     * isLoggedUser treats only the value 1 as logged in.
     */
    public static boolean setIsLoggedIn(final Context context, String json, int isLoggedIn) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(Constants.PREF_USER, json);
        editor.putInt(Constants.PREF_LOGGED_IN, isLoggedIn);
        editor.apply();
        return true;
    }

    /**
     * A guest counts as created once setGuestUser has stored any non-null string under PREF_GUEST,
     * even an empty one.
     */
    public static Boolean isGuestDocumentCreated(final Context context){
        String document = getSharedPreferencesGUEST(context).getString(Constants.PREF_GUEST,null);
        Log.d("TESTGUEST", document + " =- = ");
        Log.d("TESTGUEST",document + " =- = " + (document!=null));
        return document!=null;
    }

    /**
     * Returns an empty string when no guest ID has been stored.
     */
    public static String GetGuestDocumentID(final Context context){
        return getSharedPreferencesGUEST(context).getString(Constants.PREF_GUESTID,"");
    }

    public static boolean setGuestUser(final Context context, String json, String DocumentID) {
        SharedPreferences.Editor editor = getSharedPreferencesGUEST(context).edit();
        editor.putString(Constants.PREF_GUEST, json);
        editor.putString(Constants.PREF_GUESTID, DocumentID);
        editor.apply();
        return true;
    }

    public static boolean saveuserdataharedpreference(final Context context, String json) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(Constants.PREF_USER, json);
        editor.apply();
        return true;
    }

    public static boolean saveuseractionsharedpreference(final Context context, String json) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(Constants.PREF_USER_ACTION, json);
        editor.apply();
        return true;
    }

    /**
     * Any exception during deletion is caught and ignored, so the caller gets no result.
     */
    public static void deleteCache(final Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, with each child removed before its parent. The first child that fails
     * to delete stops the walk and returns false, leaving the remaining entries in place. A plain
     * file is deleted directly, and null returns false.
     */
    public static boolean deleteDir(final File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else {
            return dir != null && dir.delete();
        }
    }


    public static boolean setCountry(final Context context, String json) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(Constants.PREF_Country, json);
        editor.apply();
        return true;
    }

    public static String getCountry(final Context context) {
        return getSharedPreferences(context).getString(Constants.PREF_Country, "");
    }
    /**
     * Returns the raw flag, which is 0 when it was never set.
     */
    public static int isLoggedIn(final Context context) {
        return getSharedPreferences(context).getInt(Constants.PREF_LOGGED_IN, 0);
    }

    /**
     * Stays true until setFirstTime runs. The flag lives in the guest file, so clear() on the main
     * file does not reset it.
     */
    public static Boolean isFirstTime(final Context context) {
        return getSharedPreferencesGUEST(context).getBoolean(Constants.FIRST_TIME, true);
    }


    public static void setFirstTime(final Context context ) {
         SharedPreferences.Editor editor = getSharedPreferencesGUEST(context).edit();
        editor.putBoolean(Constants.FIRST_TIME, false);
        editor.apply();
    }

    public static Boolean isLoggedUser(final Context context) {
        return getSharedPreferences(context).getInt(Constants.PREF_LOGGED_IN, 0) == 1;
    }

    public static String getUser(final Context context) {
        return getSharedPreferences(context).getString(Constants.PREF_USER, "");
    }

    /**
     * Checks the UserDTO singleton rather than the stored preferences. Only the empty string fails
     * the check, so a null name, phone or email still counts as present.
     */
    public static Boolean isCompleteProfile(Context context) {
        if (!"".equals(UserDTO.getInstance().getDisplayName()) && !"".equals(UserDTO.getInstance().getPhoneNumber())&&
                !"".equals(UserDTO.getInstance().getEmail())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns null both when no user JSON is stored and when Gson cannot parse it, so callers must
     * handle null.
     */
    public static UserDTO getUserParsed(final Context context) {

        String user = getSharedPreferences(context).getString(Constants.PREF_USER, null);
        if (user == null) {
            return null;
        }
        try {
            return new Gson().fromJson(user, UserDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * A malformed string is not caught here, so the JSONException reaches the caller; a null
     * result means nothing is stored.
     */
    public static JSONObject getUserParsedJSON(final Context context) throws JSONException {

        String user = getSharedPreferences(context).getString(Constants.PREF_USER, null);
        if (user == null) {
            return null;
        }
         return new JSONObject(user);
    }

    /**
     * Same contract as getUserParsedJSON, but reads the user-action entry.
     */
    public static JSONObject getUserACTIOnParsedJSON(final Context context) throws JSONException {

        String user = getSharedPreferences(context).getString(Constants.PREF_USER_ACTION, null);
        if (user == null) {
            return null;
        }
        return new JSONObject(user);
    }

    /**
     * Empties only the main file; the guest data and the first-time flag remain.
     */
    public static void clear(final Context context) {
        getSharedPreferences(context).edit().clear().apply();
    }





}
