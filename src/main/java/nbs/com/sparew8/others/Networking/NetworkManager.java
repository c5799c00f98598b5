/*
 * Routes the app's backend calls through the Fast Android Networking library and hands the results
 * to one shared listener. Five request helpers each show a non-cancelable SweetAlert progress
 * dialog, add a "lang" header to the caller's map, send the request and dismiss the dialog in both
 * callbacks. Only the JSONObject helpers run each response through
 * ResultHandler.validateHandlerResult, forwarding it only when that returns true. Each endpoint
 * method builds a URL suffix, body and headers, then calls the registered MyCustomObjectListener
 * with a fixed key string on success, or onFailed with the error body. Results arriving while no
 * listener is set are dropped.
 */
package nbs.com.sparew8.others.Networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import nbs.com.sparew8.others.Models.CreateOrderDTO;
import nbs.com.sparew8.others.Models.ReceiverParametersDTO;
import nbs.com.sparew8.others.Models.SenderParametersDTO;
import nbs.com.sparew8.others.Models.TravelerParametersDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.helpers.ResultHandler;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;

import offary.amitsoftware.com.sweetalert.SweetAlertDialogProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    /**
     * Activity used for every dialog, for ResultHandler validation, for Utils.NoInternetConnection
     * and for the PrefManager login check, so it must stay valid until each callback fires.
     */
    Activity context;
    ProgressDialog _ProgressDialog;
    /**
     * The one receiver for every endpoint result. The callbacks read this field when they fire,
     * not when the request starts, so a listener swapped in mid-request gets the earlier request's
     * result.
     */
    private MyCustomObjectListener  listener;
    /**
     * Only the Activity is stored here; no request starts until an endpoint method is called.
     */
    public NetworkManager(Activity ctx) {
        context = ctx;
    }
    /**
     * The key passed to onObjectReady is a fixed string per endpoint, such as "Login" or "Search",
     * or the caller's own key for the lookup lists. One listener can tell responses apart by it.
     * onFailed gets the server's error body as text.
     */
    public interface MyCustomObjectListener {
        public void onObjectReady(JSONObject response, String key);
        public void onFailed(String error);
    }
    /**
     * Replaces any earlier listener rather than adding one. Passing null makes every later success
     * and failure go nowhere, because each callback checks for null first.
     */
    public void setCustomObjectListener(MyCustomObjectListener listener) {
        this.listener = listener;
    }


    /**
     * Sends params as a JSON body and returns the parsed JSONObject. headers must be non-null and
     * mutable, since "lang" is written into the caller's own map. The dialog can't be cancelled,
     * so the user waits until one of the two callbacks dismisses it.
     */
    public void callServerPost(String url,
                               JSONObject params,
                               final HashMap<String, String> headers,
                               final JSONObjectRequestListener responseCallBack) {
        final SweetAlertDialogProgress sweetAlertDialogProgress = new SweetAlertDialogProgress(context);
        sweetAlertDialogProgress.setCancelable(false);
        sweetAlertDialogProgress.show();

        // put overwrites any "lang" value the caller already placed in the map, so every request
        // goes out with "en".
        headers.put("lang", "en");

        // The URL doubles as the request tag, so requests to the same endpoint share one tag for
        // the library's tag-based cancel.
        AndroidNetworking.post(url)
                .addJSONObjectBody(params)
                .setTag(url)
                .addHeaders(headers)
                .setContentType("application/json")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the whole response body under the "apidataSuccess" tag before any
                        // validation.
                        Log.d("apidataSuccess", response.toString());
                        sweetAlertDialogProgress.dismiss();
                        // When ResultHandler rejects the response, neither of the caller's
                        // callbacks runs. The endpoint's listener then hears nothing, not even
                        // onFailed.
                        boolean success = new ResultHandler().validateHandlerResult(context, response);
                        if (success)
                            responseCallBack.onResponse(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        sweetAlertDialogProgress.dismiss();

                        // error code 0 means the request never reached the server
                        if (error.getErrorCode() == 0) {
                            Utils.NoInternetConnection(context);
                        } else {
                            // Only errors that reached the server reach the caller, so the
                            // listener's onFailed never sees a code-0 failure from this helper.
                            responseCallBack.onError(error);
                        }
                        // String.valueOf turns a null body into the text "null" here, so the log
                        // line itself can't throw.
                        Log.d("apidataError", String.valueOf(error.getErrorBody()));
                    }
                });
    }

    /**
     * Despite its name, this builds an AndroidNetworking.post request. The request shape, header
     * handling, validation and error routing match callServerPost step for step.
     */
    public void callServerDelete(String url,
                               JSONObject params,
                               final HashMap<String, String> headers,
                               final JSONObjectRequestListener responseCallBack) {
        final SweetAlertDialogProgress sweetAlertDialogProgress = new SweetAlertDialogProgress(context);
        sweetAlertDialogProgress.setCancelable(false);
        sweetAlertDialogProgress.show();

        headers.put("lang", "en");

        // A POST with a JSON body and tag set to the URL, the same as callServerPost.
        AndroidNetworking.post(url)
                .addJSONObjectBody(params)
                .setTag(url)
                .addHeaders(headers)
                .setContentType("application/json")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("apidataSuccess", response.toString());
                        sweetAlertDialogProgress.dismiss();
                        // A response rejected by ResultHandler is silently swallowed here too.
                        boolean success = new ResultHandler().validateHandlerResult(context, response);
                        if (success)
                            responseCallBack.onResponse(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        sweetAlertDialogProgress.dismiss();

                        // Code 0 shows the no-connection dialog in place of calling the caller;
                        // any other code goes to onError.
                        if (error.getErrorCode() == 0) {
                            Utils.NoInternetConnection(context);
                        } else {
                            responseCallBack.onError(error);
                        }
                        Log.d("apidataError", String.valueOf(error.getErrorBody()));
                    }
                });
    }

    /**
     * Same flow as callServerPost, but the body is a ready-made string sent as is. Login uses it
     * to send form-style text, and ForgetPW sends an empty string.
     */
    public void callServerPostString(String url,
                               String params,
                               final HashMap<String, String> headers,
                               final JSONObjectRequestListener responseCallBack) {
        final SweetAlertDialogProgress sweetAlertDialogProgress = new SweetAlertDialogProgress(context);
        sweetAlertDialogProgress.setCancelable(false);
        sweetAlertDialogProgress.show();

        headers.put("lang", "en");

        // The Content-Type header set below stays "application/json" whatever the string body
        // holds.
        AndroidNetworking.post(url)
                .addStringBody(params)
                .setTag(url)
                .addHeaders(headers)
                .setContentType("application/json")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("apidataSuccess", response.toString());
                        sweetAlertDialogProgress.dismiss();
                        // As in the other POST helpers, a false result from ResultHandler means no
                        // callback to the caller.
                        boolean success = new ResultHandler().validateHandlerResult(context, response);
                        if (success)
                            responseCallBack.onResponse(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        sweetAlertDialogProgress.dismiss();

                        // Code 0 is handled locally with the no-connection dialog; other codes go
                        // to the caller.
                        if (error.getErrorCode() == 0) {
                            Utils.NoInternetConnection(context);
                        } else {
                            responseCallBack.onError(error);
                        }
                        Log.d("apidataError", String.valueOf(error.getErrorBody()));
                    }
                });
    }

    /**
     * Builds the request URL as url + params with no separator added. For example, url "X" with
     * params "a=1" gives "Xa=1". Callers therefore pass either a full query string, an id, or ""
     * for the bare URL. The overload runs when the caller's listener is a
     * JSONObjectRequestListener.
     */
    public void callServerGet(String url,
                              String params,
                              final HashMap<String, String> headers,
                              final JSONObjectRequestListener responseCallBack) {
        final SweetAlertDialogProgress sweetAlertDialogProgress = new SweetAlertDialogProgress(context);
        sweetAlertDialogProgress.setCancelable(false);
        sweetAlertDialogProgress.show();
        headers.put("lang", "en");
        // No Content-Type is set because a GET carries no body.
        AndroidNetworking.get(url + params)
                .setTag(url)
                .addHeaders(headers)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("apidata", response.toString());
                        if (sweetAlertDialogProgress!=null)
                            sweetAlertDialogProgress.dismiss();
                        // Validation has the same effect as in the POST helpers: only accepted
                        // responses reach the caller.
                        boolean success = new ResultHandler().validateHandlerResult(context, response);
                        if (success)
                            responseCallBack.onResponse(response);
                    }

                    @Override
                    public void onError(ANError error) {
                    if (sweetAlertDialogProgress!=null)
                        sweetAlertDialogProgress.dismiss();
                        // Unlike the POST helpers, every error here shows the no-connection
                        // dialog, whatever its code. One that reached the server is then also
                        // handed to the caller's onError; code 0 carries no body to read.
                        Utils.NoInternetConnection(context);
                        if (error.getErrorCode() != 0)
                            responseCallBack.onError(error);
                        Log.d("apidata", String.valueOf(error.getErrorBody()));
                    }
                });

    }
    /**
     * Overload taken when the caller passes a JSONArrayRequestListener. The response is parsed as
     * a JSONArray and skips ResultHandler, so every array the server returns goes straight to the
     * caller.
     */
    public void callServerGet(String url,
                              String params,
                              final HashMap<String, String> headers,
                              final JSONArrayRequestListener responseCallBack) {
        final SweetAlertDialogProgress sweetAlertDialogProgress = new SweetAlertDialogProgress(context);
        sweetAlertDialogProgress.setCancelable(false);
        sweetAlertDialogProgress.show();
        headers.put("lang", "en");
        AndroidNetworking.get(url + params)
                .setTag(url)
                .addHeaders(headers)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The array is logged under "apidata", the same tag the object GET uses.
                        Log.d("apidata", response.toString());
                        sweetAlertDialogProgress.dismiss();
                        responseCallBack.onResponse(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        // The dialog is dismissed before the no-connection dialog below, so the
                        // two never show together.
                        sweetAlertDialogProgress.dismiss();
                        // As in the object GET, the no-connection dialog shows for every error
                        // code. Only codes other than 0 also reach the caller's onError.
                        Utils.NoInternetConnection(context);
                        if (error.getErrorCode() != 0)
                            responseCallBack.onError(error);
                        Log.d("apidata", String.valueOf(error.getErrorBody()));
                    }
                });

    }

    /**
     * Fetches the city list with no Authorization header. The caller's Key is echoed back through
     * onObjectReady, so one listener can issue several lookups and match each reply.
     */
    public void GetAllCities(final String Key) {
        callServerGet(Constants.cities, "", new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, Key);
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    // The error body is turned to text with toString and handed on. The same
                    // pattern repeats in every endpoint below.
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Same shape as GetAllCities: no auth, empty suffix, caller-chosen key echoed back.
     */
    public void GetAllNationalities(final String Key) {
        callServerGet(Constants.GetAllNationalities, "", new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, Key);
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Same shape as GetAllCities, against the shipment-units endpoint.
     */
    public void GetAllShipmentsUnits(final String Key) {
        callServerGet(Constants.ShipmentsUnits, "", new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, Key);
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Searches for shipments, always requesting page 1 with the caller's pageSize. Values from the
     * DTO are joined in raw, without URL encoding. Authorization is added only when PrefManager
     * reports a logged-in user, so guests search without a token.
     */
    public void SearchShipments(SenderParametersDTO params, String pageSize) {
        String p = "fromCityId=" + params.getFromCity().getId() +
                "&toCityId=" + params.getToCity().getId() +
                "&deliveryDate=" + params.getDelivaryDate() +
                "&width=" + params.getWidth() +
                "&height=" + params.getHeight() +
                "&weight=" + params.getWeight() +
                "&length=" + params.getLength() +
                "&currentPage=1" + "&pageSize=" + pageSize;
        // A selected type of -1 leaves the type filter out entirely; any other value is sent. For
        // example, 2 appends "&type=2".
        if (params.getSelectedType() != -1)
            p += "&type=" + params.getSelectedType();
        // This log shows the full filter query built above. When isShowAll is set, the request
        // actually sent is the shorter one built below.
        Log.e("TestSearchParameters", Constants.searchShipments + p);
        HashMap<String, String> headers = new HashMap<>();
        if (PrefManager.isLoggedUser(context))
            headers.put("Authorization", UserDTO.getInstance().getToken());
        // "show all" searches only by destination and date
        if (params.isShowAll.booleanValue())
            p = "toCityId=" + params.getToCity().getId() +
                    "&deliveryDate=" + params.getDelivaryDate() +
                    "&currentPage=1" + "&pageSize=" + pageSize;
        // Results come back under the fixed key "Search", whatever filters were used.
        callServerGet(Constants.searchShipments, p, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "Search");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Posts the order DTO's JSON with no Authorization header. toJson() is called once for the log
     * and again for the body.
     */
    public void SchedulePickUpOrder(final CreateOrderDTO params){
        Log.e("TestSchedulePickUpOrder", params.toJson().toString());
        callServerPost(Constants.createOrder, params.toJson(), new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "CreateOrder");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * The user id is appended straight onto the endpoint URL. As in the search, the token is sent
     * only for a logged-in user.
     */
    public void GetUserRatings(String userId){
        Log.e("GetUserRatings", Constants.GetUserRatings+userId);
        HashMap<String, String> headers = new HashMap<>();
        if(PrefManager.isLoggedUser(context))
            headers.put("Authorization", UserDTO.getInstance().getToken());
        callServerGet(Constants.GetUserRatings+userId, "", headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "GetUserRatings");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * The credentials go into a form-style string, each encoded, so a "&", "=" or "+" inside
     * username or password reaches the server as typed.
     */
    public void Login(String username, String password){
        // Only the username is logged; the password is left out of the log line.
        Log.e("TestLogin", username.toString() + " - ");
        String body = "username=" + Uri.encode(username) +
                    "&password=" + Uri.encode(password) +
                    "&grant_type=password";
        // The form string goes through callServerPostString, so it is sent as text rather than
        // wrapped in a JSON object. The grant_type is always "password". The reply arrives under
        // the key "Login".
        callServerPostString(Constants.token, body, new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "Login");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    /**
     * Posts the caller's JSON object as built, with no Authorization header, under the key
     * "ContactUS".
     */
    public void ContactUs(JSONObject object){
        callServerPost(Constants.ContactUS, object, new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "ContactUS");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    /**
     * The phone number is appended to the endpoint URL as a "phoneNumber=" query, without
     * encoding. The POST body is an empty string.
     */
    public void ForgetPW(String phoneNumber){
        // Reuses the "TestLogin" log tag.
        Log.e("TestLogin", phoneNumber.toString() + " - ");
        String query = "phoneNumber=" + phoneNumber ;
        callServerPostString(Constants.ForgetPW+query, "", new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "ForgetPW");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    /**
     * Always sends the UserDTO singleton's token, with no login check. The token therefore has to
     * be stored before this is called.
     */
    public void Activation(JSONObject object){
        Log.e("TestLogin", object.toString() + " - ");
          HashMap<String, String> headers = new HashMap<>();
          headers.put("Authorization",  UserDTO.getInstance().getToken());
        callServerPost(Constants.Activation, object, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "Activation");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    /**
     * Registration posts the caller's JSON with only the "lang" header. The reply arrives under
     * "Register".
     */
    public void Register(JSONObject object){
        callServerPost(Constants.Register, object, new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "Register");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Posts the profile JSON without an Authorization header, so the body the caller builds is all
     * the server gets.
     */
    public void UpdateProfile(JSONObject object){
        callServerPost(Constants.UpdateProfile, object, new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "UpdateProfile");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Takes the token as an argument rather than reading UserDTO, so the caller decides which
     * token is sent. The reply arrives under "userInfo".
     */
    public void GetUserInfo(String Token){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization",  Token);
        callServerGet(Constants.userInfo, "", headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "userInfo");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }


    /**
     * The phone number is passed as the GET suffix, so it is appended to the endpoint URL exactly
     * as given.
     */
    public void SendActivationCodeToMobile(String phoneNumber){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization",  UserDTO.getInstance().getToken());
        callServerGet(Constants.SendActivationCodeToMobile, phoneNumber, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "SendActivationCodeToMobile");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Cancels a shipment with a POST to the endpoint URL plus "/" and the id, with an empty JSON
     * object as body. For example, id "42" posts to CancelShipment + "/42". The reply key is
     * "DeleteShipments", plural.
     */
    public void DeleteShipment(String shipmentId){
        Log.e("TestCancelShipment", shipmentId.toString());
        callServerPost(Constants.CancelShipment+ "/" + shipmentId, new JSONObject(), new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "DeleteShipments");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    /**
     * Posts the traveler DTO's JSON with no Authorization header. The log tag is shared with
     * SchedulePickUpOrder.
     */
    public void CreateShipment(TravelerParametersDTO params){
        Log.e("TestSchedulePickUpOrder", params.toJson().toString());
        callServerPost(Constants.createShipments, params.toJson(), new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "CreateShipment");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    public void ConfirmReceivingByReceiver(final ReceiverParametersDTO params){
        Log.e("ConfirmReceivByReceiver", params.toJson().toString());
        // This query carries its own leading "?". For example, order 12 with code "AB" gives
        // "?orderId=12&receivingCode=AB".
        String p = "?orderId="+params.getOrderId()+"&receivingCode="+params.getReceivingCode();
        // The data travels in the URL query, and null is passed as the JSON body.
        callServerPost(Constants.ConfirmReceivingByReceiver+p, null, new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "ConfirmReceivingByReceiver");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    public void GetOrderByReceivingCode(final ReceiverParametersDTO params){
        Log.e("TestGetOrderByReceiving", params.toString());
        // Unlike ConfirmReceivingByReceiver, this query has no leading "?", so the GET helper
        // joins it to GetByCode exactly as written.
        String p = "orderId="+params.getOrderId()+"&receivingCode="+params.getReceivingCode();
        callServerGet(Constants.GetByCode, p, new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "GetByCode");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    public void GetShipmentByID(String shipmentId){
        Log.e("TestGetShipmentByID", shipmentId.toString());
        // The shipment id is the whole GET suffix.
        callServerGet(Constants.GetShipmentByID, shipmentId, new HashMap<String, String>(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "GetShipmentByID");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Lists the signed-in sender's orders using the stored token. The reply key is
     * "GetSenderRequests".
     */
    public void GetMyRequests() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        // Logs only the header names, so the token value stays out of the log.
        Log.d("Token", headers.keySet().toString());
        Log.d("GetMyRequests", Constants.GetSenderOrders);
        callServerGet(Constants.GetSenderOrders, "", headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "GetSenderRequests");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Sends the stored token with the FAQ request. The reply comes back under "FAQS".
     */
    public void GetFaqs(){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        callServerGet(Constants.FAQS, "", headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener != null) {
                    listener.onObjectReady(response, "FAQS");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener != null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Sends the device's Firebase registration token as the GET suffix. If FirebaseInstanceId has
     * no token yet and returns null, Java string joining sends the text "null".
     */
    public void UpdateUserTOKEN() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        callServerGet(Constants.UpdateUserTOKEN, FirebaseInstanceId.getInstance().getToken(), headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("UPDateToken", response.toString());
                if (listener != null) {
                    listener.onObjectReady(response, "UpdateUserTOKEN");
                }
            }

            @Override
            public void onError(ANError error) {
                // The error body is logged before it goes to the listener.
                Log.d("UPDateToken", error.getErrorBody().toString());

                if (listener != null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    public void GetMyTrips(){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        // The suffix is the user id followed by a fixed status filter. For example, id 7 gives
        // "7&status=0", so only status 0 is requested.
        callServerGet(Constants.GetTravelerShipments, UserDTO.getInstance().getId()+"&status=0", headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"GetTravelerShipments");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    /**
     * The headers map stays empty, so only "lang" is sent; terms of use need no token.
     */
    public void GetTermsOfUse(){
        HashMap<String, String> headers = new HashMap<>();
        callServerGet(Constants.TermsOfUse, "", headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response, "GetTermsOfUse");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }


    /**
     * Sends {"OrderId": orderId} with the stored token. The catch only prints the stack trace, and
     * the request goes out either way. The same body-building pattern repeats in the next four
     * methods.
     */
    public void SenderCancelOrder(String orderId){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callServerPost(Constants.CancelOrder, obj, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"SenderCancelOrder");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Same body and headers as SenderCancelOrder, posted to the sender's confirm-receiving
     * endpoint under the key "SenderConfirmReceiving".
     */
    public void SenderConfirmReceiving(String orderId){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callServerPost(Constants.ConfirmReceivingBySender, obj, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener != null) {
                    listener.onObjectReady(response, "SenderConfirmReceiving");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener != null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Same OrderId body, posted to the pick-up endpoint. The reply arrives under
     * "SenderConfirmPickUp".
     */
    public void SenderConfirmPickUp(String orderId){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callServerPost(Constants.PickUpOrder, obj, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"SenderConfirmPickUp");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }
    /**
     * Same OrderId body, posted to the decline endpoint. The reply key "declinePickUp" starts with
     * a lowercase letter, unlike the others.
     */
    public void declinePickUp(String orderId){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callServerPost(Constants.DeclineOrder, obj, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"declinePickUp");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Same OrderId body, posted to the accept endpoint under "TravelerAcceptOrder".
     */
    public void TravelerAcceptOrder(String orderId){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callServerPost(Constants.AcceptOrder, obj, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"TravelerAcceptOrder");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Adds the rejection text next to OrderId. With org.json, putting a null message leaves that
     * key out, so the body then holds only OrderId.
     */
    public void TravelerRejectOrder(String orderId, String rejectedMessage){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        JSONObject obj = new JSONObject();
        try {
            obj.put("OrderId", orderId);
            obj.put("RejectedMessage", rejectedMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callServerPost(Constants.RejectOrder, obj, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"TravelerRejectOrder");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Ends the transaction through a GET, with the order id as the URL suffix, rather than through
     * a POST body.
     */
    public void TravelerEndTransaction(String orderId){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        callServerGet(Constants.EndTransactionOrder, orderId, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"TravelerEndTransaction");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Posts the caller's rating JSON as built, with the stored token, under "RateTraveler".
     */
    public void RateTraveler(JSONObject object){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        callServerPost(Constants.RateTraveler, object, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"RateTraveler");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

    /**
     * Mirror of RateTraveler for the sender side, against the RateSender endpoint.
     */
    public void RateSender(JSONObject object){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserDTO.getInstance().getToken());
        callServerPost(Constants.RateSender, object, headers, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener !=null) {
                    listener.onObjectReady(response,"RateSender");
                }
            }

            @Override
            public void onError(ANError error) {
                if (listener !=null) {
                    listener.onFailed(error.getErrorBody().toString());
                }
            }
        });
    }

}
