/*
 * Shows the order handed over by REnterCodeFragment and lets the receiver confirm it. The layout
 * is inflated in onCreateView, but views are looked up and filled in onResume. Because of that,
 * the order is read again from the "orderDTO" argument each time the fragment returns to the
 * foreground. Confirming sends the shared Activity_Receiver.receiverParametersDTO, filled on the
 * previous screen. On success a popup appears whose button closes the whole activity.
 */
package nbs.com.sparew8.Screens.Receiver.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Receiver.Activity.Activity_Receiver;
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.Utils;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;

import org.json.JSONObject;

public class ROrderDetailsFragment extends Fragment {
    /**
     * Kept from onCreateView so InitializeUI can find child views later, in onResume.
     */
    View view;
    MyOrderDTO orderDTO;
    ImageView TravelerImage;
    ImageView travelerRank;
    RatingBar Travelerrating;
    ImageView shipImage;
    ImageView shipTypeImage;
    TextView fromToCity;
    TextView perType;
    TextView travelerName;
    TextView shipmentDate;
    TextView shipmentPrice;
    Button confirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_receiver_orderdetails, container, false);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so views are bound again and a new click listener replaces the
        // previous one each time.
        InitializeUI();


    }
    void InitializeUI(){

        // Requires arguments holding a serializable "orderDTO", which REnterCodeFragment supplies.
        // If the fragment is created without arguments, getArguments returns null and this line
        // throws.
        orderDTO = (MyOrderDTO) getArguments().getSerializable("orderDTO");
        TravelerImage=view.findViewById(R.id.TravelerImage);
        travelerRank=view.findViewById(R.id.travelerRank);
        Travelerrating=view.findViewById(R.id.rating);
        shipImage=view.findViewById(R.id.shipImage);
        shipTypeImage=view.findViewById(R.id.shipTypeImage);
        fromToCity=view.findViewById(R.id.fromToCity);
        perType=view.findViewById(R.id.perType);
        travelerName=view.findViewById(R.id.travelerName);
        shipmentDate=view.findViewById(R.id.shipmentDate);
        shipmentPrice=view.findViewById(R.id.shipmentPrice);
        confirm=view.findViewById(R.id.confirm);
        BindViewsWithData();

    }
    void BindViewsWithData(){
        // Expects the order to carry a travelers object; the photo, badge and name all read from
        // it.
        travelerName.setText(orderDTO.getTravelers().getDisplayName());
        // Concatenating with an empty string turns the price into a String for setText.
        shipmentPrice.setText(""+orderDTO .getPrice());
        shipmentDate.setText(orderDTO .getToDate());
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift for
        // unverified travelers.
        travelerRank.setVisibility(orderDTO.getTravelers().getVerified()?View.VISIBLE:View.INVISIBLE);
        // The photo path is appended to the API base URL, and the logo is shown as a placeholder
        // until the image loads.
        Glide.with(getActivity()).load(Constants.APIBaseURL + orderDTO.getTravelers().getPhoto()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.logo).into(TravelerImage);
        // A missing rating shows as zero stars instead of throwing on unboxing.
        Travelerrating.setRating(orderDTO.getRating() != null ? orderDTO.getRating().floatValue() : 0.0F);
        // Both cities must be present, since each is dereferenced for its name.
        fromToCity.setText(orderDTO.getFromCity().getName()+" ----> "+orderDTO.getToCity().getName());
        shipmentDate.setText(orderDTO.getToDate());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkManager networkManager=new NetworkManager(getActivity());
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject response, String Type) {
                        // The popup's button dismisses it and finishes the host activity, which
                        // ends the receiver flow.
                        Utils.ShowSuccessPopUp(getActivity(),"","Order receiving has been confirmed",new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String ErrorMsg) {

                    }
                });
                // Sends the order id and receiving code that REnterCodeFragment stored, not values
                // read from orderDTO.
                networkManager.ConfirmReceivingByReceiver(Activity_Receiver.receiverParametersDTO);
            }
        });

    }
}
