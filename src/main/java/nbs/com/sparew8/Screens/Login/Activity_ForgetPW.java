/*
 * Starts a password reset for the phone number the user enters. Tapping the button checks that the
 * number is not blank. It then sends the number in international form, built with the picked
 * country code, to NetworkManager.ForgetPW. On success a popup appears, and its button closes the
 * screen. Activity_Login opens this screen from its forget-password link.
 */
package nbs.com.sparew8.Screens.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nbs.ccp.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Utils;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;

import org.json.JSONObject;

public class Activity_ForgetPW extends AppCompatActivity {
    LinearLayout login;
    MaterialEditText mobileNumber;
    /**
     * Country picker whose numeric code is put in front of the number, the same way Activity_Login
     * builds its phone numbers.
     */
    CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpw);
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
        toolbar.setTitle("Forget Password");
        setTitle("Forget Password");

        mobileNumber =  findViewById(R.id.mobileNumber);
        login =  findViewById(R.id.login);
        ccp =  findViewById(R.id.ccp);


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                // The push token is only logged as available or missing and is not sent with the
                // reset request.
                Log.d("FireBaseToken", firebaseToken != null ? "available" : "missing");
                if (validateFields()) {
                    NetworkManager networkManager = new NetworkManager(Activity_ForgetPW.this);
                    networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                        @Override
                        public void onObjectReady(JSONObject jsonResult, String Message) {

                            Utils.ShowSuccessPopUp(Activity_ForgetPW.this, "", "Check your mail for a password reset", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Activity_ForgetPW.this.finish();
                                }
                            });
                        }

                        // Empty body, so a failed request leaves the screen open with no message.
                        @Override
                        public void onFailed(String Message) {

                        }
                    });
                    // international form: "00" + country code + local number
                    networkManager.ForgetPW("00" + ccp.getSelectedCountryCodeAsInt() + mobileNumber.getText().toString());
                }
            }
        });


    }

    /**
     * Only rejects a blank or all-space number and sets an error on the field; digits and length
     * are not checked.
     */
    Boolean validateFields() {
        String checkMobileNumber = mobileNumber.getText().toString().trim();
        if (checkMobileNumber.length() == 0) {
            mobileNumber.setError("Please Enter Mobile Number");
            return false;
        }

        return true;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Empty body, so the back key is ignored and only the toolbar arrow leaves.
     */
    @Override
    public void onBackPressed() {
    }
}
