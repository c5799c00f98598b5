/*
 * Shows one shipment offer to a sender and lets them request it. InitializeUI reads the shipment
 * passed in the arguments and asks NetworkManager for fresh details. The response callback
 * replaces the shared model, sets up the map, finds the views and calls BindViewsWithData, which
 * fills the screen. Tapping the schedule area opens ShowConfirmPickUpDialog; a successful order
 * opens ShowConnectionsDialog and binds the screen again as requested. Every method reads
 * shipmentDetailsModel, and the view fields stay null until the first response arrives, so binding
 * must never run before it.
 */
package nbs.com.sparew8.Screens.Sender.Fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Orders.Activity.Activity_Orders;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Reviews;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Sender;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.CreateOrderDTO;
import nbs.com.sparew8.others.Models.RatingDTO;
import nbs.com.sparew8.others.Models.SearchResultDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.ActivitySwping;
import nbs.com.sparew8.others.helpers.EmptyRecyclerView;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment can pass the ready map back through
 * onMapReady.
 */
public class SSchedulePickUpFragment extends Fragment implements OnMapReadyCallback {


    /**
     * Child map fragment, looked up or created inside the shipment response callback.
     */
    private SupportMapFragment mSupportMapFragment;
    /**
     * Starts as the copy from the arguments and is replaced by the server's "Data" object; the
     * bind, dialog and map code all read whichever value it holds.
     */
    SearchResultDTO shipmentDetailsModel;
    /**
     * These screen view fields are assigned only in the response callback of InitializeUI, so they
     * are null until the shipment request succeeds.
     */
    ImageView TravelerImage, travelerRank, shipImage, shipTypeImage, reviewImage;
    RatingBar Travelerrating;
    TextView travelerName, notes, fromCity, ToCity, perType, shipmentDate, shipmentDateTo, shipmentPrice, sizeDimentions, reviewname, reviewMessage;
    LinearLayout lastReviewLayout, PaymentTimeLayout;
    CheckBox CheckBoxAtDelivery, CheckBoxAtPickUp;
    RatingBar reviewrating;
    LinearLayout LocationLayout;
    RelativeLayout SchedulePickUpLayout, AllReviewsLayout;

    /**
     * Contact icons come from the connections dialog's layout, not from the fragment view, and are
     * reassigned each time that dialog opens.
     */
    ImageView mobile, email, phone, facebook, whatsapp;
    //------GoToMyOrders
    RelativeLayout GoToMyOrders;

    LinearLayout ReviewsCountLayout;
    TextView shipmentRatingAverage, shipmentRatingCount;
    RatingBar shipmentRating;
    /**
     * Looked up in the connections dialog layout rather than the fragment view.
     */
    EmptyRecyclerView reviewsList;
    LinearLayout ReviewsLayout;

