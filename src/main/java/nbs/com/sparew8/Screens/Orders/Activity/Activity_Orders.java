/*
 * Loads the results of two NetworkManager calls, GetMyRequests and GetMyTrips, into three lists
 * and shows them through one MyOrdersAdapter. onCreate installs an adapter over empty lists, and
 * onStart sends both calls. Each callback parses the "Data" array, sorts it and builds a fresh
 * adapter over all three current lists, so whichever callback runs last decides what is shown.
 * Trips are split into upcoming and completed by comparing each toDate with Utils.removeTime of
 * the current time. Taps come back through the adapter's listener interface and start
 * Activity_MyTrips or Activity_MyRequest with the tapped item as an extra.
 */
package nbs.com.sparew8.Screens.Orders.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Orders.LayoutAdapter.MyOrdersAdapter;
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Models.SearchResultDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.EmptyRecyclerView;
import nbs.com.sparew8.others.utils.CollectionUtils;
import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Orders extends AppCompatActivity implements MyOrdersAdapter.onSearchShipmenttemClickListener {



    /**
     * Replaced, not updated, by each network callback, so code holding this reference must re-read
     * the field after a response.
     */
    MyOrdersAdapter adapter;
    EmptyRecyclerView recyclerView;
    TextView tvEmpty;

    /**
     * Hold the latest parsed data; the callbacks reassign these fields to new lists, so an adapter
     * built earlier keeps pointing at the old ones.
     */
    List<MyOrderDTO> myRequests= new ArrayList<>();
    List<SearchResultDTO> upcommingTrips= new ArrayList<>();
    List<SearchResultDTO> completedTrips= new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        // init views :
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("My Activity");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Orders.this.finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        tvEmpty = findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Built over the still-empty lists so the RecyclerView has an adapter, and the empty view
        // can show, before any response arrives.
        adapter = new MyOrdersAdapter(this, myRequests,upcommingTrips,completedTrips);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(tvEmpty);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart rather than onCreate refetches both lists each time the screen comes
        // back into view; the listener line below covers whatever adapter the field holds at that
        // moment, and each callback sets it again on the adapter it creates.
        getMyRequests();
        getMyTrips();
        adapter.setonSearchShipmenttemClickListener(this);
    }

    void getMyRequests(){
        NetworkManager manger = new NetworkManager(this);
        manger.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject result, String apiName) {
                try {
                    // On a JSONException the previous list is kept and is still sorted and rebound
                    // below, since only this assignment sits inside the try.
                    myRequests = Utils.toList(result.getJSONArray("Data").toString(), new TypeToken<List<MyOrderDTO>>(){});

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // SORT :
                Collections.sort(myRequests, new Comparator<MyOrderDTO>(){
                    public int compare(MyOrderDTO obj1, MyOrderDTO obj2) {
                        // Note: this is sort decending
                        return -Utils.convertStringToDate(obj1.getToDate()).compareTo(Utils.convertStringToDate(obj2.getToDate()));
                    }
                });

                // A fresh adapter over all three current lists, so trip lists already loaded stay
                // visible; it needs the listener again because a new adapter starts without one.
                adapter = new MyOrdersAdapter(Activity_Orders.this, myRequests,upcommingTrips,completedTrips);
                adapter.setonSearchShipmenttemClickListener(Activity_Orders.this);
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
        manger.GetMyRequests();
    }
    void getMyTrips(){
        NetworkManager manger = new NetworkManager(this);
        manger.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject result, String apiName) {
                List<SearchResultDTO> tempList= new ArrayList<>();
                try {
                    tempList = Utils.toList(result.getJSONArray("Data").toString(), new TypeToken<List<SearchResultDTO>>(){});

                    // Date.compareTo returns only -1, 0 or 1, so != -1 keeps trips whose parsed
                    // toDate is on or after Utils.removeTime(new Date()); a toDate equal to that
                    // value counts as upcoming.
                    upcommingTrips = (List<SearchResultDTO>) CollectionUtils.filter(tempList, new CollectionUtils.Predicate<SearchResultDTO>() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public boolean apply(SearchResultDTO type) {
                            return Utils.convertStringToDate(type.getToDate()).compareTo(Utils.removeTime(new Date())) != -1 ;
                        }
                    });
                    // Sort upcomming trips:
                    Collections.sort(upcommingTrips, new Comparator<SearchResultDTO>() {
                        public int compare(SearchResultDTO tl1, SearchResultDTO tl2) {
                            Date start = Utils.convertStringToDate(tl1.getToDate());
                            Date end = Utils.convertStringToDate(tl2.getToDate());
                            return start.compareTo(end);
                        }
                    });

                    // The exact complement of the filter above, so each parsed trip lands in one
                    // of the two lists; each predicate call builds its own new Date for the
                    // boundary.
                    completedTrips=(List<SearchResultDTO>) CollectionUtils.filter(tempList, new CollectionUtils.Predicate<SearchResultDTO>() {
                        @Override
                        public boolean apply(SearchResultDTO type) {
                            return Utils.convertStringToDate(type.getToDate()).compareTo(Utils.removeTime(new Date())) == -1 ;
                        }
                    });
                    // SORT completed trips:
                    Collections.sort(completedTrips, new Comparator<SearchResultDTO>() {
                        public int compare(SearchResultDTO tl1, SearchResultDTO tl2) {
                            // Note: this is sort decending
                            return -Utils.convertStringToDate(tl1.getToDate()).compareTo(Utils.convertStringToDate(tl2.getToDate()));
                        }
                    });


                    // Decided here with myRequests as it stands now; the empty view set in onCreate
                    // decides again whenever the requests response sets a new adapter.
                    if ((myRequests == null || myRequests.isEmpty())
                            &&
                            (upcommingTrips == null || upcommingTrips.isEmpty())
                            &&
                            (completedTrips == null || completedTrips.isEmpty())) {
                        // Visibility is set explicitly here, so the else branch must show the list
                        // again after an earlier empty result hid it.
                        recyclerView.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                        adapter = new MyOrdersAdapter(Activity_Orders.this, myRequests, upcommingTrips, completedTrips);
                        adapter.setonSearchShipmenttemClickListener(Activity_Orders.this);
                        recyclerView.setAdapter(adapter);

                        Log.d("GetMyTrips", "Completed : " + completedTrips.size() + " , UpComming : " + upcommingTrips.size());
                    }

                } catch (JSONException e) {
                    // A parse failure skips the split, sort and rebinding, leaving the previous
                    // trip lists and adapter in place.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
        manger.GetMyTrips();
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
    public void onMyTripsItemClick(SearchResultDTO clickedTrip,Boolean isComming) {
        // The trip and a flag telling whether it came from the upcoming section go to
        // Activity_MyTrips under the keys "myTrip" and "isComing"; the receiver must read the same
        // keys.
        Intent detailIntent = new Intent(this,Activity_MyTrips.class);
        detailIntent.putExtra("myTrip",clickedTrip);
        detailIntent.putExtra("isComing",isComming);
        startActivity(detailIntent);
    }

    @Override
    public void onMyRequestsItemClick(MyOrderDTO myOrder) {
        // The tapped request goes to Activity_MyRequest under the key "myrequest".
        Intent detailIntent = new Intent(this,Activity_MyRequest.class);
        detailIntent.putExtra("myrequest",myOrder);
        startActivity(detailIntent);
    }
}
