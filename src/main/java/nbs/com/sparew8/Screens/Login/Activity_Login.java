/*
 * Signs a user in with phone number and password through three chained requests on one
 * NetworkManager. Login returns an access token, GetUserInfo uses that token to fetch the user
 * record, and UpdateUserTOKEN runs after the record is stored in the UserDTO singleton. Before
 * each next call the current callback replaces the manager's listener, so each response reaches
 * the handler for its own step. A user with a confirmed phone is then saved as logged in through
 * PrefManager and the screen closes; otherwise the screen closes and Activity_Activation opens.
 */
package nbs.com.sparew8.Screens.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nbs.ccp.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends AppCompatActivity {
    //fields
    LinearLayout login;
    MaterialEditText mobileNumber, password;
    TextView forgetPassword;
    /**
     * Country picker whose numeric code is put in front of the typed number for both the login
     * request and the stored phone number.
     */
    CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle("Login");

        mobileNumber =  findViewById(R.id.mobileNumber);
        forgetPassword = findViewById(R.id.forgetPassword);
        password =  findViewById(R.id.password);
        login = findViewById(R.id.login);
        ccp =  findViewById(R.id.ccp);


        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_Login.this, Activity_ForgetPW.class));
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    // login, then fetch the user info, then update the push token
                    final NetworkManager networkManager = new NetworkManager(Activity_Login.this);
                    networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                        @Override
                        public void onObjectReady(JSONObject jsonResult, String Message) {
                            try {
                                String access_token = jsonResult.getString("access_token");
                                String token_type = jsonResult.getString("token_type");
                                // Example: token_type "Bearer" and access_token "abc" give "Bearer
                                // abc", the value passed to GetUserInfo and kept on the user.
                                final String token = token_type + " " + access_token;
                                Log.d("Test UserDatatoken", "token received");

                                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                                    @Override
                                    public void onObjectReady(JSONObject jsonResult, String Message) {

                                        Log.d("Test UserDataResponse", jsonResult.toString());

                                        try {
                                            // Gson maps Data onto a UserDTO, and the token, token
                                            // type, password and full phone number are then set on
                                            // it from this login.
                                            UserDTO userDTO = new Gson().fromJson(jsonResult.getJSONObject("Data").toString(), UserDTO.class);
                                            userDTO.setToken(token);
                                            userDTO.setToken_type(token_type);
                                            userDTO.setPassword(password.getText().toString());
                                            userDTO.setPhoneNumber("00" + ccp.getSelectedCountryCodeAsInt() + mobileNumber.getText().toString());
                                            // Serialized here, before UpdateUserTOKEN runs, so the
                                            // saved session is this snapshot; later changes to the
                                            // singleton are not in userString.
                                            final String userString = new Gson().toJson(userDTO, UserDTO.class);
                                            Log.d("Test UserData", "user data received");
                                            // Sets the singleton that the handler below and
                                            // Activity_Activation read.
                                            UserDTO.SetUserDTO(userDTO);
                                            networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                                                @Override
                                                public void onObjectReady(JSONObject jsonResult, String message) {
                                                    // The branch depends only on the singleton's
                                                    // phone-confirmed flag, not on the UpdateUserTOKEN
                                                    // response.
                                                    if (UserDTO.getInstance().isPhoneNumberConfirmed()) {
                                                        PrefManager.setIsLoggedIn(getApplicationContext(), userString, 1);
                                                        Activity_Login.this.finish();
                                                    } else {
                                                        // The session is not saved on this path;
                                                        // Activity_Activation saves it once the code is
                                                        // accepted.
                                                        Activity_Login.this.finish();
                                                        startActivity(new Intent(Activity_Login.this, Activity_Activation.class));
                                                    }

                                                }

                                                @Override
                                                public void onFailed(String message) {

                                                }
                                            });
                                            // Reached only after the user record is in place; if
                                            // either earlier step fails, the chain stops, because
                                            // every onFailed body is empty.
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
                    // Example: country code 971 and local text "501234567" give "00971501234567";
                    // the password is sent as typed, without trimming.
                    networkManager.Login("00" + ccp.getSelectedCountryCodeAsInt() + mobileNumber.getText().toString(), password.getText().toString());
                }

            }
        });


    }

    /**
     * Stops at the first blank field, mobile number before password, and sets an error on it; a
     * field holding only spaces counts as blank.
     */
    Boolean validateFields() {
        String checkMobileNumber = mobileNumber.getText().toString().trim();
        if (checkMobileNumber.length() == 0) {
            mobileNumber.setError("Please Enter Mobile Number");
            return false;
        }

        String checkPassword = password.getText().toString().trim();
        if (checkPassword.length() == 0) {
            password.setError("Please Enter Password");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty body, so the back key does nothing and the toolbar arrow is the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
