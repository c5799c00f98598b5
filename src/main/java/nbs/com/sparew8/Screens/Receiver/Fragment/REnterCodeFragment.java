/*
 * Collects a tracking number and a receiving code and stores both in the shared
 * Activity_Receiver.receiverParametersDTO. It then asks the server for the matching order. On a
 * response it parses the "Data" object into a MyOrderDTO and hands it to ROrderDetailsFragment as
 * a serializable argument, through the host's FragmentChangeListener. The same DTO later supplies
 * the values for the confirm request, so what is set here is used again on the next screen.
 */
package nbs.com.sparew8.Screens.Receiver.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Receiver.Activity.Activity_Receiver;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class REnterCodeFragment extends Fragment {
    Button Proceed;
    EditText trackingNo;
    EditText receivingCode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_receiver_entercode,container,false);
        Proceed=view.findViewById(R.id.proceed);
        receivingCode=view.findViewById(R.id.receivingCode);
        trackingNo=view.findViewById(R.id.trackingNo);
        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field fails this check; text made only of spaces passes.
                if(trackingNo.getText().toString().equalsIgnoreCase("")||receivingCode.getText().toString().equalsIgnoreCase("")){
                    Utils.ShowErrorPopUp(getActivity(),"","You have to enter tracking no. & receiving code");
                    return;
                }
                Activity_Receiver.receiverParametersDTO.setOrderId(trackingNo.getText().toString());
                Activity_Receiver.receiverParametersDTO.setReceivingCode(receivingCode.getText().toString());
                // The listener is attached before GetOrderByReceivingCode is called with the DTO
                // filled just above.
                NetworkManager networkManager=new NetworkManager(getActivity());
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject response, String Type) {
                        try {
                            // Gson maps the "Data" object's fields onto MyOrderDTO; the top level
                            // of the response is not used.
                            MyOrderDTO orderDTO=new Gson().fromJson(response.getJSONObject("Data").toString(),MyOrderDTO.class);
                            Fragment fragment=new ROrderDetailsFragment();
                            // The cast requires the host to implement FragmentChangeListener, as
                            // Activity_Receiver does; any other host throws ClassCastException
                            // here.
                            Activity_Home.FragmentChangeListener fc=(Activity_Home.FragmentChangeListener)getActivity();
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("orderDTO",orderDTO);
                            fragment.setArguments(bundle);
                            fc.replaceFragment(fragment);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String ErrorMsg) {

                    }
                });
                networkManager.GetOrderByReceivingCode(Activity_Receiver.receiverParametersDTO);
            }
        });

        return view;
    }
}
