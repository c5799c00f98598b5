/*
 * Registers a new account and then signs straight in with the same phone number and password. A
 * tap on the login row runs validateFields, and Register posts the form only when every field
 * passes. Register's success starts Login, which chains three NetworkManager calls on one
 * instance: the token request, the user-info request and the push-token update. Each step sets the
 * listener for its response just before making the call, so a listener must be in place before the
 * call it serves. The chain ends either by saving the user as logged in or by opening
 * Activity_Activation, and this screen closes in both cases.
 */
package nbs.com.sparew8.Screens.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nbs.ccp.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Validators;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign up: registers the user, then signs in as Activity_Login does (token, user info, push
 * token). A new phone number is unconfirmed, so that normally ends in Activity_Activation.
 */
public class Activity_Register extends AppCompatActivity {
    //fields
    LinearLayout login;
    /**
     * The four input fields are read from their views each time a value is needed, so nothing here
     * keeps a copy of what was typed.
     */
    MaterialEditText userName, mobileNumber, email, password;
    CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's back arrow only closes this screen, returning to whatever opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle("Register");

        userName = findViewById(R.id.userName);
        mobileNumber = findViewById(R.id.mobileNumber);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        ccp = findViewById(R.id.ccp);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    Register();
                }
            }
        });
    }

    void Register() {
        // The stored number is "00" + dialling code + the digits as typed. For example, code 962
        // with 791234567 gives 00962791234567. Login below receives this same string, so the
        // sign-in uses exactly what was registered.
        final String phoneNumber = "00" + ccp.getSelectedCountryCodeAsInt() + mobileNumber.getText().toString();
        JSONObject body = new JSONObject();
        try {
            body.put("DisplayName", userName.getText().toString());
            body.put("PhoneNumber", phoneNumber);
            // CountryCode is sent in the same "00"-prefixed form, so the server gets 00962
            // alongside 00962791234567.
            body.put("CountryCode", "00" + ccp.getSelectedCountryCodeAsInt());
            body.put("Email", email.getText().toString());
            body.put("Password", password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkManager networkManager = new NetworkManager(Activity_Register.this);
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject jsonResult, String Message) {
                Log.d("Test Register", "registered");
                // The password is read from its field again here rather than captured earlier, so
                // it is whatever the field holds when the response arrives.
                Login(phoneNumber, password.getText().toString());
            }

            @Override
            public void onFailed(String Message) {

            }
        });
        networkManager.Register(body);
    }

    /**
     * The same chain as Activity_Login: token, then the user info, then the push token.
     */
    void Login(final String phoneNumber, final String userPassword) {
        // One instance serves all three calls; it is final so the nested listeners can reuse it.
        final NetworkManager networkManager = new NetworkManager(Activity_Register.this);
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject jsonResult, String Message) {
                try {
                    String access_token = jsonResult.getString("access_token");
                    final String token_type = jsonResult.getString("token_type");
                    // The header value is the type and the token joined by a space, e.g. "Bearer
                    // abc". It is passed to GetUserInfo and stored on the user.
                    final String token = token_type + " " + access_token;
                    Log.d("Test UserDatatoken", "token received");

                    // Replacing the listener before GetUserInfo sends that response here, not back
                    // into this token handler.
                    networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                        @Override
                        public void onObjectReady(JSONObject jsonResult, String Message) {
                            try {
                                // Only the "Data" object is mapped into UserDTO. A missing key
                                // throws, and the chain stops at the catch.
                                UserDTO userDTO = new Gson().fromJson(jsonResult.getJSONObject("Data").toString(), UserDTO.class);
                                userDTO.setToken(token);
                                userDTO.setToken_type(token_type);
                                // Token, type, password and phone number are not in the user-info
                                // response, so they are set from this sign-in.
                                userDTO.setPassword(userPassword);
                                userDTO.setPhoneNumber(phoneNumber);
                                // The user is serialised before the push-token call, so the string
                                // saved at login is this snapshot. Password is transient in
                                // UserDTO, so Gson leaves it out.
                                final String userString = new Gson().toJson(userDTO, UserDTO.class);
                                Log.d("Test UserData", "user data received");
                                // This becomes the app-wide user now, so UpdateUserTOKEN and the
                                // confirmation check below can read it.
                                UserDTO.SetUserDTO(userDTO);
                                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                                    @Override
                                    public void onObjectReady(JSONObject jsonResult, String message) {
                                        // A freshly registered number is normally unconfirmed, so
                                        // the usual path is the else branch.
                                        if (UserDTO.getInstance().isPhoneNumberConfirmed()) {
                                            // Only a confirmed number marks the session as logged
                                            // in, storing the JSON snapshot built above.
                                            PrefManager.setIsLoggedIn(getApplicationContext(), userString, 1);
                                            Activity_Register.this.finish();
                                        } else {
                                            // The user is not saved as logged in on this path.
                                            // finish only schedules the close, so startActivity on
                                            // the next line still runs from this activity.
                                            Activity_Register.this.finish();
                                            startActivity(new Intent(Activity_Register.this, Activity_Activation.class));
                                        }
                                    }

                                    @Override
                                    public void onFailed(String message) {

                                    }
                                });
                                // This call runs last, after the user is set, and its success is
                                // what triggers the branch above.
                                networkManager.UpdateUserTOKEN();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String Message) {

                        }
                    });
                    networkManager.GetUserInfo(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String Message) {

            }
        });
        // Starts the chain; everything above runs only as responses arrive.
        networkManager.Login(phoneNumber, userPassword);
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, so only one error shows at a
     * time. Emptiness is tested after trimming, so spaces alone count as empty, while Register
     * sends the untrimmed text.
     */
    Boolean validateFields() {
        if (userName.getText().toString().trim().length() == 0) {
            userName.setError("Please Enter Display Name");
            return false;
        } else if (mobileNumber.getText().toString().trim().length() == 0) {
            mobileNumber.setError("Please Enter Mobile Number");
            return false;
        } else if (email.getText().toString().trim().length() == 0) {
            email.setError("Please Enter Email");
            return false;
        } else if (!Validators.isValidEmailAddress(email.getText().toString())) {
            email.setError("Please Enter A Valid Email\nexample@email.com");
            return false;
        } else if (password.getText().toString().trim().length() == 0) {
            password.setError("Please Enter Password");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