    /**
     * Root of the inflated layout, kept so the network callback can find child views after
     * onCreateView has returned.
     */
    View view;
    LinearLayout ConnectingByLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_schedulepick, container, false);
        // Only starts the shipment request; the view is returned empty and filled once the
        // response arrives.
        InitializeUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Needs arguments holding a SearchResultDTO under "shipmentDetails"; its ID is the only field
     * used before the server copy replaces it.
     */
    void InitializeUI() {

        shipmentDetailsModel = (SearchResultDTO) getArguments().getSerializable("shipmentDetails");
        String ShipmentID = shipmentDetailsModel.getId();
        // Logged-in users get their ID appended as a query, so shipment ID 42 and user ID 7 give
        // "42?senderId=7" as the string passed to GetShipmentByID.
        if (PrefManager.isLoggedUser(getActivity())) {
            ShipmentID = ShipmentID + "?senderId=" + UserDTO.getInstance().getId();
        }
        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject response, String key) {
                try {
                    Gson ShipmentDetailsGson = new Gson();
                    // If parsing throws, the stack trace is printed and the argument's model is
                    // kept, so binding below still runs with the older data.
                    shipmentDetailsModel = ShipmentDetailsGson.fromJson(response.getJSONObject("Data").toString(), SearchResultDTO.class);
                    Log.d("testshipimage", shipmentDetailsModel.getTransportation() + " -- " + response.getJSONObject("Data").getString("Transportation"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reuses a map fragment already in the R.id.map container, for example after the
                // view is recreated; otherwise it creates one and commits it.
                mSupportMapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);

                if (mSupportMapFragment == null) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    mSupportMapFragment = SupportMapFragment.newInstance();
                    ft.replace(R.id.map, mSupportMapFragment).commit();
                }

                if (mSupportMapFragment != null) {
                    // onMapReady is called later with the map, and it reads shipmentDetailsModel,
                    // which by then holds the server copy.
                    mSupportMapFragment.getMapAsync(SSchedulePickUpFragment.this);
                }


                // Views are found here instead of in onCreateView, which is why BindViewsWithData
                // may only run after a successful response.
                TravelerImage = (ImageView) view.findViewById(R.id.TravelerImage);
                travelerRank = (ImageView) view.findViewById(R.id.travelerRank);
                notes = (TextView) view.findViewById(R.id.notes);
                Travelerrating = (RatingBar) view.findViewById(R.id.rating);
                shipImage = (ImageView) view.findViewById(R.id.shipImage);
                shipTypeImage = (ImageView) view.findViewById(R.id.shipTypeImage);
                fromCity = (TextView) view.findViewById(R.id.FromCity);
                ToCity = (TextView) view.findViewById(R.id.ToCity);
                perType = (TextView) view.findViewById(R.id.perType);
                travelerName = (TextView) view.findViewById(R.id.travelerName);
                shipmentDate = (TextView) view.findViewById(R.id.shipmentDate);
                shipmentDateTo = (TextView) view.findViewById(R.id.shipmentDateTo);
                shipmentPrice = (TextView) view.findViewById(R.id.shipmentPrice);
                sizeDimentions = (TextView) view.findViewById(R.id.sizeDimentions);
                lastReviewLayout = (LinearLayout) view.findViewById(R.id.lastReviewLayout);
                reviewImage = (ImageView) view.findViewById(R.id.reviewImage);
                reviewname = (TextView) view.findViewById(R.id.reviewname);
                reviewMessage = (TextView) view.findViewById(R.id.reviewMessage);
                reviewrating = (RatingBar) view.findViewById(R.id.reviewrating);
                PaymentTimeLayout = (LinearLayout) view.findViewById(R.id.PaymentTimeLayout);
                CheckBoxAtDelivery = (CheckBox) view.findViewById(R.id.CheckBoxAtDelivery);
                CheckBoxAtPickUp = (CheckBox) view.findViewById(R.id.CheckBoxAtPickUp);
                LocationLayout = (LinearLayout) view.findViewById(R.id.LocationLayout);
                SchedulePickUpLayout = (RelativeLayout) view.findViewById(R.id.SchedulePickUpLayout);
                AllReviewsLayout = (RelativeLayout) view.findViewById(R.id.AllReviewsLayout);
                ReviewsCountLayout = (LinearLayout) view.findViewById(R.id.ReviewsCountLayout);

                shipmentRatingAverage = (TextView) view.findViewById(R.id.shipmentRatingAverage);
                shipmentRatingCount = (TextView) view.findViewById(R.id.shipmentRatingCount);
                shipmentRating = (RatingBar) view.findViewById(R.id.shipmentRating);

                ReviewsLayout = (LinearLayout) view.findViewById(R.id.ReviewsLayout);

                // The server's requested flag picks the bottom layout; it must be non-null because
                // BindViewsWithData unboxes it in an if.
                BindViewsWithData(shipmentDetailsModel.getIsRequested());
            }

            // On failure nothing else happens: the map setup, view lookups and binding above run
            // only on success.
            @Override
            public void onFailed(String error) {
            }
        });
        // The request is asynchronous, so InitializeUI returns before any data or view lookup
        // exists.
        networkManager.GetShipmentByID(ShipmentID);
    }


    /**
     * Opens after a successful order. It cannot be cancelled, so the user leaves it only through
     * cancel, which finishes the activity, or the orders button.
     */
    void ShowConnectionsDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_connections);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        GoToMyOrders = (RelativeLayout) dialog.findViewById(R.id.GoToMyOrders);


        Button btn_cancel = (Button) dialog.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the whole hosting activity, not just the dialog, since the order has
                // already been placed.
                getActivity().finish();
            }
        });
        GoToMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then hands off to Activity_Orders through ActivitySwping.
                ActivitySwping.goTOAnotherActivityAndFinish(getActivity(), Activity_Orders.class);
            }
        });

        reviewsList = (EmptyRecyclerView) dialog.findViewById(R.id.reviewsList);
        TextView sent = (TextView) dialog.findViewById(R.id.textView2);
        ConnectingByLayout = (LinearLayout) dialog.findViewById(R.id.ConnectingByLayout);

        facebook = (ImageView) dialog.findViewById(R.id.facebook);
        whatsapp = (ImageView) dialog.findViewById(R.id.whatsapp);
        mobile = (ImageView) dialog.findViewById(R.id.mobile);
        phone = (ImageView) dialog.findViewById(R.id.phone);
        email = (ImageView) dialog.findViewById(R.id.email);


        Log.d("socialFB", shipmentDetailsModel.getFacebook() + " - ");
        Log.d("socialWhat", shipmentDetailsModel.getWhatsApp() + " - ");
        Log.d("socialphone", shipmentDetailsModel.getPhone() + " - ");
        Log.d("socialmob", shipmentDetailsModel.getMobile() + " - ");
        Log.d("socialmail", shipmentDetailsModel.getEmail() + " - ");


        // Requires getTraveler() to be non-null; the display name is placed into the confirmation
        // text.
        sent.setText("Your order has been sent to " + shipmentDetailsModel.getTraveler().getDisplayName() + "\n" + "Connect using available connections");
        // Each contact icon is hidden when its value is null or empty, so only channels the model
        // fills appear.
        if (shipmentDetailsModel.getFacebook() == null || shipmentDetailsModel.getFacebook().equalsIgnoreCase("")) {
            facebook.setVisibility(View.GONE);
        }
        if (shipmentDetailsModel.getWhatsApp() == null || shipmentDetailsModel.getWhatsApp().equalsIgnoreCase("")) {
            whatsapp.setVisibility(View.GONE);
        }
        if (shipmentDetailsModel.getPhone() == null || shipmentDetailsModel.getPhone().equalsIgnoreCase("")) {
            phone.setVisibility(View.GONE);
        }
        if (shipmentDetailsModel.getMobile() == null || shipmentDetailsModel.getMobile().equalsIgnoreCase("")) {
            mobile.setVisibility(View.GONE);
        }
        if (shipmentDetailsModel.getEmail() == null || shipmentDetailsModel.getEmail().equalsIgnoreCase("")) {
            email.setVisibility(View.GONE);
        }


        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the Facebook app link first; if no app handles it, startActivity
                    // throws and the catch opens the same ID as a web page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + shipmentDetailsModel.getFacebook()));
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + shipmentDetailsModel.getFacebook()));
                    startActivity(intent);
                }

            }
        });


        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email is sent through a chooser, with the address as a one-element EXTRA_EMAIL
                // array and a fixed subject.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("vnd.android.cursor.item/email");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{shipmentDetailsModel.getEmail()});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Connecting");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(intent, "Send mail using..."));
            }
        });


        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Uri number = Uri.parse("tel:" + shipmentDetailsModel.getPhone());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
            }
        });


        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri number = Uri.parse("tel:" + shipmentDetailsModel.getMobile());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removes spaces and "+", then drops the first two characters: "+44 7700 900"
                    // becomes "447700900", then "7700900". A null value or one under two
                    // characters throws, and the catch shows the same error dialog.
                    String whatsAppNumber = shipmentDetailsModel.getWhatsApp().replace(" ", "").replace("+", "");
                    whatsAppNumber = whatsAppNumber.substring(2, whatsAppNumber.length());
                    Intent sendIntent = new Intent("android.intent.action.MAIN");
                    // Targets the WhatsApp conversation screen by component name; if the app is
                    // missing, startActivity throws and the catch below shows "Whatsapp is not
                    // installed".
                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(whatsAppNumber) + "@s.whatsapp.net");//phone number without "+" prefix
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Utils.ShowErrorDialog(getActivity(), "Whatsapp is not installed");
                    e.printStackTrace();
                }
            }

        });

        dialog.show();


    }

    /**
     * Called from the shipment response with the server's flag and again after a successful order
     * with true; it reuses the view fields found in InitializeUI.
     */
    void BindViewsWithData(Boolean Requested) {
        travelerName.setText(shipmentDetailsModel.getTraveler().getDisplayName());

        // A price of "0" shows "Negotiable" and "25" shows "25"; getPrice() must be non-null.
        shipmentPrice.setText(!shipmentDetailsModel.getPrice().equalsIgnoreCase("0") ? shipmentDetailsModel.getPrice() : "Negotiable");
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // verified and unverified travelers.
        travelerRank.setVisibility(shipmentDetailsModel.getTraveler().getVerified() ? View.VISIBLE : View.INVISIBLE);

        shipmentDate.setText(shipmentDetailsModel.getFromDateDateWithTime());
        shipmentDateTo.setText(shipmentDetailsModel.getToDateWithTime());


        notes.setText(shipmentDetailsModel.getDescription());
        // The photo URL is the API base plus the traveler's photo path; SOURCE caches the
        // downloaded original, and the logo shows while loading.
        Glide.with(getActivity()).load(Constants.APIBaseURL + shipmentDetailsModel.getTraveler().getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.logo).into(TravelerImage);
        // The average is a string parsed with Float.valueOf; null gives 0, and a non-numeric
        // string would throw.
        Travelerrating.setRating(shipmentDetailsModel.getTraveler().getRatingAverage() != null ? Float.valueOf(shipmentDetailsModel.getTraveler().getRatingAverage()) : 0);
        fromCity.setText(shipmentDetailsModel.getFromCity().getName());
        ToCity.setText(shipmentDetailsModel.getToCity().getName());

        // "4.5" shows as "4.5 / 5" and null as "0 / 5", and the bar below gets the same value.
        shipmentRatingAverage.setText((shipmentDetailsModel.getTraveler().getRatingAverage() != null ? shipmentDetailsModel.getTraveler().getRatingAverage() : "0") + " / 5");
        shipmentRating.setRating(Float.valueOf(shipmentDetailsModel.getTraveler().getRatingAverage() != null ? shipmentDetailsModel.getTraveler().getRatingAverage() : "0"));


        Utils.ChangeRatingStarsColor2(Travelerrating, "#c1272d", false);
        Utils.ChangeRatingStarsColor2(shipmentRating, "#ffd700", false);
        Utils.ChangeRatingStarsColor2(reviewrating, "#ffd700", false);


        AllReviewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent reviewsIntent = new Intent(getActivity(), Activity_Reviews.class);
                // The whole shipment model goes to the reviews screen under the "traveler" key.
                reviewsIntent.putExtra("traveler", shipmentDetailsModel);
                startActivity(reviewsIntent);
            }
        });
        // A requested shipment hides the schedule action and shows the reviews section; otherwise
        // the reverse.
        if (Requested) {
            SchedulePickUpLayout.setVisibility(View.GONE);
            ReviewsLayout.setVisibility(View.VISIBLE);
        } else {
            SchedulePickUpLayout.setVisibility(View.VISIBLE);
            ReviewsLayout.setVisibility(View.GONE);
        }


        // Only the first rating in the list is shown; a null or empty list hides the section.
        if (shipmentDetailsModel.getTravelerRatings() != null && shipmentDetailsModel.getTravelerRatings().size() > 0) {
            lastReviewLayout.setVisibility(View.VISIBLE);
            RatingDTO Rating = shipmentDetailsModel.getTravelerRatings().get(0);
            // Reviewer photos use a fixed folder path after the base URL, unlike the traveler
            // photo path, and fall back to the logo on error.
            Glide.with(getActivity()).load(Constants.APIBaseURL + "/FileCenter/UsersPhotosPath/" + Rating.getRatingByImage()).placeholder(R.drawable.logo).error(R.drawable.logo).into(reviewImage);

            reviewMessage.setText(Rating.getRatingText());
            reviewname.setText(Rating.getRatingByName());
            reviewrating.setRating(Rating.getValue());
        } else {
            lastReviewLayout.setVisibility(View.GONE);
        }

        // Payment time 1 shows only the at-pickup box; any other value, including 0, shows only
        // the at-delivery box.
        if (shipmentDetailsModel.getPaymentTime() == 1) {
            CheckBoxAtPickUp.setVisibility(View.VISIBLE);
            CheckBoxAtDelivery.setVisibility(View.GONE);
        } else {
            CheckBoxAtPickUp.setVisibility(View.GONE);
            CheckBoxAtDelivery.setVisibility(View.VISIBLE);
        }


        // Height and length carry their own " x " separator, so they can be joined directly. For
        // example, width 10, height 20 and length 30 give "Max 10 x 20 x 30", and a missing
        // height gives "Max 10 x - x 30".
        String ShipmentWidth = shipmentDetailsModel.getWidth() != null ? shipmentDetailsModel.getWidth() : "-";
        String ShipmentHeight = shipmentDetailsModel.getHeight() != null ? " x " + shipmentDetailsModel.getHeight() : " x -";


        String ShipmentLength = shipmentDetailsModel.getLength() != null ? " x " + shipmentDetailsModel.getLength() : " x -";
        // Paper and other shipment types show only width and height
        switch (shipmentDetailsModel.getShipmentType()) {
            // Box shipments show all three dimensions.
            case 1:
                shipTypeImage.setImageResource(R.drawable.box_small);
                sizeDimentions.setText("Max " + ShipmentWidth + ShipmentHeight + ShipmentLength);
                break;
            // Paper drops the length.
            case 2:
                shipTypeImage.setImageResource(R.drawable.paper_small);
                sizeDimentions.setText("Max " + ShipmentWidth + ShipmentHeight);
                break;
            case 3:
                shipTypeImage.setImageResource(R.drawable.others_small);
                sizeDimentions.setText("Max " + ShipmentWidth + ShipmentHeight);
                break;
            // Unknown shipment types are shown like boxes.
            default:
                shipTypeImage.setImageResource(R.drawable.box_small);
                sizeDimentions.setText("Max " + ShipmentWidth + ShipmentHeight + ShipmentLength);
                break;
        }


        // The model supplies a drawable resource ID for its transportation mode.
        shipImage.setImageResource(shipmentDetailsModel.getTransportationImage());
        // Weight "5" with unit name "Kg" gives "5 Kg"; getShipmentUnit() must be non-null.
        perType.setText(shipmentDetailsModel.getWeight() + " " + shipmentDetailsModel.getShipmentUnit().getName());
        SchedulePickUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get the register popup and no order is built.
                if (!PrefManager.isLoggedUser(getActivity())) {
                    Utils.ShowRegisterPopUp(getActivity());
                    return;
                }

                CreateOrderDTO createOrderDTO = new CreateOrderDTO();
                createOrderDTO.setMessage("");
                // Unit, type and weight come from the static Activity_Sender.senderParametersDTO,
                // so those search parameters must be set before this screen; only the shipment ID
                // comes from this fragment's model.
                createOrderDTO.setShipmentUnitId(Activity_Sender.senderParametersDTO.getShipmentunitId());
                createOrderDTO.setShipmentType(Activity_Sender.senderParametersDTO.getSelectedType());
                createOrderDTO.setWeight(Activity_Sender.senderParametersDTO.getWeight());
                createOrderDTO.setSenderId(PrefManager.getUserParsed(getActivity()).getId());
                createOrderDTO.setShipmentId(shipmentDetailsModel.getId());
                // No request is sent yet; the confirm dialog sends it once the terms are accepted.
                ShowConfirmPickUpDialog(createOrderDTO);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap mGoogleMap) {
        // The camera moves to the shipment's position at zoom 16 with scrolling disabled; if
        // either coordinate is null the map keeps its default view, and non-numeric strings would
        // throw in parseDouble.
        if (shipmentDetailsModel.getLatitude() != null && shipmentDetailsModel.getLongitude() != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(shipmentDetailsModel.getLatitude()), Double.parseDouble(shipmentDetailsModel.getLongitude())), 16));
            mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        }
    }


    /**
     * Shows the terms and sends the order only when the user has checked agreement and pressed OK.
     */
    void ShowConfirmPickUpDialog(final CreateOrderDTO createOrderDTO) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_confirmpickup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);


        Button btn_cancel = (Button) dialog.findViewById(R.id.cancel);
        final Button btn_ok = (Button) dialog.findViewById(R.id.save);

        Button btn_decline = (Button) dialog.findViewById(R.id.btn_decline);
        CheckBox CheckBoxAgree = (CheckBox) dialog.findViewById(R.id.checkbox);
        LinearLayout ll_checkbox = (LinearLayout) dialog.findViewById(R.id.ll_checkbox);
        LinearLayout ll_reasons = (LinearLayout) dialog.findViewById(R.id.ll_reasons);


        TextView termsContent = (TextView) dialog.findViewById(R.id.termsContent);
        // The terms text is read from the static Activity_Home.TermOfUse and rendered as HTML.
        termsContent.setText(Html.fromHtml(Activity_Home.TermOfUse));
        new NetworkManager(getActivity());


        // OK follows the agreement box: enabled at full opacity when checked, disabled at half
        // opacity when unchecked; its state before the first change comes from the layout.
        CheckBoxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btn_ok.setEnabled(b);
                btn_ok.setAlpha(b ? 1f : 0.5f);
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each press sends a new order request with the same CreateOrderDTO.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                NetworkManager networkManager = new NetworkManager(getActivity());
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject response, String key) {
                        // On success, the confirm dialog closes before the connections dialog
                        // opens.
                        dialog.dismiss();
                        ShowConnectionsDialog();
                        // Binds again with true instead of asking the server, which hides the
                        // schedule action and shows reviews.
                        BindViewsWithData(true);
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                networkManager.SchedulePickUpOrder(createOrderDTO);


            }
        });

        // The decline button in the shared layout has no use here, so it is hidden.
        btn_decline.setVisibility(View.GONE);


        dialog.show();


    }

}
