/*
 * Shows one trip with its route, price, shipment type, weight and map position, and lists the
 * trip's orders with buttons for acting on each one. onCreate reads the trip and the title choice
 * from the intent. Each onResume calls getMyTrips, which fetches the trip by id, replaces myTrip
 * with the response and rebuilds every view, the map marker and the order list. Callbacks from the
 * order adapter (accept, reject, pick-up confirmation, delivery confirmation, cancel) each set a
 * response listener on the shared networkManager and then send their request. On success they show
 * a popup that either refreshes the screen through getMyTrips or closes it, so the listener must
 * always be set before the request it belongs to.
 */
package nbs.com.sparew8.Screens.Orders.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Orders.LayoutAdapter.MyTripsAdapter;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Models.SearchResultDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.EmptyRecyclerView;
import nbs.com.sparew8.others.utils.Utils;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;
import offary.amitsoftware.com.sweetalert.SweetAlertDialogFailed;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MyTrips extends AppCompatActivity implements OnMapReadyCallback, MyTripsAdapter.onMyTripsAdapterClickListener {
    /**
     * Stays null until onMapReady stores the map, and getMyTrips checks it to decide whether the
     * map still has to be requested.
     */
    private GoogleMap googleMap;
    ImageView shipImage, shipTypeImage;
    TextView fromCity, ToCity, perType, shipmentDate, shipmentPrice;
    EmptyRecyclerView recyclerView;
    LinearLayout deleteLayout;
    /**
     * Shared by the fetch in getMyTrips and by every order action, and each caller sets its own
     * listener on it just before sending its request.
     */
    NetworkManager networkManager;
    private SegmentedGroup sgFilter;
    /**
     * Starts as the trip passed in the intent, and each successful fetch replaces it. Its id is
     * used for both the fetch and the trip deletion.
     */
    SearchResultDTO myTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrips);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        networkManager = new NetworkManager(this);
        // The intent must carry a SearchResultDTO under "myTrip", because getMyTrips reads its id
        // on the first resume.
        myTrip = (SearchResultDTO) getIntent().getExtras().getSerializable("myTrip");
        Boolean isComing = getIntent().getExtras().getBoolean("isComing");

        // The flag only picks the toolbar title: true gives "Upcoming Trip" and false gives
        // "Completed Trip".
        String header = isComing ? "Upcoming Trip" : "Completed Trip";
        getSupportActionBar().setTitle(header);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate, so the trip is also fetched again
        // each time the user comes back to this screen.
        getMyTrips();
    }

    void getMyTrips() {
        // This listener has to be registered before the GetShipmentByID call at the end of the
        // method, or the response would go to whichever listener was set before.
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject result, String extraData) {
                // When the response has no "Data" object, the exception is only printed and myTrip
                // keeps its previous value, so the views below are bound from the old trip.
                try {
                    // parsing json object
                    myTrip = new Gson().fromJson(result.getJSONObject("Data")
                            .toString(), SearchResultDTO.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The map is requested only while none has been received yet, so later refreshes
                // keep the existing map and do not ask for it again.
                if (googleMap == null) {
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(Activity_MyTrips.this);
                }

                shipImage = (ImageView) findViewById(R.id.shipImage);
                deleteLayout = (LinearLayout) findViewById(R.id.deletelayout);
                List<MyOrderDTO> orderDTOs = myTrip.getOrders();
                // For orders with statuses 0 and 4 this gives true, so the delete option is
                // hidden. With no orders at all it gives false and the option stays visible.
                boolean hideDeleteButton = isTripCanNotToBeCancelled(orderDTOs);
                deleteLayout.setVisibility(hideDeleteButton ? View.GONE : View.VISIBLE);
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trip is deleted only from the confirm listener of this popup, so
                        // dismissing the popup sends nothing.
                        Utils.ShowAlertPopUpWithListener(Activity_MyTrips.this,
                                "Confirm Cancel Trip",
                                "Are you sure you want to cancel this trip",
                                new SweetAlertDialogFailed.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialogFailed sweetAlertDialogFailed) {
                                        // This uses a separate NetworkManager, so setting its
                                        // listener does not replace the one getMyTrips set on the
                                        // shared networkManager.
                                        NetworkManager networkManager = new NetworkManager(Activity_MyTrips.this);
                                        networkManager.setCustomObjectListener(
                                                new NetworkManager.MyCustomObjectListener() {
                                                    @Override
                                                    public void onObjectReady(JSONObject result, String extraData) {
                                                        Log.d("TestDelete", result.toString());
                                                        Utils.ShowSuccessPopUp(Activity_MyTrips.this, "", "Shipment has been cancelled",
                                                                new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                        finish();
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onFailed(String error) {

                                                    }
                                                }
                                        );
                                        // The request removes the whole trip by id, and its
                                        // success popup closes the activity instead of refreshing.
                                        networkManager.DeleteShipment(myTrip.getId());
                                    }
                                }
                        );

                    }
                });
                shipTypeImage = (ImageView) findViewById(R.id.shipTypeImage);
                fromCity = (TextView) findViewById(R.id.FromCity);
                ToCity = (TextView) findViewById(R.id.ToCity);
                perType = (TextView) findViewById(R.id.perType);
                shipmentDate = (TextView) findViewById(R.id.shipmentDate);
                shipmentPrice = (TextView) findViewById(R.id.shipmentPrice);


                recyclerView = (EmptyRecyclerView) findViewById(R.id.emptyrecycler);
                // The list views are looked up again and given a new layout manager on every
                // refresh, because all of this binding runs inside the fetch callback.
                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_MyTrips.this));

                sgFilter = (SegmentedGroup) findViewById(R.id.segmented2);
                sgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Tab ids map to order status filters: new request gives 0, pickup gives 4
                        // and delivering gives 5. Any other id, including rb_all, gives -1, which
                        // means no filtering.
                        switch (checkedId) {
                            case R.id.rb_new_request:
                                setRequestAdapter(0);
                                break;
                            case R.id.rb_pickup:
                                setRequestAdapter(4);
                                break;
                            case R.id.rb_delivering:
                                setRequestAdapter(5);
                                break;
                            default:
                                setRequestAdapter(-1);

                        }
                    }
                });
                // Each refresh starts with the unfiltered list of all orders, and the filter bar
                // shows "all" again.
                setRequestAdapter(-1);
                sgFilter.check(R.id.rb_all);
                // A price of exactly "0" (compared ignoring case) shows as "Negotiable", and any
                // other value such as "25" is shown as it is.
                shipmentPrice.setText((myTrip.getPrice().equalsIgnoreCase("0") ? "Negotiable" : myTrip.getPrice()) + "");
                shipmentDate.setText(myTrip.getToDate());
                fromCity.setText(myTrip.getFromCity().getName());
                ToCity.setText(myTrip.getToCity().getName());
                shipImage.setImageResource(myTrip.getTransportationImage());
                // Shipment types 1, 2 and 3 show the box, paper and others icons. Any other value
                // falls back to the box icon.
                switch (myTrip.getShipmentType()) {
                    case 1:
                        shipTypeImage.setImageResource(R.drawable.box_small);
                        break;
                    case 2:
                        shipTypeImage.setImageResource(R.drawable.paper_small);
                        break;
                    case 3:
                        shipTypeImage.setImageResource(R.drawable.others_small);
                        break;
                    default:
                        shipTypeImage.setImageResource(R.drawable.box_small);
                        break;
                }
                // A weight of 5 with the unit name "kg" is shown as "5 kg".
                perType.setText(myTrip.getWeight() + " " + myTrip.getShipmentUnit().getName());
            }

            @Override
            public void onFailed(String error) {

            }
        });
        // Fetches the trip by the id of the current myTrip, which is the intent's trip on the
        // first call and the last fetched trip after that.
        networkManager.GetShipmentByID(myTrip.getId());

    }

    // A trip can no longer be cancelled once any order reaches status 4 or 5
    boolean isTripCanNotToBeCancelled(List<MyOrderDTO> orderDTOs) {
        // A null or empty list returns false, so a trip without orders can always be cancelled.
        // Otherwise the loop stops at the first order whose status is 4 or 5.
        if (orderDTOs != null && !orderDTOs.isEmpty()) {
            for (int i = 0; i < orderDTOs.size(); i++) {
                switch (orderDTOs.get(i).getOrderStatus()) {
                    case 4:
                    case 5:
                        return true;
                }
            }
        }
        return false;
    }

    void setRequestAdapter(int requestType) {
        // The filter bar is hidden only when the trip has no orders at all, not when the chosen
        // filter happens to match none.
        sgFilter.setVisibility(myTrip.getOrders().size() == 0 ? View.GONE : View.VISIBLE);
        // -1 passes every order of the trip, and any other value passes only the orders that
        // getOrdersByStatus returns for that status.
        MyTripsAdapter myTripsAdapter = new MyTripsAdapter(this, requestType != -1 ?
                myTrip.getOrdersByStatus(requestType) : myTrip.getOrders());
        // Registers this activity for the adapter's order actions. A new adapter is made on every
        // filter change, so the listener is set again each time.
        myTripsAdapter.setonMyTripsAdapterClickListener(this);
        recyclerView.setEmptyView(findViewById(R.id.tv_empty));
        recyclerView.setAdapter(myTripsAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept so that getMyTrips does not request it a second time.
        this.googleMap = googleMap;
        LatLng mapPosition;
        // Only latitude is checked, so whenever latitude is present longitude must also be a
        // numeric string. When latitude is absent, the marker goes at the map's current camera
        // target.
        if (myTrip.getLatitude() != null) {
            mapPosition = new LatLng(Double.parseDouble(myTrip.getLatitude()), Double.parseDouble(myTrip.getLongitude()));
        } else {
            mapPosition = googleMap.getCameraPosition().target;
        }
        googleMap.addMarker(new MarkerOptions().position(mapPosition).
                title(myTrip.getTraveler().getDisplayName()));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapPosition, 16));
        // Scroll gestures are turned off so the map cannot be panned away from the marked point.
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
    }

    @Override
    public void onConfirmPickUp(MyOrderDTO data) {
        ShowConfirmPickUpDialog(data);
    }

    /**
     * The dialog has two modes. In confirm mode the user sees the terms checkbox, save and
     * decline. In reasons mode the user sees a text box and submit. Decline switches to reasons
     * mode, and in that mode cancel acts as Back and returns to confirm mode.
     */
    void ShowConfirmPickUpDialog(final MyOrderDTO data) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_confirmpickup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and touches outside the dialog do not close it, so it only closes through the
        // cancel button or after a request is sent.
        dialog.setCancelable(false);

        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        final Button save = (Button) dialog.findViewById(R.id.save);
        final Button btnDecline = dialog.findViewById(R.id.btn_decline);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
        final LinearLayout llCheckbox = dialog.findViewById(R.id.ll_checkbox);
        final LinearLayout llReasons = dialog.findViewById(R.id.ll_reasons);
        final Button btnSubmitReasons = dialog.findViewById(R.id.btn_submit_reasons);
        final EditText etReasons = dialog.findViewById(R.id.et_reasons);

        TextView termsContent = (TextView) dialog.findViewById(R.id.termsContent);
        // Shows the terms text, which is held as HTML in the static Activity_Home.TermOfUse, with
        // its markup rendered.
        termsContent.setText(Html.fromHtml(Activity_Home.TermOfUse));

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables save at full opacity, and unchecking disables it and
                // dims it to half opacity.
                save.setEnabled(isChecked);
                save.setAlpha(isChecked ? 1f : .5f);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the reasons panel is showing, cancel restores the confirm controls and
                // renames itself to dismiss instead of closing the dialog.
                if (llReasons.getVisibility() == View.VISIBLE) {
                    llReasons.setVisibility(View.GONE);
                    btnDecline.setVisibility(View.VISIBLE);
                    llCheckbox.setVisibility(View.VISIBLE);
                    save.setVisibility(View.VISIBLE);
                    cancel.setText(R.string.dismiss);
                } else {
                    dialog.dismiss();
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener must be set on the shared networkManager before the pick-up request
                // below. Its success popup refreshes the trip through getMyTrips.
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject result, String extraData) {
                        Utils.ShowSuccessPopUp(Activity_MyTrips.this, "",
                                "Order has been picked up",
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        getMyTrips();
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                networkManager.SenderConfirmPickUp(data.getId().toString());
                // The dialog closes as soon as the request is sent, without waiting for the
                // response.
                dialog.dismiss();

            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the confirm controls, shows the reasons panel and renames cancel to Back,
                // which is the state the cancel handler checks for.
                llReasons.setVisibility(View.VISIBLE);
                llCheckbox.setVisibility(View.GONE);
                btnDecline.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setText(R.string.back);
            }
        });

        etReasons.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty text box disables submit and dims it to half opacity. Any character,
                // including a space, enables it.
                if (s.toString().isEmpty()) {
                    btnSubmitReasons.setEnabled(false);
                    btnSubmitReasons.setAlpha(.5f);
                } else {
                    btnSubmitReasons.setEnabled(true);
                    btnSubmitReasons.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSubmitReasons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject result, String extraData) {
                        Utils.ShowSuccessPopUp(Activity_MyTrips.this, "",
                                "Order has been declined",
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        getMyTrips();
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                // Declining sends the typed reason through the same reject call that onRejectClick
                // uses with an empty reason.
                networkManager.TravelerRejectOrder(data.getId().toString(), etReasons.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onAcceptClick(MyOrderDTO data) {
        // The success popup refreshes the trip once dismissed, so the accepted order moves to its
        // new status in the list.
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject result, String extraData) {
                Utils.ShowSuccessPopUp(Activity_MyTrips.this, "", "The order has been accepted successfully",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getMyTrips();
                            }
                        });
            }

            @Override
            public void onFailed(String error) {
            }
        });
        networkManager.TravelerAcceptOrder(data.getId().toString());
    }

    @Override
    public void onRejectClick(MyOrderDTO data) {
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject result, String extraData) {
                Utils.ShowSuccessPopUp(Activity_MyTrips.this, "", "Order has been rejected",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getMyTrips();
                            }
                        });
            }

            @Override
            public void onFailed(String error) {

            }
        });
        // Rejecting from the list sends an empty reason, unlike declining from the pick-up dialog.
        networkManager.TravelerRejectOrder(data.getId().toString(), "");
    }

    @Override
    public void onConfirmDelivery(final MyOrderDTO data) {
        // The confirm button sends TravelerEndTransaction, and its success popup closes the
        // activity. The other button dismisses the alert and shows an error that tells the user to
        // contact the sender.
        Utils.ShowAlertPopUpWithBothListener(this,
                getString(R.string.end_transaction), getString(R.string.sure),
                new SweetAlertDialogFailed.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogFailed sweetAlertDialogFailed) {
                        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                            @Override
                            public void onObjectReady(JSONObject result, String extraData) {
                                Utils.ShowSuccessPopUp(Activity_MyTrips.this, getString(R.string.success),
                                        getString(R.string.transaction_ended),
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                finish();
                                            }
                                        });
                            }

                            @Override
                            public void onFailed(String error) {
                            }
                        });
                        networkManager.TravelerEndTransaction(data.getId().toString());

                    }
                },
                new SweetAlertDialogFailed.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogFailed sweetAlertDialogFailed) {
                        sweetAlertDialogFailed.dismissWithAnimation();
                        Utils.ShowErrorDialog(Activity_MyTrips.this, getString(R.string.contact_sender));
                    }
                }
        );
    }

    @Override
    public void onCancel(final MyOrderDTO data) {
        // Logs under the "testCancel" tag each time the cancel action is triggered.
        Log.d("testCancel", "ZZ");
        Utils.ShowAlertPopUpWithListener(this, "Cancel Order",
                "Are you sure you want to cancel this order",
                new SweetAlertDialogFailed.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogFailed sweetAlertDialogFailed) {
                        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                            @Override
                            public void onObjectReady(JSONObject result, String extraData) {
                                Utils.ShowSuccessPopUp(Activity_MyTrips.this, "",
                                        "Order has been cancelled",
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                getMyTrips();
                                            }
                                        });
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
                        // Runs only after the user confirms. Its success popup refreshes the trip
                        // through getMyTrips.
                        networkManager.SenderCancelOrder(data.getId().toString());
                    }
                });
    }


}
