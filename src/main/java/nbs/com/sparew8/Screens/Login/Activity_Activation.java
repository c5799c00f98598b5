/*
 * Activates the account of the user held in the UserDTO singleton, using a code sent to their
 * phone. When the screen is created it reads that user's id and asks the server to send the code
 * at once, showing a popup when the send succeeds. When the button is tapped and the code field is
 * not blank, it posts the id and the typed code. On success it serializes the singleton into
 * preferences with flag 1 through PrefManager and closes the screen. Each request uses a
 * NetworkManager whose listener is set before the call is made.
 */
package nbs.com.sparew8.Screens.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Activation extends AppCompatActivity {
    //fields
    LinearLayout login;
    /**
     * Despite its name, holds the activation code the user types; its text is sent as
     * MobileVerificationCode.
     */
    MaterialEditText mobileNumber;
    /**
     * Id of the user being activated, copied from the UserDTO singleton in onCreate; it stays
     * empty until then.
     */
    String userID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Must run before SendActivationCodeToMobile below, which is given this id; Activity_Login
        // stores the singleton with UserDTO.SetUserDTO before it starts this screen.
        userID = UserDTO.getInstance().getId();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("Activation");
        setTitle("Activation");

        mobileNumber = findViewById(R.id.mobileNumber);
        login = findViewById(R.id.login);

        // request an activation code for the current user as soon as the screen opens
        NetworkManager networkManager = new NetworkManager(this);
        // onFailed has an empty body, so a failed send shows nothing on screen.
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject jsonResult, String Message) {

                Utils.ShowSuccessPopUp(Activity_Activation.this, "", "The activation code was sent to your mobile number successfully.", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                    }
                });
            }

            @Override
            public void onFailed(String Message) {

            }
        });
        networkManager.SendActivationCodeToMobile(userID);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                // The push token is only logged as available or missing and is not part of the
                // activation request.
                Log.d("FireBaseToken", firebaseToken != null ? "available" : "missing");
                if (validateFields()) {

                    // Example: id "42" and typed code "1234" give
                    // {"UserId":"42","MobileVerificationCode":"1234"}; the code is sent untrimmed
                    // although validateFields checks the trimmed text.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("UserId", userID);
                        jsonObject.put("MobileVerificationCode", mobileNumber.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A fresh NetworkManager for each tap, separate from the one that sent the
                    // code, so neither replaces the other's listener.
                    NetworkManager networkManager = new NetworkManager(Activity_Activation.this);
                    networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                        @Override
                        public void onObjectReady(JSONObject jsonResult, String Message) {
                            Gson gson = new Gson();
                            // Saves the whole singleton, as filled during login, as the stored
                            // session; Activity_Login passes the same flag 1 to setIsLoggedIn.
                            String userString = gson.toJson(UserDTO.getInstance(), UserDTO.class);
                            PrefManager.setIsLoggedIn(getApplicationContext(), userString, 1);
                            Utils.ShowSuccessPopUp(Activity_Activation.this, "", "Your account has been activated", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Activity_Activation.this.finish();


                                }
                            });

                        }

                        @Override
                        public void onFailed(String Message) {

                        }
                    });
                    networkManager.Activation(jsonObject);
                }
            }
        });


    }

    /**
     * Returns false and sets an error on the field when the code is blank or only spaces; any
     * other text passes, with no length or digit check.
     */
    Boolean validateFields() {

        String checkMobileNumber = mobileNumber.getText().toString().trim();
        if (checkMobileNumber.length() == 0) {
            mobileNumber.setError("Please Enter Activation Code");
            return false;
        }

        return true;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Empty body, so the system back key does nothing and the toolbar's up arrow is the way to
     * leave.
     */
    @Override
    public void onBackPressed() {
    }
}
