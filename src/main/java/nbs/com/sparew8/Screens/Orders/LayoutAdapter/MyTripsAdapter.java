/*
 * Binds a list of orders to rows that show the sender, the price, the status, the weight, the
 * note, a shipment-type icon and a star rating, and picks which action buttons a row shows from
 * the order's status code. Accept, reject, confirm pickup, confirm delivery and cancel taps are
 * passed, with the tapped order, to one listener that the host registers through the setter. Rate
 * Now is handled here instead: it opens a dialog, builds a JSON rating and sends it through the
 * adapter's single NetworkManager. The order list and the listener are shared by every row and are
 * read when a button is tapped, not when the row is bound.
 */
package nbs.com.sparew8.Screens.Orders.LayoutAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.Utils;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTripsAdapter extends RecyclerView.Adapter<MyTripsAdapter.ViewHolder> {
    /**
     * Keeps the caller's list itself, so later changes to it show up here only after the caller
     * notifies the adapter.
     */
    List<MyOrderDTO> orders;
    Activity context;
    NetworkManager networkManager;

    public MyTripsAdapter(Activity context, List<MyOrderDTO> orders) {
        this.context = context;
        this.orders = orders;
        // One NetworkManager serves all rows, and its result callback is replaced each time a
        // rating is saved.
        networkManager = new NetworkManager(context);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_mytrips, parent, false);

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position comes from the layout manager, and the order at that index fills every view
        // below.
        MyOrderDTO item = orders.get(position);

        holder.travelerName.setText(item.getSender().getDisplayName());
        // The integer part of the price is tested, so 0 shows "Negotiable", and so does 0.5
        // because its intValue is 0; any other price is shown in full through string
        // concatenation.
        holder.shipmentPrice.setText(item.getPrice().intValue() == 0 ? "Negotiable" : item.getPrice() + "");
        holder.shipmentStatus.setText(item.getStatus());
        // The status color is used as a packed ARGB color int.
        holder.shipmentStatus.setTextColor(item.getStatusColor().intValue());
        // This text is cleared on every bind so that a recycled row does not keep text from
        // another order.
        holder.paymentTime.setText("");
        holder.shipWeight.setText(item.getWeight().toString() + " " + item.getShipmentUnit().getName());
        holder.shipmentNote.setText(item.getDescription());

        // The image URL is the API base URL followed by the sender's photo path; the logo is shown
        // while the image loads, and the original downloaded data is kept in the disk cache.
        Glide.with(context).
                load(Constants.APIBaseURL + item.getSender().getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.logo)
                .into(holder.TravelerImage);

        // A missing rating shows as zero stars rather than failing on unboxing.
        holder.rating.setRating(item.getRating() != null ? item.getRating().floatValue() : 0);
        // Change shipment type image.
        switch (item.getShipmentType()) {
            case 1:
                holder.shipTypeImage.setImageResource(R.drawable.box_small);
                break;

            case 2:
                holder.shipTypeImage.setImageResource(R.drawable.paper_small);
                break;

            case 3:
                holder.shipTypeImage.setImageResource(R.drawable.others_small);
                break;

            // Any type code other than 1 to 3 gets the same box icon as type 1.
            default:
                holder.shipTypeImage.setImageResource(R.drawable.box_small);
                break;
        }
        // Filter on order status to show specific button.
        switch (item.getOrderStatus()) {
            // Status 0 shows only Accept and Reject.
            case 0:
                holder.btnAccept.setVisibility(View.VISIBLE);
                holder.btnReject.setVisibility(View.VISIBLE);
                holder.btnConfirmDelivery.setVisibility(View.GONE);
                holder.btnWaitingReceiving.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnConfirmPickUp.setVisibility(View.GONE);
                holder.btnRateNow.setVisibility(View.GONE);
                holder.btnWaitingPickup.setVisibility(View.GONE);

                break;
            // Statuses 1 and 2 hide every action button.
            case 1:
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnConfirmPickUp.setVisibility(View.GONE);
                holder.btnConfirmDelivery.setVisibility(View.GONE);
                holder.btnWaitingReceiving.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnRateNow.setVisibility(View.GONE);
                holder.btnWaitingPickup.setVisibility(View.GONE);

                break;

            case 2:
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnConfirmPickUp.setVisibility(View.GONE);
                holder.btnConfirmDelivery.setVisibility(View.GONE);
                holder.btnWaitingReceiving.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnRateNow.setVisibility(View.GONE);
                holder.btnWaitingPickup.setVisibility(View.GONE);
                break;

            // Status 3 shows the waiting-for-pickup button, Confirm Pickup and Cancel, and enables
            // Cancel again because status 4 disables it on a row that may be reused.
            case 3:
                holder.btnWaitingPickup.setVisibility(View.VISIBLE);
                holder.btnConfirmPickUp.setVisibility(View.VISIBLE);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnCancel.setEnabled(true);
                holder.btnRateNow.setVisibility(View.GONE);
                holder.btnConfirmDelivery.setVisibility(View.GONE);
                holder.btnWaitingReceiving.setVisibility(View.GONE);
                break;

            // Status 4 shows the waiting-receiving text and Confirm Delivery, and it hides Cancel
            // and disables it.
            case 4:
                holder.btnWaitingReceiving.setVisibility(View.VISIBLE);
                holder.btnConfirmDelivery.setVisibility(View.VISIBLE);
                holder.btnConfirmPickUp.setVisibility(View.GONE);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnCancel.setEnabled(false);
                holder.btnRateNow.setVisibility(View.GONE);
                holder.btnWaitingPickup.setVisibility(View.GONE);
                break;

            // Status 5 shows only Rate Now.
            case 5:

                holder.btnRateNow.setVisibility(View.VISIBLE);
                holder.btnConfirmPickUp.setVisibility(View.GONE);
                holder.btnAccept.setVisibility(View.GONE);
                holder.btnReject.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnConfirmDelivery.setVisibility(View.GONE);
                holder.btnWaitingReceiving.setVisibility(View.GONE);
                holder.btnWaitingPickup.setVisibility(View.GONE);
                break;
        }

        // Tapping the row toggles the hidden details layout. Listeners are set on every bind
        // because the holder is reused for other orders.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.hiddenlayout.getVisibility() == View.VISIBLE)
                    holder.hiddenlayout.setVisibility(View.GONE);
                else
                    holder.hiddenlayout.setVisibility(View.VISIBLE);

            }
        });
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so the
                    // listener gets the order that sits in that row now; when no listener is
                    // registered the tap does nothing.
                    mListener.onAcceptClick(orders.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRejectClick(orders.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.btnConfirmPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onConfirmPickUp(orders.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.btnConfirmDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mListener != null) {
                    mListener.onConfirmDelivery(orders.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These debug logs show whether a Cancel tap arrived and whether a listener was
                // there to receive it.
                Log.d("testCancel","XX");
                if (mListener != null) {
                    Log.d("testCancel","YY");
                    mListener.onCancel(orders.get(holder.getAdapterPosition()));
                }

            }});


        holder.btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap. It cannot be cancelled, so only its Cancel
                // and Save buttons close it.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_rate);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(false);

                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                Button save = (Button) dialog.findViewById(R.id.save);
                final EditText review = (EditText) dialog.findViewById(R.id.review);
                final RatingBar rating = (RatingBar) dialog.findViewById(R.id.rating);
                // The dialog's stars are tinted the same red as the row's stars, with false as the
                // last argument where the row passes true.
                Utils.ChangeRatingStarsColor2(rating, "#c1272d", false);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or whitespace-only review shows an error on the field and keeps
                        // the dialog open, and nothing is sent.
                        if (review.getText().toString().trim().length() == 0) {
                            review.setError("Please enter your review");
                            return;
                        }

                        // The rating goes from the logged-in user, taken from the UserDTO
                        // singleton, to the sender of the order in this row, and it carries the
                        // star value, the review text and the order id.
                        JSONObject rate = new JSONObject();
                        try {
                            rate.put("Value", rating.getRating());
                            rate.put("Review", review.getText().toString());
                            rate.put("RatingById", UserDTO.getInstance().getId());
                            rate.put("RatingToId", orders.get(holder.getAdapterPosition()).getSender().getId());
                            rate.put("OrderId", orders.get(holder.getAdapterPosition()).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The callback is set before RateSender so that this request's result
                        // reaches it; on success a popup confirms the review, and on failure
                        // nothing is shown.
                        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                            @Override
                            public void onObjectReady(JSONObject object, String message) {

                                Utils.ShowSuccessPopUp(context, "", "Your review has been sent", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                            }

                            @Override
                            public void onFailed(String message) {

                            }
                        });
                        // This only starts the request; the result arrives later through the
                        // callback set above.
                        networkManager.RateSender(rate);
                        // The dialog closes as soon as the request is started, without waiting for
                        // the server's answer.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return orders.size();
    }

    // Create a custom OnClickListener
    public interface onMyTripsAdapterClickListener {
        /**
         * Each method gets the order in the tapped row. Rate Now has no method here because the
         * adapter sends ratings itself.
         */
        void onAcceptClick(MyOrderDTO order);

        void onRejectClick(MyOrderDTO order);

        void onConfirmPickUp(MyOrderDTO order);

        void onConfirmDelivery(MyOrderDTO order);

        void onCancel(MyOrderDTO order);


    }

    // Attach the listener to the adapter via a setter method
    public void setonMyTripsAdapterClickListener(onMyTripsAdapterClickListener listener) {
        // Passing null turns the button callbacks off, because every click handler checks for null
        // first.
        mListener = listener;
    }

    // Retain a local copy of the active listener within the adapter class
    onMyTripsAdapterClickListener mListener;

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder so that each bind can set them without searching
         * the layout again.
         */
        ImageView TravelerImage, shipTypeImage;
        TextView travelerName,
                shipmentStatus, shipmentPrice, shipWeight, shipmentNote, paymentTime,btnWaitingReceiving;
        Button btnAccept, btnReject, btnConfirmPickUp, btnConfirmDelivery,btnWaitingPickup, btnRateNow,btnCancel;
        LinearLayout hiddenlayout;
        RatingBar rating;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            TravelerImage = (ImageView) itemLayoutView.findViewById(R.id.TravelerImage);
            shipTypeImage = (ImageView) itemLayoutView.findViewById(R.id.shipTypeImage);
            btnAccept = (Button) itemLayoutView.findViewById(R.id.btnAccept);
            btnReject = (Button) itemLayoutView.findViewById(R.id.btnReject);
            btnWaitingPickup = (Button) itemLayoutView.findViewById(R.id.btnWaitingPickup);
            btnCancel = (Button) itemLayoutView.findViewById(R.id.btnCancell);
            btnConfirmDelivery = (Button) itemLayoutView.findViewById(R.id.btnConfirmDelivery);
            // The waiting-receiving view is a TextView, not a Button, and it only shows or hides
            // its text.
            btnWaitingReceiving = (TextView) itemLayoutView.findViewById(R.id.btnWaitingReceiving);
            btnRateNow = (Button) itemLayoutView.findViewById(R.id.btnRateNow);
            btnConfirmPickUp = (Button) itemLayoutView.findViewById(R.id.btnConfirmPickUp);
            rating = (RatingBar) itemLayoutView.findViewById(R.id.rating);
            shipmentStatus = (TextView) itemLayoutView.findViewById(R.id.shipmentStatus);
            travelerName = (TextView) itemLayoutView.findViewById(R.id.travelerName);
            shipmentPrice = (TextView) itemLayoutView.findViewById(R.id.shipmentPrice);
            shipWeight = (TextView) itemLayoutView.findViewById(R.id.shipWeight);
            shipmentNote = (TextView) itemLayoutView.findViewById(R.id.shipmentNote);
            paymentTime = (TextView) itemLayoutView.findViewById(R.id.paymentTime);

            hiddenlayout = (LinearLayout) itemLayoutView.findViewById(R.id.hiddenlayout);
            // The row's stars are tinted once, when the holder is created, rather than on every
            // bind.
            Utils.ChangeRatingStarsColor2(rating, "#c1272d", true);


        }


    }

}
