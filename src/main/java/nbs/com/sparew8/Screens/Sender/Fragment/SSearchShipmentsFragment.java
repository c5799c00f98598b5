/*
 * Shows shipment search results for the sender's current search parameters and lets the user
 * change the page size or widen the search to all trips into the destination city. onCreateView
 * takes the SenderParametersDTO held in Activity_Sender's static field, binds the views in
 * BindData and asks the server for results. Every request goes through
 * CallServerToGetSearchResults, which sends the parameters plus the page-limit text and rebuilds
 * the list adapter from the reply. The isShowAll flag lives on that shared parameters object: the
 * show-all button sets it true and picking a result resets it false, so its value carries over to
 * other screens of Activity_Sender. Picking a result passes it to SSchedulePickUpFragment through
 * the activity's fragment-change listener.
 */
package nbs.com.sparew8.Screens.Sender.Fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Sender;
import nbs.com.sparew8.Screens.Sender.LayoutAdapter.SearchShipmentsAdapter;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.SearchResultDTO;
import nbs.com.sparew8.others.Models.SenderParametersDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.EmptyRecyclerView;
import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SSearchShipmentsFragment extends Fragment implements SearchShipmentsAdapter.onSearchShipmenttemClickListener {

    EmptyRecyclerView emptyrecycler;
    SenderParametersDTO senderParametersDTO;
    Button Individual, Companies;
    List<SearchResultDTO> IndividualsList = new ArrayList<>();
    List<SearchResultDTO> CompaniesList = new ArrayList<>();
    TextView FromCity, ToCity, DeliveryDate, goingtoCity, pageLimitBtn;
    ImageView searchicon, filter, sort, select;
    RelativeLayout upperLayout;
    private BroadcastReceiver mReceiver;
    LinearLayout goingtoCityLayout, pageLimitBtnLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same object as Activity_Sender's static field, so isShowAll changes made
        // here are seen by the activity and later fragments. It must be assigned before BindData,
        // which reads the cities and the date from it.
        senderParametersDTO = Activity_Sender.senderParametersDTO;
        View v = inflater.inflate(R.layout.fragment_searchshipments, container, false);
        BindData(v);
        CallServerToGetSearchResults();
        return v;
    }


    void BindData(View v) {
        Individual = (Button) v.findViewById(R.id.individualBTN);
        Companies = (Button) v.findViewById(R.id.companiesBTN);
        FromCity = (TextView) v.findViewById(R.id.FromCity);
        ToCity = (TextView) v.findViewById(R.id.ToCity);
        DeliveryDate = (TextView) v.findViewById(R.id.deliveryDate);

        emptyrecycler = (EmptyRecyclerView) v.findViewById(R.id.emptyrecycler);
        pageLimitBtn = (TextView) v.findViewById(R.id.pageLimitBtn);
        goingtoCity = (TextView) v.findViewById(R.id.goingtoCity);
        goingtoCityLayout = (LinearLayout) v.findViewById(R.id.goingtoCityLayout);
        searchicon = (ImageView) v.findViewById(R.id.searchicon);
        upperLayout = (RelativeLayout) v.findViewById(R.id.upperLayout);
        pageLimitBtnLayout = (LinearLayout) v.findViewById(R.id.pageLimitBtnLayout);
        // The page limit starts at "10" and is sent as text with every request. Titles picked from
        // the popup menu overwrite it.
        pageLimitBtn.setText("10");
        pageLimitBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        FromCity.setText(senderParametersDTO.getFromCity().getName());
        ToCity.setText(senderParametersDTO.getToCity().getName());
        // Strips "00:" and then any remaining "00" from the date text; for example "12/05 00:00"
        // becomes "12/05 00" and then "12/05 ".
        DeliveryDate.setText(senderParametersDTO.getDelivaryDateOtherFormat().replace("00:","").replace("00",""));

        emptyrecycler.setEmptyView(v.findViewById(R.id.emptydata));

        // Both branches hide upperLayout and show the show-all row; they differ only in styling:
        // grey when all trips are already shown, orange otherwise.
        if (senderParametersDTO.isShowAll) {
            upperLayout.setVisibility(View.GONE);
            goingtoCity.setVisibility(View.VISIBLE);
            goingtoCityLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.button_grey));
            searchicon.setImageDrawable(Utils.ChangeDrawableColor(getContext(), R.drawable.search, R.color.gray_darker_color));
            goingtoCity.setTextColor(getActivity().getResources().getColor(R.color.gray_darker_color));
        } else {
            upperLayout.setVisibility(View.GONE);
            goingtoCity.setVisibility(View.VISIBLE);
            goingtoCityLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.button_orange));
            searchicon.setImageDrawable(Utils.ChangeDrawableColor(getContext(), R.drawable.search, R.color.text_color));
            goingtoCity.setTextColor(getActivity().getResources().getColor(R.color.text_color));
        }
        goingtoCity.setText("Show all trips to : " + senderParametersDTO.getToCity().getName());
        goingtoCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the request so that the request carries it. The grey
                // styling marks the row as active, and clicking it again resends the same request.
                senderParametersDTO.isShowAll = true;
                goingtoCityLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.button_grey));
                searchicon.setImageDrawable(Utils.ChangeDrawableColor(getContext(), R.drawable.search, R.color.gray_btn_bg_pressed_color));
                goingtoCity.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_pressed_color));
                CallServerToGetSearchResults();
            }
        });

        CallServerToGetSearchResults();
    }

    void CallServerToGetSearchResults() {
        // A new NetworkManager and listener are created for each request and nothing cancels
        // earlier ones, so when several requests are in flight, whichever reply arrives last fills
        // the list.
        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject jo, String command) {
                try {
                    // Each response replaces the individuals list and builds a new adapter. The
                    // companies section always gets an empty list. If "Data" or "Shipments" is
                    // missing, the JSONException is caught and an error shows over the current list.
                    IndividualsList = Utils.toList(jo.getJSONObject("Data")
                            .getJSONArray("Shipments").toString(), new TypeToken<List<SearchResultDTO>>() {});
                    Log.d("SearchTest",IndividualsList.size()+" = ");
                    CompaniesList = new ArrayList<SearchResultDTO>();
                    // A fresh layout manager and adapter are installed on every reply rather than
                    // updating the old adapter's data.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    emptyrecycler.setLayoutManager(layoutManager);
                    SearchShipmentsAdapter searchShipmentsAdapter = new SearchShipmentsAdapter(getActivity(), IndividualsList, CompaniesList);
                    searchShipmentsAdapter.setonSearchShipmenttemClickListener(SSearchShipmentsFragment.this);
                    emptyrecycler.setAdapter(searchShipmentsAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowErrorDialog(getActivity(), "The search results could not be read");
                }
            }

            // A failed request leaves the current list unchanged and shows nothing to the user.
            @Override
            public void onFailed(String error) {
            }
        });
        networkManager.SearchShipments(senderParametersDTO,pageLimitBtn.getText().toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void showPopup(View anchorView) {

        PopupMenu popup = new PopupMenu(getActivity(), anchorView);
        popup.getMenuInflater().inflate(R.menu.pagelimit_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen menu title becomes the page size and is sent at once in a new search.
                pageLimitBtn.setText(item.getTitle());
                CallServerToGetSearchResults();
                return true;
            }
        });
        popup.show();
    }


    @Override
    public void onSearchItemClick(SearchResultDTO searchResultDTO) {
        // The host activity must be both an Activity_Sender and a FragmentChangeListener, or these
        // casts throw. Resetting isShowAll means the next search starts narrowed again, and the
        // activity's showAll view is hidden before the pick-up screen replaces this one.
        Activity_Sender.index = 3 ;
        senderParametersDTO.isShowAll = false;
        ((Activity_Sender) getActivity()).showAll.setVisibility(View.GONE);
        Fragment fragment = new SSchedulePickUpFragment();
        Activity_Home.FragmentChangeListener fc = (Activity_Home.FragmentChangeListener) getActivity();
        Bundle bundle=new Bundle();
        bundle.putSerializable("shipmentDetails", searchResultDTO);
        fragment.setArguments(bundle);
        fc.replaceFragment(fragment);

    }
}
