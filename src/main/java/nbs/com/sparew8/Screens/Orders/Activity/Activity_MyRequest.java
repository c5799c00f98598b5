/*
 * Shows one of the sender's shipment requests, loaded from the launching intent, and offers the
 * actions its order status allows. bindMyRequest fills the views from myRequest, chooses which
 * buttons are visible from the status code and wires each button. Every server action goes through
 * the shared NetworkManager: a handler sets a result listener, then fires the request. On success
 * some handlers update the status locally and call bindMyRequest again so the screen follows the
 * new state; the pick-up confirm and decline flow lives in its own dialog.
 */
package nbs.com.sparew8.Screens.Orders.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.Utils;

import net.glxn.qrgen.android.QRCode;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;
import offary.amitsoftware.com.sweetalert.SweetAlertDialogFailed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole screen state is the single myRequest object. Views and listeners are rebuilt from it
 * on each bindMyRequest call, so changing the order status locally and rebinding is how the UI
 * moves between stages.
 */
public class Activity_MyRequest extends AppCompatActivity {

    /**
     * Filled by bindMyRequest on every call rather than once in onCreate; repeat lookups return
     * the same views from the content layout.
     */
    ImageView TravelerImage, travelerRank, shipImage, shipTypeImage;
    TextView ToCity, fromCity, perType, travelerName, shipmentDate, shipmentPrice;
    RatingBar Travelerrating;
    /**
     * The order being shown, taken from the "myrequest" extra. Its status is changed in place
     * after a successful pick-up, receipt or decline so that a rebind shows the next stage.
     */
    MyOrderDTO myRequest;
    /**
     * One instance is shared by every action. It holds one result listener at a time, so each
     * action sets its own listener just before its request and replaces the previous one.
     */
    NetworkManager networkManager;
    /**
     * btnPending serves as a status label as well as a button: its text is switched to "CANCELLED"
     * or "Rejected" for those states.
     */
    Button btnCancel, btnRateNow, btnTracking, btnConfirmReceiving, btnConfirmPickUp, btnPending, btnPickUpLocation;
    /**
     * Looked up during binding but not otherwise used in this class.
     */
    private LinearLayout ConnectingByLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrequests);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("My Requests");
        networkManager = new NetworkManager(this);
        // The activity expects a Serializable MyOrderDTO under "myrequest". If the intent has no
        // extras at all, getExtras() returns null and this line throws.
        myRequest = (MyOrderDTO) getIntent().getExtras().getSerializable("myrequest");

        // The toolbar up arrow just finishes this activity, returning to whichever screen started
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after myRequest is read, since every bind step dereferences it.
        bindMyRequest();
    }

    /**
     * Binds myRequest into the views and sets up every click handler. It is safe to call again
     * after a status change: views are looked up again, each status branch sets all seven action
     * buttons' visibility, and each setOnClickListener replaces the previous listener rather than
     * adding one. The contact icons are re-evaluated from the same order fields each time.
     */
    void bindMyRequest() {
        TravelerImage = findViewById(R.id.TravelerImage);
        travelerRank = findViewById(R.id.travelerRank);
        Travelerrating = (RatingBar) findViewById(R.id.rating);
        shipImage = findViewById(R.id.shipImage);
        shipTypeImage = findViewById(R.id.shipTypeImage);

        fromCity = findViewById(R.id.FromCity);
        ToCity = findViewById(R.id.ToCity);
        perType = findViewById(R.id.perType);
        travelerName = findViewById(R.id.travelerName);
        shipmentDate = findViewById(R.id.shipmentDate);
        shipmentPrice = findViewById(R.id.shipmentPrice);
        btnCancel = findViewById(R.id.btnCancel);
        btnRateNow = findViewById(R.id.btnRateNow);
        btnTracking = findViewById(R.id.btnTracking);
        btnConfirmReceiving = findViewById(R.id.btnConfirmReceiving);
        btnPickUpLocation = findViewById(R.id.btnPickUpLocation);
        btnConfirmPickUp = findViewById(R.id.btnConfirmPickUp);
        btnPending = findViewById(R.id.btnPending);

        // The order's traveler supplies the name, verified badge, photo and rating. A null
        // getTravelers() would fail here, before any of the later fields are bound.
        travelerName.setText(myRequest.getTravelers().getDisplayName());
       // intValue truncates, so any price whose integer part is 0 counts as zero and shows
       // "Negotiable". If the price type is fractional, 0.5 becomes 0 and shows the word, while
       // 12.5 shows "12.5".
       if (myRequest.getPrice().intValue() != 0){
           shipmentPrice.setText(myRequest.getPrice() + "");
       }else {
           shipmentPrice.setText("Negotiable" + "");
       }

        // The rank icon is only shown for verified travelers. It is set to GONE otherwise, so it
        // takes no layout space.
        if (myRequest.getTravelers().getVerified())
            travelerRank.setVisibility(View.VISIBLE);
        else
            travelerRank.setVisibility(View.GONE);

        shipmentDate.setText(myRequest.getToDate());
        // The photo field holds a path that is appended to the API base URL to form the full image
        // address.
        String profilePic = Constants.APIBaseURL + myRequest.getTravelers().getPhoto();

        // The logo drawable is shown until the download finishes, and also stays in place if the
        // load fails. SOURCE caches the original downloaded data on disk rather than resized
        // copies.
        Glide.with(this)
                .load(profilePic)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.logo)
                .into(TravelerImage);
        // A null average becomes 0 stars. Otherwise the value is converted with Float.valueOf and
        // passed as a float.
        Travelerrating.setRating(myRequest.getTravelers().getRatingAverage() == null ? 0 : Float.valueOf(myRequest.getTravelers().getRatingAverage()));
        fromCity.setText(myRequest.getFromCity().getName());
        ToCity.setText(myRequest.getToCity().getName());
        shipmentDate.setText(myRequest.getToDate());
        // getTransportationImage yields a drawable resource id directly, so no mapping is done
        // here.
        shipImage.setImageResource(myRequest.getTransportationImage());
        // Types 1, 2 and 3 pick the box, paper and others icons. Any other code, including
        // unexpected server values, falls back to the box icon.
        switch (myRequest.getShipmentType()) {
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
        // Weight and unit name are joined with one space, e.g. weight 5 with unit name "kg" gives
        // "5 kg".
        perType.setText(myRequest.getWeight() + " " + myRequest.getShipmentUnit().getName());

        // Status drives which actions are offered: 0 pending, 1 cancelled, 2 rejected, 3 accepted,
        // 4 picked up, 5 received. Any other code is treated like pending. Every branch, including
        // the default, sets the visibility of all seven buttons, so rebinding after a local status
        // change leaves none from the previous stage showing.
        switch (myRequest.getOrderStatus()) {
            case 0://Pending
                btnPending.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnConfirmPickUp.setVisibility(View.GONE);
                btnRateNow.setVisibility(View.GONE);
                btnTracking.setVisibility(View.GONE);
                btnConfirmReceiving.setVisibility(View.GONE);
                btnPickUpLocation.setVisibility(View.GONE);
                break;
            case 1://Cancelled
                btnPending.setVisibility(View.VISIBLE);
                btnPending.setText("CANCELLED");
                btnCancel.setVisibility(View.GONE);
                btnConfirmPickUp.setVisibility(View.GONE);
                btnRateNow.setVisibility(View.GONE);
                btnTracking.setVisibility(View.GONE);
                btnConfirmReceiving.setVisibility(View.GONE);
                btnPickUpLocation.setVisibility(View.GONE);
                break;
            case 2://rejected
                btnPending.setVisibility(View.VISIBLE);
                btnPending.setText("Rejected");

                btnCancel.setVisibility(View.GONE);
                btnConfirmPickUp.setVisibility(View.GONE);
                btnRateNow.setVisibility(View.GONE);
                btnTracking.setVisibility(View.GONE);
                btnConfirmReceiving.setVisibility(View.GONE);
                btnPickUpLocation.setVisibility(View.GONE);
                break;
            case 3://Accepted
                btnCancel.setVisibility(View.VISIBLE);
                btnConfirmPickUp.setVisibility(View.VISIBLE);
                btnPickUpLocation.setVisibility(View.VISIBLE);
                btnPending.setVisibility(View.GONE);
                btnRateNow.setVisibility(View.GONE);
                btnTracking.setVisibility(View.GONE);
                btnConfirmReceiving.setVisibility(View.GONE);
                break;
            case 4://Sender Confirm Pickup
                btnTracking.setVisibility(View.VISIBLE);
                btnConfirmReceiving.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnConfirmPickUp.setVisibility(View.GONE);
                btnPickUpLocation.setVisibility(View.GONE);
                btnPending.setVisibility(View.GONE);
                btnRateNow.setVisibility(View.GONE);
                break;
            case 5://Received
                btnRateNow.setVisibility(View.VISIBLE);
                btnTracking.setVisibility(View.GONE);
                btnConfirmReceiving.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnConfirmPickUp.setVisibility(View.GONE);
                btnPickUpLocation.setVisibility(View.GONE);
                btnPending.setVisibility(View.GONE);
                break;
            default:
                btnPending.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnConfirmPickUp.setVisibility(View.GONE);
                btnRateNow.setVisibility(View.GONE);
                btnTracking.setVisibility(View.GONE);
                btnConfirmReceiving.setVisibility(View.GONE);
                btnPickUpLocation.setVisibility(View.GONE);
                break;
        }

        Utils.ChangeRatingStarsColor2(Travelerrating, "#c1272d", true);
        // Rating is offered only in status 5. The dialog is built fresh on each tap and is not
        // cancelable by back or outside touch, so only its own buttons close it.
        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Activity_MyRequest.this);
                dialog.setContentView(R.layout.dialog_rate);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                Button cancelButton = (Button) (dialog.findViewById(R.id.cancel));
                Button save = (Button) (dialog.findViewById(R.id.save));
                final EditText review = (EditText) (dialog.findViewById(R.id.review));
                final RatingBar rating = (RatingBar) (dialog.findViewById(R.id.rating));

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A blank or whitespace-only review blocks sending and marks the field
                        // with an error. The star value is sent as is, even if it is 0.
                        if (review.getText().toString().trim().length() == 0) {
                            review.setError("Please enter your review");
                            return;
                        }
                        // JSONObject.put only throws for invalid values such as NaN numbers. If
                        // that happens the stack trace is printed and the partly filled object is
                        // still sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Value", rating.getRating());
                            jsonObject.put("Review", review.getText().toString());
                            jsonObject.put("RatingById", UserDTO.getInstance().getId());
                            jsonObject.put("RatingToId", myRequest.getTravelers().getId());
                            jsonObject.put("OrderId", myRequest.getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The listener is set before the request so that the reply reaches this
                        // rating handler and not a listener left from an earlier action.
                        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                            @Override
                            public void onObjectReady(JSONObject result, String type) {
                                Utils.ShowSuccessPopUp(Activity_MyRequest.this, "", "Your review has been sent", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                            }

                            // On failure nothing is shown and the order is left unchanged.
                            @Override
                            public void onFailed(String error) {

                            }
                        });
                        networkManager.RateTraveler(jsonObject);
                        // The dialog closes right after the request is sent, without waiting for
                        // the server reply. The success popup appears later over the screen.
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
        // Cancel is offered in statuses 0 and 3. It asks for confirmation first and only sends the
        // request from that popup's confirm callback.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.ShowAlertPopUpWithListener(Activity_MyRequest.this, "Cancel Order", "Are you sure you want to cancel this order", new SweetAlertDialogFailed.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogFailed sweetAlertDialog) {
                        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                            @Override
                            public void onObjectReady(JSONObject result, String type) {
                                // After a successful cancel, dismissing the popup finishes the
                                // activity instead of rebinding, so the screen never shows the
                                // cancelled state it just caused.
                                Utils.ShowSuccessPopUp(Activity_MyRequest.this, "", "Order has been cancelled", new SweetAlertDialog.OnSweetClickListener() {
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
                        // The server call takes the order id as a string; the id must be non-null,
                        // or toString throws before the request.
                        networkManager.SenderCancelOrder(myRequest.getId().toString());
                    }
                });

            }
        });

        btnConfirmPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowConfirmPickUpDialog();
            }
        });
        // Shown in status 4. There is no confirmation step; the tap sends the request at once.
        btnConfirmReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject result, String type) {
                        Utils.ShowSuccessPopUp(Activity_MyRequest.this, "", "Order has received", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Status 5 is set locally only after the server reports success.
                                // Rebinding then hides this button and shows the rate button.
                                myRequest.setOrderStatus(5);
                                bindMyRequest();
                            }
                        });

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                networkManager.SenderConfirmReceiving(myRequest.getId().toString());
            }
        });
        // Shown in status 4. The dialog shows the order id as the tracking number, the receiving
        // code, and a QR image of both.
        btnTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Activity_MyRequest.this);
                dialog.setContentView(R.layout.dialog_tracking_details);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                Button cancelButton = (Button) (dialog.findViewById(R.id.cancel));
                Button share = (Button) (dialog.findViewById(R.id.share));
                TextView trackingNo = (TextView) (dialog.findViewById(R.id.trackingNo));
                TextView receivingCode = (TextView) (dialog.findViewById(R.id.receivingCode));
                ImageView qrCode = (ImageView) (dialog.findViewById(R.id.qrcode));

                // The QR payload is the id and receiving code on two lines. For example, id 42
                // with code 1234 encodes "42\n1234". A null receiving code would make the toString
                // on the next lines throw.
                Bitmap myBitmap = QRCode.from(myRequest.getId() + "\n" + myRequest.getReceivingCode()).bitmap();
                trackingNo.setText(myRequest.getId().toString());
                receivingCode.setText(myRequest.getReceivingCode().toString());
                qrCode.setImageBitmap(myBitmap);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Shares the same two values as a plain-text ACTION_SEND, letting the user pick
                // any app that accepts text, then closes the dialog.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String trackingLine = "Tracking No: " + myRequest.getId().toString();
                        String codeLine = "Receiving Code: " + myRequest.getReceivingCode().toString();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, trackingLine + "\n" + codeLine);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });

        // Shown in status 3. The whole order is passed to the map screen under "order"; this
        // relies on MyOrderDTO being Serializable, as the getSerializable read in onCreate
        // implies.
        btnPickUpLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_MyRequest.this, Activity_Map.class);
                intent.putExtra("order", myRequest);
                startActivity(intent);
            }
        });



        ConnectingByLayout = (LinearLayout) findViewById(R.id.ConnectingByLayout);
        ImageView FacebookIcon = (ImageView) findViewById(R.id.facebook);
        ImageView WhatsAppIcon = (ImageView) findViewById(R.id.whatsapp);
        ImageView MobileIcon = (ImageView) findViewById(R.id.mobile);
        ImageView PhoneIcon = (ImageView) findViewById(R.id.phone);
        ImageView EmailIcon = (ImageView) findViewById(R.id.email);

        // These local copies are captured by the icon click handlers below. Reading them here,
        // once per bind, means a handler uses the values present when the screen was bound.
        String fb = myRequest.getFacebook();
        String whats = myRequest.getWhatsApp();
        String phon = myRequest.getPhone();
        String mobil = myRequest.getMobile();
        String emai = myRequest.getEmail();
        Log.d("socialFB", fb + " - ");
        Log.d("socialWhat", whats + " - ");
        Log.d("socialphone", phon + " - ");
        Log.d("socialmob", mobil + " - ");
        Log.d("socialmail", emai + " - ");

        // An icon is hidden when its value is null or empty. The null check must come first, since
        // equalsIgnoreCase on null would throw.
        if (fb == null || fb.equalsIgnoreCase("")) {
            FacebookIcon.setVisibility(View.GONE);
        }
        if (whats == null || whats.equalsIgnoreCase("")) {
            WhatsAppIcon.setVisibility(View.GONE);
        }
        if (phon == null || phon.equalsIgnoreCase("")) {
            PhoneIcon.setVisibility(View.GONE);
        }
        if (mobil == null || mobil.equalsIgnoreCase("")) {
            MobileIcon.setVisibility(View.GONE);
        }
        if (emai == null || emai.equalsIgnoreCase("")) {
            EmailIcon.setVisibility(View.GONE);
        }


        // Each contact icon opens a bottom sheet with its own content layout and a shared header.
        // Only the view with id ok performs the contact action; cancel and any other clicked view
        // just close the sheet.
        FacebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPlus.newDialog(Activity_MyRequest.this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_connect_contentfb))
                        .setHeader(R.layout.dialog_connect_header)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.ok:
                                        dialog.dismiss();

                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + fb));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + fb));
                                            startActivity(intent);
                                        }
                                        break;
                                    default:
                                        dialog.dismiss();
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });
        EmailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPlus.newDialog(Activity_MyRequest.this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_connect_contentemail))
                        .setHeader(R.layout.dialog_connect_header)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.ok:
                                        dialog.dismiss();
                                        // The address goes in as a one-element array because
                                        // EXTRA_EMAIL takes a String array. The chooser lets the
                                        // user choose the mail app.
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setType("vnd.android.cursor.item/email");
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emai});
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Connecting");
                                        intent.putExtra(Intent.EXTRA_TEXT, "");
                                        startActivity(Intent.createChooser(intent, "Send mail using..."));
                                        break;
                                    default:
                                        dialog.dismiss();
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });

        PhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPlus.newDialog(Activity_MyRequest.this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_connect_contentphone))
                        .setHeader(R.layout.dialog_connect_header)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.ok:
                                        dialog.dismiss();
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in. The user still places the call, so no call
                                        // permission is needed here.
                                        Uri number = Uri.parse("tel:" + phon);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, number);
                                        startActivity(intent);
                                        break;
                                    default:
                                        dialog.dismiss();
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });
        MobileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPlus.newDialog(Activity_MyRequest.this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_connect_contentmobile))
                        .setHeader(R.layout.dialog_connect_header)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.ok:
                                        dialog.dismiss();
                                        // Same as the phone icon but with the mobile number field.
                                        Uri number = Uri.parse("tel:" + mobil);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, number);
                                        startActivity(intent);
                                        break;
                                    default:
                                        dialog.dismiss();
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });

        WhatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPlus.newDialog(Activity_MyRequest.this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_connect_contentwhatsapp))
                        .setHeader(R.layout.dialog_connect_header)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.ok:
                                        dialog.dismiss();
                                        // Create the WhatsApp intent and add  WhatsApp contents
                                        try {
                                            // Remove spaces and '+' from the number
                                            String phoneNo = whats.replace(" ", "");
                                            // Worked example: "+12 345 678" loses spaces to give
                                            // "+12345678", then the plus to give "12345678". The
                                            // next step drops the first two characters, giving
                                            // "345678". Fewer than two remaining characters make
                                            // substring throw, which lands in the catch below.
                                            phoneNo = phoneNo.replace("+", "");
                                            // Drop the first two characters
                                            phoneNo = phoneNo.substring(2 , phoneNo.length());
                                            Log.d("TestWhatsapp", phoneNo);
                                            // Logs the traveler's WhatsApp field, not the order
                                            // field whats used to build the number.
                                            Log.d("TestWhatsapp", myRequest.getTravelers().getWhatsApp());

                                            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                                            // Targets the WhatsApp conversation screen directly by
                                            // component name. If that component cannot be found,
                                            // startActivity throws, and the catch shows the error
                                            // dialog.
                                            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                                            // The number is passed as a jid, the digits followed
                                            // by "@s.whatsapp.net". stripSeparators also removes
                                            // any remaining separator characters such as dashes.
                                            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNo) + "@s.whatsapp.net");
                                            startActivity(sendIntent);
                                        }
                                        catch (Exception e) {
                                            // WhatsApp isn't installed
                                            Utils.ShowErrorDialog(Activity_MyRequest.this, "Whatsapp is not installed");
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        dialog.dismiss();
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });

    }

    /**
     * Builds the pick-up dialog, which has two paths. Accepting the terms enables save, which
     * confirms the pick-up and moves the order to status 4. Decline swaps in a reasons panel whose
     * submit moves the order to status 2. The cancel button changes role: it closes the dialog on
     * the first panel and returns from the reasons panel.
     */
    void ShowConfirmPickUpDialog() {
        final Dialog dialog = new Dialog(Activity_MyRequest.this);
        dialog.setContentView(R.layout.dialog_confirmpickup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        final Button cancelButton = (Button) (dialog.findViewById(R.id.cancel));
        Button save = (Button) (dialog.findViewById(R.id.save));
        final Button btnDecline = dialog.findViewById(R.id.btn_decline);
        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        final LinearLayout llCheckbox = dialog.findViewById(R.id.ll_checkbox);
        final LinearLayout llReasons = dialog.findViewById(R.id.ll_reasons);
        final Button btnSubmitReasons = dialog.findViewById(R.id.btn_submit_reasons);
        final EditText etReasons = dialog.findViewById(R.id.et_reasons);
        TextView termsContent = (TextView) dialog.findViewById(R.id.termsContent);
        // The terms text comes from a static field on Activity_Home rendered as HTML, so it must
        // have been loaded there before this dialog opens.
        termsContent.setText(Html.fromHtml(Activity_Home.TermOfUse));

        // Save is only usable while the terms box is ticked; unticking dims it to half opacity and
        // disables it. The state before the first tick comes from the layout, since this listener
        // only runs on changes.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    save.setEnabled(true);
                    save.setAlpha(1.0f);
                } else {
                    save.setEnabled(false);
                    save.setAlpha(0.5f);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the reasons panel is open, cancel undoes what decline did, restoring the
                // checkbox, decline and save views and the "dismiss" label. Only on the first
                // panel does it close the dialog.
                if (llReasons.getVisibility() != View.VISIBLE) {
                    dialog.dismiss();
                } else {
                    llReasons.setVisibility(View.GONE);
                    btnDecline.setVisibility(View.VISIBLE);
                    llCheckbox.setVisibility(View.VISIBLE);
                    save.setVisibility(View.VISIBLE);
                    cancelButton.setText(R.string.dismiss);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then request, as elsewhere. On success status 4 is set locally
                // and rebinding shows the tracking and confirm receiving buttons.
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject result, String type) {
                        Utils.ShowSuccessPopUp(Activity_MyRequest.this, "", "Order has been picked up", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                myRequest.setOrderStatus(4);
                                bindMyRequest();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                networkManager.SenderConfirmPickUp(myRequest.getId().toString());
                // The dialog closes as soon as the request is sent; the outcome arrives later as a
                // popup.
                dialog.dismiss();
            }
        });

        // Decline does not call the server; it only switches panels. The cancel button becomes
        // "back" so the user can leave the reasons panel without closing the dialog.
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llReasons.setVisibility(View.VISIBLE);
                llCheckbox.setVisibility(View.GONE);
                btnDecline.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancelButton.setText(R.string.back);
            }
        });
        etReasons.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only while the reasons text is non-empty. A single space
                // counts as text here, since the value is not trimmed. As with save, the initial
                // state comes from the layout.
                if (s.toString().isEmpty()) {
                    btnSubmitReasons.setEnabled(false);
                    btnSubmitReasons.setAlpha(0.5f);
                } else {
                    btnSubmitReasons.setEnabled(true);
                    btnSubmitReasons.setAlpha(1.0f);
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
                    public void onObjectReady(JSONObject result, String type) {
                        Utils.ShowSuccessPopUp(Activity_MyRequest.this, "", "Order has been declined", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                                myRequest.setOrderStatus(2);
                                bindMyRequest();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                // The request carries only the order id. On success the order becomes status 2
                // locally, and rebinding shows the "Rejected" label.
                networkManager.declinePickUp(myRequest.getId().toString());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Only delegates to the superclass, so back finishes the activity just as the toolbar arrow
     * does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds nothing beyond the superclass. Listeners set on the shared NetworkManager are not
     * cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
