/*
 * Sends a contact message made of name, email, subject and text to the server through
 * NetworkManager.ContactUs. Users that PrefManager reports as logged in get name and email filled
 * from the UserDTO singleton, and those two fields are locked. Tapping the send button runs
 * validateFields, and the JSON request is built and sent only when every check passes. On success
 * a thank-you popup appears, and its button closes the screen.
 */
package nbs.com.sparew8.Screens.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rengwuxian.materialedittext.MaterialEditText;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;
import nbs.com.sparew8.others.utils.Validators;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Contactus extends AppCompatActivity {
//fields
    MaterialEditText name;
    MaterialEditText email;
    MaterialEditText subject;
    MaterialEditText message;
    LinearLayout login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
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
        setTitle("Contact Us");

        name =  findViewById(R.id.name);
        email = findViewById(R.id.email);
        subject =  findViewById(R.id.subject);
        message =  findViewById(R.id.message);
        login = findViewById(R.id.login);
        // logged-in users send with their account name and email, which cannot be edited
        if (PrefManager.isLoggedUser(this)){
            name.setText(UserDTO.getInstance().getDisplayName());
            email.setText(UserDTO.getInstance().getEmail());
            name.setFocusable(false);
            email.setFocusable(false);
        }



        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                // The push token is only logged as available or missing and is not added to the
                // contact request.
                Log.d("FireBaseToken", firebaseToken != null ? "available" : "missing");
                if (validateFields()) {

                    NetworkManager networkManager = new NetworkManager(Activity_Contactus.this);
                    // The listener is attached before ContactUs is called at the end of this
                    // block; onFailed is empty, so a failed send leaves the form as it is with no
                    // message.
                    networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                        @Override
                        public void onObjectReady(JSONObject jsonResult, String Message) {

                            Utils.ShowSuccessPopUp(Activity_Contactus.this, "", "Thank you for contacing SpareW8!", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    Activity_Contactus.this.finish();
                                    }
                            });

                            }

                        @Override
                        public void onFailed(String Message) {

                        }
                    });
                    // Values are sent as typed, without the trimming validateFields uses for its
                    // checks; for example a name " Ann " passes and is sent with its spaces.
                    JSONObject request = new JSONObject();
                    try {
                        request.put("DisplayName", name.getText().toString());
                        request.put("Email", email.getText().toString());
                        request.put("Subject", subject.getText().toString());
                        request.put("Message", message.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    networkManager.ContactUs(request);
                }
            }
        });


    }

    /**
     * Checks the fields in screen order and stops at the first failure, so only one error shows at
     * a time: blank name, blank email, email rejected by Validators.isValidEmailAddress, blank
     * subject, blank message. Returns true only when all five checks pass.
     */
    Boolean validateFields() {
        String checkName = name.getText().toString().trim();
        if (checkName.length() == 0) {
            name.setError("Please Enter Your Name");
            return false;
        }
        String checkEmail = email.getText().toString().trim();
        if (checkEmail.length() == 0) {
            email.setError("Please Enter Your Email");
            return false;
        }
        // Works on the untrimmed text, unlike the blank check above, so how surrounding spaces are
        // judged is left to Validators.
        if (!Validators.isValidEmailAddress(email.getText().toString())) {
            email.setError("Please enter a valid email\n" +
                    "example@email.com");
            return false;
        }

        String checkSubject = subject.getText().toString().trim();
        if (checkSubject.length() == 0) {
            subject.setError("Please Enter Subject");
            return false;
        }

        String checkMessage = message.getText().toString().trim();
        if (checkMessage.length() == 0) {
            message.setError("Please Enter Your Message ");
            return false;
        }
        return true;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Empty body, so the system back key is ignored and the toolbar arrow closes the screen.
     */
    @Override
    public void onBackPressed() {
    }
}
