/*
 * Lets a signed-in user view and edit their profile. On creation it fetches the user's record and
 * then the nationality list, and fills the form only after both replies arrive, so the nationality
 * picker has its list by the time it is bound. The birth date is edited through a date picker,
 * nationality through a searchable sorted list dialog, and the photo through camera or gallery,
 * which leave a Base64 JPEG in activity state. Saving validates the form and posts everything in
 * one JSON body. It then logs in again with the typed password and refetches the user, so the
 * stored session and token reflect the change before the activity closes.
 */
package nbs.com.sparew8.Screens.EditProfile;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nbs.ccp.CCPCountry;
import com.nbs.ccp.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Sender.LayoutAdapter.FilterPopUpAdapter;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.DatePickerDialogPrev;
import nbs.com.sparew8.others.utils.CollectionUtils;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;
import nbs.com.sparew8.others.utils.Validators;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds form state shared across callbacks. The selected nationality, the encoded photo and the
 * API-format birth date are kept in fields because the save step reads them long after the pickers
 * that set them have closed.
 */
public class Activity_EditProfile extends AppCompatActivity {
    NetworkManager networkManager;
    ImageView avatar;
    ImageView editimage;
    /**
     * Base64 of the JPEG chosen for the avatar, sent as Image64 on save; stays empty until an
     * image step replaces it.
     */
    String encodedImage = "";
    Button BirthDate;
    Button natclicked;
    /**
     * Birth date in the format the API takes, sent as-is on save; the BirthDate button shows the
     * same date in display format.
     */
    String birthDate = "";
    /**
     * Assigned each time ShowDialog runs; the list callbacks dismiss whichever dialog was built
     * last.
     */
    android.support.v7.app.AlertDialog cityDialog;
    MaterialEditText mobileNumber, password,
            userName, email, firstAddress, secondAddress,
            nationality, residence, passport, facebook, whatsapp;
    /**
     * Null until the user's record carries a nationality or one is picked from the dialog; on save
     * its id, or an empty string, becomes NationalityId.
     */
    CityDTO selectedNationality;
    /**
     * allNationalities is the full list from the server; filteredNationalities is what the dialog
     * currently shows, and it starts as the very same list object.
     */
    List<CityDTO> allNationalities = new ArrayList<>(),
            filteredNationalities = new ArrayList<>();
    LinearLayout login;
    CountryCodePicker ccp, ccpwhatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mobileNumber = findViewById(R.id.mobileNumber);
        password = findViewById(R.id.password);
        userName = findViewById(R.id.userName);
        email = findViewById(R.id.email);
        firstAddress = findViewById(R.id.firstAddress);
        secondAddress = findViewById(R.id.secondAddress);
        nationality = findViewById(R.id.nationality);
        residence = findViewById(R.id.residence);
        passport = findViewById(R.id.passport);
        facebook = findViewById(R.id.facebook);
        whatsapp = findViewById(R.id.whatsapp);
        avatar = findViewById(R.id.avatar);
        editimage = findViewById(R.id.editimage);
        BirthDate = findViewById(R.id.BirthDate);
        natclicked = findViewById(R.id.natclicked);
        login = findViewById(R.id.login);
        ccp = findViewById(R.id.ccp);
        ccpwhatsapp = findViewById(R.id.ccpwhatsapp);
        // One manager is reused for both loading requests in GetUserData, which swaps its listener
        // between them.
        networkManager = new NetworkManager(Activity_EditProfile.this);
        GetUserData();
        // Save is wired right away, so it can run before the fetched data is bound; validation
        // then sees whatever the fields hold.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateProfile();
            }
        });
    }

    /**
     * Chains two requests on the same manager. The user-info callback installs a new listener
     * before asking for nationalities, so the second response is routed to that listener and not
     * back to this one. Binding happens only in the inner callback, after both replies, and both
     * onFailed handlers do nothing, so a failed request leaves the form unbound.
     */
    void GetUserData() {
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(final JSONObject response, String message) {
                Log.d("Test UserDataResponse", response.toString());
                try {
                    // The Data object is mapped onto UserDTO, and token, token type and password
                    // are copied from the stored user so the bound object carries the session
                    // values; the password shown in the form comes from here.
                    final UserDTO user = new Gson().fromJson(response.getJSONObject("Data").toString(), UserDTO.class);
                    user.setToken(PrefManager.getUserParsed(getApplicationContext()).getToken());
                    user.setToken_type(PrefManager.getUserParsed(getApplicationContext()).getToken_type());
                    user.setPassword(PrefManager.getUserParsed(getApplicationContext()).getPassword());
                    networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                        @Override
                        public void onObjectReady(JSONObject response, String message) {
                            try {
                                // If the array is missing, the catch keeps the previous list
                                // (empty at first) and binding still proceeds below.
                                allNationalities = Utils.toList(response.getJSONArray("Data").toString(), new TypeToken<List<CityDTO>>() {
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            BindViewWithData(user);
                        }


                        @Override
                        public void onFailed(String message) {

                        }
                    });
                    networkManager.GetAllNationalities("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
        // Uses the token of the in-memory user singleton to authenticate the first request.
        networkManager.GetUserInfo(UserDTO.getInstance().getToken());

    }

    /**
     * Fills every form field from the fetched user and attaches the click handlers for photo,
     * birth date and nationality, so those controls do nothing until this runs.
     */
    void BindViewWithData(UserDTO user) {


        userName.setText(user.getDisplayName());
        String phoneNumberWithoutCode = user.getPhoneNumberWithoutCode();
        // Numbers stored with a leading "00" are shown without it: "00123" becomes "123". Both
        // numbers must be non-null, because startsWith is called on them directly.
        if (phoneNumberWithoutCode.startsWith("00")) {
            phoneNumberWithoutCode = user.getPhoneNumberWithoutCode().substring(2);
        }
        String whatsAppWithoutCode = user.getWhatsAppWithoutCode();
        if (whatsAppWithoutCode.startsWith("00")) {
            whatsAppWithoutCode = user.getWhatsAppWithoutCode().substring(2);
        }
        mobileNumber.setText(phoneNumberWithoutCode);
        // parseInt ignores leading zeros, so "0044" already parses to 44; a non-numeric or empty
        // code throws NumberFormatException here.
        int countryCode = Integer.parseInt(user.getCountryCode());
        int whatsAppCode = Integer.parseInt(user.getWhatsAppCode());
        if (user.getCountryCode().startsWith("00"))
            countryCode = Integer.parseInt(user.getCountryCode().substring(2));
        Log.d("testCode", countryCode + " - " + user.getCountryCode());
        // Looks up the library's entry for name code "ca" to use for dial code 1, which several
        // countries share. Setting the picker by name code pins that one entry instead of leaving
        // the choice to the phone-code lookup.
        CCPCountry country = CCPCountry.getCountryForNameCodeFromLibraryMasterList(Activity_EditProfile.this, CountryCodePicker.Language.ENGLISH, "ca");
        Log.d("testCode", country.getEnglishName());
        if (countryCode == 1)
            ccp.setCountryForNameCode(country.getNameCode());
        else
            ccp.setCountryForPhoneCode(countryCode);
        email.setText(user.getEmail());
        password.setText(user.getPassword());
        firstAddress.setText(user.getAddress1());
        secondAddress.setText(user.getAddress2());
        // Null dates become empty strings, so save sends "" and the button shows no text.
        birthDate = user.getBirthDate() != null ? user.getBirthDate() : "";
        BirthDate.setText(user.getBirthDateOtherFormat() != null ? user.getBirthDateOtherFormat() : "");
        // Without a nationality, selectedNationality keeps its current value, which is null at
        // first.
        if (user.getNationality() != null) {
            nationality.setText(user.getNationality().getName());
            selectedNationality = user.getNationality();
        }
        residence.setText(user.getResidenceNo());
        passport.setText(user.getPassportNo());
        facebook.setText(user.getFacebook());
        whatsapp.setText(whatsAppWithoutCode);
        // Same dial-code-1 rule as the phone picker, reusing the country looked up above.
        if (whatsAppCode == 1)
            ccpwhatsapp.setCountryForNameCode(country.getNameCode());
        else
            ccpwhatsapp.setCountryForPhoneCode(whatsAppCode);
        // Loads the photo named by the in-memory user singleton, not by the freshly fetched user;
        // the logo shows while loading and on error.
        Glide.with(this).load(Constants.APIBaseURL + "/FileCenter/UsersPhotosPath/" + UserDTO.getInstance().getPhoto()).asBitmap().placeholder(R.drawable.logo).error(R.drawable.logo).into(new BitmapImageViewTarget(avatar) {
            @Override
            protected void setResource(Bitmap resource) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Log.d("byte", byteArrayOutputStream.toString());
                byte[] b = byteArrayOutputStream.toByteArray();
                encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                avatar.setImageBitmap(resource);
            }
        });
        editimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCoverImg();
            }
        });
        // On each done press the date is stored in API form first, and the display text is then
        // derived from that stored value.
        BirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialogPrev newFragment = new DatePickerDialogPrev();
                newFragment.setOnDatePickerDoneButtonClickedListener(new DatePickerDialogPrev.OnDatePickerDoneButtonClickedListener() {
                    @Override
                    public void OnDatePickerDoneButtonClicked(String date) {
                        // the picker reports dd/MM/yyyy; the API takes its own format
                        try {
                            birthDate = Utils.FormatDate(new SimpleDateFormat("dd/MM/yyyy").parse(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Derived from birthDate rather than from the raw picker string, so a
                        // failed parse above leaves the button showing the previously stored date.
                        BirthDate.setText(Utils.convertDateToNewString(Utils.convertStringToDate(birthDate)));
                    }
                });
                newFragment.show(getSupportFragmentManager(), "date_picker_frag");
            }
        });
        natclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always passes true; the flag is only forwarded to the list adapter.
                ShowDialog(true);
            }
        });
    }

    /**
     * Builds and shows a searchable nationality list. Every adapter built here has the same
     * callback, which dismisses cityDialog, shows the name and stores the picked CityDTO.
     * cityDialog is only assigned further down, but the callbacks run on a tap after show(), so it
     * is set by then.
     */
    void ShowDialog(final Boolean check) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity_EditProfile.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filtercity, null);
        // This is an alias, not a copy, so the sort below reorders allNationalities itself and
        // later searches filter the sorted list.
        filteredNationalities = allNationalities;
        final SearchView searchview = (SearchView) dialogView.findViewById(R.id.searchview);
        searchview.setIconified(true);
        searchview.clearFocus();
        Utils.hideSoftKey(Activity_EditProfile.this);
        final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Items land with an overshoot over one second when added, removed or moved; change
        // animations are off.
        recyclerView.setItemAnimator(new LandingAnimator(new OvershootInterpolator(1f)));
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(0);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Activity_EditProfile.this);
        recyclerView.setLayoutManager(mLayoutManager);
        // A tap on the search field expands it and rebuilds the adapter from whatever
        // filteredNationalities holds at that moment.
        searchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchview.onActionViewExpanded();
                FilterPopUpAdapter adapter = new FilterPopUpAdapter(Activity_EditProfile.this, filteredNationalities, check, new FilterPopUpAdapter.CitySelectedDelegate() {
                    @Override
                    public void onCitySelectListener(CityDTO city, Boolean check) {
                        cityDialog.dismiss();
                        nationality.setText(city.getName());
                        selectedNationality = city;
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });
        // Sorted by trimmed name, ignoring case, so " alpha" sorts before "Bravo".
        Collections.sort(filteredNationalities, new Comparator<CityDTO>() {
            @Override
            public int compare(CityDTO lhs, CityDTO rhs) {
                return lhs.getName().trim().compareToIgnoreCase(rhs.getName().trim());
            }
        });
        FilterPopUpAdapter adapter = new FilterPopUpAdapter(Activity_EditProfile.this, filteredNationalities, check, new FilterPopUpAdapter.CitySelectedDelegate() {
            @Override
            public void onCitySelectListener(CityDTO city, Boolean check) {
                cityDialog.dismiss();
                nationality.setText(city.getName());
                selectedNationality = city;
            }
        });
        recyclerView.setAdapter(adapter);
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {


                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Recomputed from the full list on each keystroke, so deleting characters widens
                // the result again. An empty or whitespace query keeps every item; otherwise a
                // name must start with the query, ignoring case: "ge" keeps "Germany" but not
                // "Nigeria".
                filteredNationalities = (ArrayList<CityDTO>) CollectionUtils.filter(allNationalities, new CollectionUtils.Predicate<CityDTO>() {
                    @Override
                    public boolean apply(CityDTO item) {
                        if ((newText).trim().length() == 0)
                            return true;
                        if (item.getName().toLowerCase().startsWith(newText.toLowerCase()))
                            return true;
                        return false;
                    }
                });

                // A fresh adapter per keystroke replaces the previous one on the same
                // RecyclerView.
                FilterPopUpAdapter adapter = new FilterPopUpAdapter(Activity_EditProfile.this, filteredNationalities, check, new FilterPopUpAdapter.CitySelectedDelegate() {
                    @Override
                    public void onCitySelectListener(CityDTO city, Boolean check) {
                        cityDialog.dismiss();
                        nationality.setText(city.getName());
                        selectedNationality = city;
                    }
                });
                recyclerView.setAdapter(adapter);
                return false;
            }


        });
        builder.setView(dialogView);
        cityDialog = builder.create();
        cityDialog.getWindow().getDecorView();
        // Scales the dialog's decor view from zero to full size on both axes while fading it in
        // over 400 ms, started just before show().
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(cityDialog.getWindow().getDecorView(),
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
        );
        anim.setDuration(400);
        anim.start();
        cityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        cityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        cityDialog.show();

        // let the dialog take focus so the search field can bring up the keyboard
        cityDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown as soon as the dialog window has focus.
        cityDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Returns the text from index up to, but not including, the last character: ("abcdef", 1)
     * gives "bcde". An index greater than length minus one throws.
     */
    String SubStringtoIndex(String str, int index) {
        return str.substring(index, str.length() - 1);
    }

    /**
     * Sends the edited profile only when validateFields passes. On success it chains into
     * RefreshLoginData; a failed update leaves the screen as it is.
     */
    void UpdateProfile() {
        if (validateFields()) {
            JSONObject body = new JSONObject();
            try {

                // Id comes from the stored user, not from the form.
                body.put("Id", PrefManager.getUserParsed(this).getId());
                body.put("Password", password.getText().toString());
                // Numbers are sent as "00" + dial code + local number, the form BindViewWithData
                // strips: code 44 with "7700" gives "00447700", and CountryCode becomes "0044".
                body.put("PhoneNumber", "00" + ccp.getSelectedCountryCodeAsInt() + mobileNumber.getText().toString());
                body.put("WhatsApp", "00" + ccpwhatsapp.getSelectedCountryCodeAsInt() + whatsapp.getText().toString());
                body.put("DisplayName", userName.getText().toString());
                body.put("Email", email.getText().toString());
                body.put("CountryCode", "00" + ccp.getSelectedCountryCodeAsInt());
                body.put("WhatsAppCode", "00" + ccpwhatsapp.getSelectedCountryCodeAsInt());
                // Holds whatever the last image step stored in encodedImage.
                body.put("Image64", encodedImage);
                body.put("Address1", firstAddress.getText().toString());
                body.put("Address2", secondAddress.getText().toString());
                body.put("BirthDate", birthDate);
                // Sends an empty string when no nationality is known.
                body.put("NationalityId", selectedNationality != null ? selectedNationality.getId() : "");
                body.put("ResidenceNo", residence.getText().toString());
                body.put("PassportNo", passport.getText().toString());
                body.put("Facebook", facebook.getText().toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A separate manager from the field one, so this listener does not replace the loading
            // listeners.
            NetworkManager networkManager = new NetworkManager(Activity_EditProfile.this);

            networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                @Override
                public void onObjectReady(JSONObject response, String message) {

                    RefreshLoginData();


                }

                @Override
                public void onFailed(String message) {

                }
            });
            networkManager.UpdateProfile(body);
        }
    }

    /**
     * Shows a three-option dialog. Camera uses request code 1 and gallery uses request code 2, the
     * codes onActivityResult dispatches on. Touching outside does not close it, so the third
     * option is the way out.
     */
    private void selectCoverImg() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_activity_setting);
        dialog.setCanceledOnTouchOutside(false);


        RelativeLayout re2 = (RelativeLayout) dialog.findViewById(R.id.re2);
        RelativeLayout re3 = (RelativeLayout) dialog.findViewById(R.id.re3);
        RelativeLayout re4 = (RelativeLayout) dialog.findViewById(R.id.re4);


        re2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        re3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);


                startActivityForResult(galleryIntent, 2);
            }
        });
        re4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        dialog.show();
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera or gallery leaves encodedImage and
     * the avatar unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == 2) {

                onSelectFromGalleryResult(data);
            } else if (requestCode == 1) {

                onCaptureImageResult(data);

            }

        }
    }

    /**
     * Reads the full image behind the returned URI, stores it as a JPEG at quality 70 in Base64,
     * and shows it through Glide from the same bytes, so the preview matches what is sent. A null
     * intent does nothing; an IOException is logged and the old image is kept.
     */
    private void onSelectFromGalleryResult(Intent data) {


        if (data != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                Log.d("bitmap", bm.toString());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Log.d("byte", byteArrayOutputStream.toString());
                bm.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] b = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT wraps the encoded text with line breaks.
                encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                Glide.with(this).load(b).asBitmap().into(new BitmapImageViewTarget(avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        avatar.setImageBitmap(resource);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uses the small bitmap the camera returns in the "data" extra, encoded as a JPEG at quality
     * 100. The Glide callback ignores its decoded bitmap and shows that thumbnail directly.
     */
    private void onCaptureImageResult(Intent data) {
        final Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        byte[] b = byteArrayOutputStream.toByteArray();
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        Glide.with(this).load(b).asBitmap().into(new BitmapImageViewTarget(avatar) {
            @Override
            protected void setResource(Bitmap resource) {
                avatar.setImageBitmap(thumbnail);
            }
        });
    }

    /**
     * Logs in again with the stored user name and the password from the form to get a fresh token.
     * On the same manager, with a swapped listener, it then refetches the user with that token.
     * The rebuilt user replaces the in-memory singleton and the saved login, and the activity
     * closes once the success popup is confirmed.
     */
    void RefreshLoginData() {
        final NetworkManager networkManager = new NetworkManager(Activity_EditProfile.this);

        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject response, String message) {

                try {

                    final String token_key = response.getString("access_token");
                    final String token_type = response.getString("token_type");
                    // The header-style token joins type and key with a space: type "Bearer" and
                    // key "abc" give "Bearer abc". token_type alone is also stored.
                    final String token = token_type + " " + token_key;
                    networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                        @Override
                        public void onObjectReady(JSONObject response, String message) {
                            Log.d("Test UserDataResponse", response.toString());
                            try {
                                UserDTO userDTO = new Gson().fromJson(response.getJSONObject("Data").toString(), UserDTO.class);
                                userDTO.setToken(token);
                                userDTO.setToken_type(token_type);
                                // Password and phone come from the form, not from the response, so
                                // the saved login matches what was just submitted.
                                userDTO.setPassword(password.getText().toString());
                                // Stored in the same "00"-prefixed form the update request used.
                                userDTO.setPhoneNumber("00" + ccp.getSelectedCountryCodeAsInt() + mobileNumber.getText().toString());
                                String user = new Gson().toJson(userDTO, UserDTO.class);
                                UserDTO.SetUserDTO(userDTO);
                                PrefManager.setIsLoggedIn(getApplicationContext(), user, 1);
                                Utils.ShowSuccessPopUp(Activity_EditProfile.this, "", "Profile Updated Successfully", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });

                    networkManager.GetUserInfo(token);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(String message) {

            }
        });
        // Uses the password as typed, so a changed password is the one this login must accept.
        networkManager.Login(UserDTO.getInstance().getUserName(), password.getText().toString());
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so at most one error shows
     * per press. Whitespace-only text counts as empty, but the untrimmed text is what gets sent.
     */
    Boolean validateFields() {
        Log.d("testCode", ccp.getSelectedCountryCode() + " - - " + ccp.getSelectedCountryCodeAsInt());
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


    /**
     * Keeps the default back behaviour: the activity closes without saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
