/*
 * Shows a read-only summary of the traveler's trip and lets the user post it. Every value comes
 * from the static Activity_Traveler.travelerParametersDTO. onCreateView binds the views and starts
 * loading the map. onResume fills the labels and switches between the guest and logged-in layouts.
 * The post button opens a confirmation dialog, which writes the chosen contact channels back into
 * that same DTO and sends it with NetworkManager.CreateShipment. onMapReady reads the DTO's
 * coordinates when the map arrives, and a successful post finishes the host activity.
 */
package nbs.com.sparew8.Screens.Traveler.Fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nbs.ccp.CCPCountry;
import com.nbs.ccp.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.EditProfile.Activity_EditProfile;
import nbs.com.sparew8.Screens.Login.Activity_Login;
import nbs.com.sparew8.Screens.Login.Activity_Register;
import nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.ActivitySwping;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;

import org.json.JSONObject;

public class TSummaryFragment extends Fragment implements  OnMapReadyCallback{

    /**
     * Bound once in onCreateView and filled on every resume by HandleUIShowAndHide, which runs
     * after the view exists.
     */
    TextView price,departurecity,departuredate,departuretime,
            arrivalcity,arrivaldate,arrivaltime,typeLabel,quantityLabel,dimentionLabel,weightLabel;
    ImageView typeImage;
    LinearLayout goToProfile;
    RelativeLayout login,register,preview,post;
    LinearLayout guestLayout, loggedLayout;
    /**
     * These defaults only hold until the first resume, when both are overwritten from the DTO;
     * Negotiable decides whether the price label shows a figure.
     */
    Boolean Negotiable = true,atPickUp=true;
    /**
     * Kept so that onCreateView can reuse a map fragment already held by the child fragment
     * manager instead of adding a second one.
     */
    private SupportMapFragment mSupportMapFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_travelersummary, container, false);
        price = (TextView) v.findViewById(R.id.price);
        departurecity= (TextView) v.findViewById(R.id.departurecity);
        departuredate= (TextView) v.findViewById(R.id.departuredate);
        departuretime= (TextView) v.findViewById(R.id.departuretime);
        arrivalcity= (TextView) v.findViewById(R.id.arrivalcity);
        arrivaldate= (TextView) v.findViewById(R.id.arrivaldate);
        arrivaltime= (TextView) v.findViewById(R.id.arrivaltime);
        typeImage = (ImageView) v.findViewById(R.id.typeImage);
        typeLabel = (TextView) v.findViewById(R.id.typeLabel);
        quantityLabel = (TextView) v.findViewById(R.id.quantityLabel);
        dimentionLabel = (TextView) v.findViewById(R.id.dimentionLabel);
        weightLabel = (TextView) v.findViewById(R.id.weightLabel);
        loggedLayout= (LinearLayout) v.findViewById(R.id.loggedLayout);
        guestLayout = (LinearLayout) v.findViewById(R.id.guestLayout);
        login = (RelativeLayout) v.findViewById(R.id.loginlay);
        register = (RelativeLayout) v.findViewById(R.id.registerlay);
        preview=(RelativeLayout)v.findViewById(R.id.preview);
        goToProfile= (LinearLayout) v.findViewById(R.id.goToProfile);
        post=(RelativeLayout)v.findViewById(R.id.post);
        // The map is looked up in the child fragment manager; when none is found, a new
        // SupportMapFragment is committed into R.id.map through that same manager. The commit
        // runs asynchronously, and getMapAsync still delivers onMapReady once the map is ready.
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mSupportMapFragment == null)
        {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.map, mSupportMapFragment).commit();
        }
        if (mSupportMapFragment != null)
        {
            // Registers this fragment as the callback, so the trip location is read from the DTO
            // when the map becomes ready, not when the view is created.
            mSupportMapFragment.getMapAsync(this);
        }
            return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here means that coming back from the login, register or edit-profile screens
        // shows the new login state and profile status without recreating the fragment.
        HandleUIShowAndHide();
    }

    /**
     * Copies the trip details from the shared DTO into the labels, then shows the guest or
     * logged-in layout from PrefManager's flags. The click listeners are set again on each call,
     * replacing the ones from the previous resume.
     */
    void HandleUIShowAndHide()
    {
        Negotiable = Activity_Traveler.travelerParametersDTO.getNegotiable();
        // Only a payment time of exactly 1 counts as at pick-up; any other value gives false.
        atPickUp = Activity_Traveler.travelerParametersDTO.getPaymentTime()==1;
        departurecity.setText(Activity_Traveler.travelerParametersDTO.getDepartualCity().getName());
        arrivalcity.setText(Activity_Traveler.travelerParametersDTO.getDestinationCity().getName());
        departuredate.setText(Activity_Traveler.travelerParametersDTO.getFromDateOtherFormat());
        arrivaldate.setText(Activity_Traveler.travelerParametersDTO.getToDateOtherFormat());
        departuretime.setText(Activity_Traveler.travelerParametersDTO.getFromTime());
        arrivaltime.setText(Activity_Traveler.travelerParametersDTO.getToTime());


        // box : 1 , Letter : 2 , Other : 3
        switch (Activity_Traveler.travelerParametersDTO.getSelectedType())
        {
            case 1: // box
                typeImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(),R.drawable.big_box,R.color.white));
                // Width, length and height are joined with " x ": for example, 10, 20 and 30 give
                // "Max 10 x 20 x 30".
                dimentionLabel.setText("Max "+Activity_Traveler.travelerParametersDTO.getWidth()+" x "+Activity_Traveler.travelerParametersDTO.getLength() +" x "+Activity_Traveler.travelerParametersDTO.getHeight());
                // The unit name is appended with no space, so a weight of 5 with unit kg reads
                // "5kg".
                weightLabel.setText(Activity_Traveler.travelerParametersDTO.getWeight()+Activity_Traveler.travelerParametersDTO.ShipmentUnitName);
                typeLabel.setText("Box");
                break;
            case 2: // letter
                typeImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(),R.drawable.paper,R.color.white));
                // Letters have no height, so only two sizes are shown: 10 and 20 give "Max 10 x
                // 20".
                dimentionLabel.setText("Max "+Activity_Traveler.travelerParametersDTO.getWidth()+" x "+Activity_Traveler.travelerParametersDTO.getLength());
                weightLabel.setText(Activity_Traveler.travelerParametersDTO.getWeight()+Activity_Traveler.travelerParametersDTO.ShipmentUnitName);
                typeLabel.setText("Paper");
                break;
            case 3: // other
                typeImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(),R.drawable.others,R.color.white));
                dimentionLabel.setText("Max "+Activity_Traveler.travelerParametersDTO.getWidth()+" x "+ Activity_Traveler.travelerParametersDTO.getLength() +" x "+ Activity_Traveler.travelerParametersDTO.getHeight());
                weightLabel.setText(Activity_Traveler.travelerParametersDTO.getWeight()+Activity_Traveler.travelerParametersDTO.ShipmentUnitName);
                typeLabel.setText("Other");
                break;
        }
        // add shipment size to Demintion label
        dimentionLabel.setText(dimentionLabel.getText().toString()+" "+Activity_Traveler.travelerParametersDTO.ShipmentSizeType);
        quantityLabel.setText("Quantity : 1");

        // A negotiable trip hides the amount; otherwise the price is prefixed with "$ ".
        if (Negotiable)
        {
            price.setText("Negotiable ");
        }
        else
        {
            price.setText("$ "+Activity_Traveler.travelerParametersDTO.getPrice().toString());
        }

        /// show profile and go to profile
        if (PrefManager.isLoggedUser(getActivity()))
        {
            loggedLayout.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);

            if (!PrefManager.isCompleteProfile(getActivity()))
            {
                post.setVisibility(View.GONE);
                goToProfile.setVisibility(View.VISIBLE);
            }
            else
            {
                post.setVisibility(View.VISIBLE);
                goToProfile.setVisibility(View.GONE);
            }

        }
        else {
            loggedLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwping.goTOAnotherActivity(getActivity(), Activity_Login.class);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwping.goTOAnotherActivity(getActivity(), Activity_Register.class);
            }
        });
        goToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwping.goTOAnotherActivity(getActivity(), Activity_EditProfile.class);
            }
        });
        // The preview button is hidden on every resume, whatever state the layout starts in.
        preview.setVisibility(View.GONE);

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Posting always goes through the confirmation dialog, where the contact details are
        // collected.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowConfirmDialog();
            }
        });
    }

    /**
     * Builds the confirmation dialog, prefilled from the UserDTO singleton. On post it stores the
     * selected contact channels in the shared DTO and sends the trip. The dialog closes only
     * through its cancel button or a successful response.
     */
    void ShowConfirmDialog()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_confirmshipment);
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches do not close the dialog, so the user has to choose
        // cancel or post.
        dialog.setCancelable(false);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel);
        LinearLayout post = (LinearLayout) dialog.findViewById(R.id.post);
        final CountryCodePicker ccp = (CountryCodePicker) dialog.findViewById(R.id.ccp);
        final CountryCodePicker ccpsms = (CountryCodePicker) dialog.findViewById(R.id.ccpsms);
        final CountryCodePicker ccpwhatsapp = (CountryCodePicker) dialog.findViewById(R.id.ccpwhatsapp);
        final MaterialEditText mobileNumber = (MaterialEditText) dialog.findViewById(R.id.mobileNumber);
        final MaterialEditText email= (MaterialEditText) dialog.findViewById(R.id.email);
        final MaterialEditText sms= (MaterialEditText) dialog.findViewById(R.id.sms);
        final RadioButton chMobile = (RadioButton)dialog.findViewById(R.id.ch_mobile);
        final CheckBox chWhatapp = (CheckBox)dialog.findViewById(R.id.ch_whatsapp);
        final CheckBox chMail = (CheckBox)dialog.findViewById(R.id.ch_mail);
        final CheckBox chSms = (CheckBox)dialog.findViewById(R.id.ch_sms);
        final MaterialEditText whatsapp= (MaterialEditText) dialog.findViewById(R.id.whatsapp);

        String phoneNumber,whatassappNumber;
        phoneNumber = UserDTO.getInstance().getPhoneNumberWithoutCode();
        // A leading "00" international prefix is removed so the field holds only the local part:
        // "00123" becomes "123". The WhatsApp number below is handled the same way.
        if (phoneNumber.startsWith("00")) {
            phoneNumber = UserDTO.getInstance().getPhoneNumberWithoutCode().substring(2, UserDTO.getInstance().getPhoneNumberWithoutCode().length());
        }
        whatassappNumber=UserDTO.getInstance().getWhatsAppWithoutCode();
        if (whatassappNumber.startsWith("00")) {
            whatassappNumber = UserDTO.getInstance().getWhatsAppWithoutCode().substring(2, UserDTO.getInstance().getWhatsAppWithoutCode().length());
        }


        mobileNumber.setText(phoneNumber);
        // The SMS field starts with the same number as the mobile field.
        sms.setText(phoneNumber);
        // The stored codes are parsed as ints; a value that is not numeric throws
        // NumberFormatException here, before the dialog is shown.
        int  selectedMobile = Integer.parseInt(UserDTO.getInstance().getCountryCode());
        int  selectedSms = Integer.parseInt(UserDTO.getInstance().getCountryCode());
        int  selectedWhatsapp = Integer.parseInt(UserDTO.getInstance().getWhatsAppCode());
        CCPCountry canada = CCPCountry.getCountryForNameCodeFromLibraryMasterList(getActivity(), CountryCodePicker.Language.ENGLISH, "ca");
        // Calling code 1 is shared by more than one country, so setting the picker by phone code
        // alone would be ambiguous. Code 1 is therefore mapped explicitly to Canada by its name
        // code, and the SMS and WhatsApp pickers below follow the same rule.
        if (selectedMobile==1){
            ccp.setCountryForNameCode(canada.getNameCode());
        }else
        {
            ccp.setCountryForPhoneCode(selectedMobile);
        }

        if (selectedSms==1){
            ccpsms.setCountryForNameCode(canada.getNameCode());
        }else
        {
            ccpsms.setCountryForPhoneCode(selectedSms);
        }

        if (selectedWhatsapp==1){
            ccpwhatsapp.setCountryForNameCode(canada.getNameCode());
        }else
        {
            ccpwhatsapp.setCountryForPhoneCode(selectedWhatsapp);
        }

        email.setText(UserDTO.getInstance().getEmail());
        whatsapp.setText(whatassappNumber);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mobile field is required, and it is checked even when the mobile option
                // is not selected.
                if (mobileNumber.getText().toString().trim().length()==0)
                {
                    mobileNumber.setError("Please Enter Mobile Number");
                    return;
                }

                // Each selected channel is stored as "00", then the picker's country code, then
                // the number: code 44 and number 7700 give "00447700". An unselected channel is
                // stored as an empty string, and email is stored as typed.
                Activity_Traveler.travelerParametersDTO.setSMS  ((chSms.isChecked()?("00"+ccpsms.getSelectedCountryCodeAsInt()+ sms.getText().toString()):""));
                Activity_Traveler.travelerParametersDTO.setWhatsApp((chWhatapp.isChecked()?("00"+ccpwhatsapp.getSelectedCountryCodeAsInt()+whatsapp.getText().toString()):""));
                Activity_Traveler.travelerParametersDTO.setMobile((chMobile.isChecked()?("00"+ccp.getSelectedCountryCodeAsInt()+ mobileNumber.getText().toString()):""));
                Activity_Traveler.travelerParametersDTO.setEmail((chMail.isChecked()?(email.getText().toString()):""));
                // A new NetworkManager is created for each post. On success the dialog closes and
                // a success popup appears, and confirming that popup finishes the host activity.
                NetworkManager networkManager = new NetworkManager(getActivity());
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject response, String Message) {
                        dialog.dismiss();
                        Utils.ShowSuccessPopUp(getActivity(),"","Trip has been broadcasted", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String Message) {

                    }
                });
                // The listener is set before this call so the response reaches it. The whole DTO
                // is sent, including the contact fields set just above.
                networkManager.CreateShipment(Activity_Traveler.travelerParametersDTO);

            }
        });
        // Shown last, after every field and listener is set up.
        dialog.show();
    }

    /**
     * The camera moves and a marker is added only when both coordinates are present; they are
     * stored as strings and parsed with Double.parseDouble. Gestures are always disabled, so the
     * map works as a fixed preview zoomed to level 16.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (Activity_Traveler.travelerParametersDTO.getLatitude()!=null && Activity_Traveler.travelerParametersDTO.getLongitude()!=null) {
            LatLng tripLocation = new LatLng(Double.parseDouble(Activity_Traveler.travelerParametersDTO.getLatitude()), Double.parseDouble(Activity_Traveler.travelerParametersDTO.getLongitude()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tripLocation, 16));
            googleMap.addMarker(new MarkerOptions().position(tripLocation).title(""));
        }
        googleMap.getUiSettings().setAllGesturesEnabled(false);
    }
}
