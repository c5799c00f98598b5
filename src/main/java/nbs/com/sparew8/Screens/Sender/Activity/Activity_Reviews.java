/*
 * Lists a traveler's ratings passed in the "traveler" extra, then refreshes them from the server.
 * The ratings from the intent appear at once. When GetUserRatings answers, its "Data" array is
 * parsed and a new adapter replaces the old one. The traveler's id from the same extra chooses
 * whose ratings are requested.
 */
package nbs.com.sparew8.Screens.Sender.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Sender.LayoutAdapter.ReviewsAdapter;
import nbs.com.sparew8.others.Models.RatingDTO;
import nbs.com.sparew8.others.Models.SearchResultDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.EmptyRecyclerView;
import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Reviews extends AppCompatActivity {
    ImageView close;
    EmptyRecyclerView recyclerView;
    SearchResultDTO searchResultDTO;
    /**
     * This empty list is replaced in onCreate by the list from the intent.
     */
    List<RatingDTO> ratingDTOS=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        close=findViewById(R.id.close);
        recyclerView=findViewById(R.id.recyclerView);
        // The activity depends on this extra; if it is absent, the next line throws
        // NullPointerException.
        searchResultDTO=(SearchResultDTO) getIntent().getSerializableExtra("traveler");
        // This list from the intent shows at once, so it stays on screen if the request fails.
        // The network response then replaces the adapter.
        ratingDTOS=searchResultDTO.getTravelerRatings();
        recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Reviews.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ReviewsAdapter(Activity_Reviews.this,ratingDTOS));

        NetworkManager networkManager=new NetworkManager(Activity_Reviews.this);
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject response, String Type) {
                try {
                    // If "Data" is missing, ratingDTOS keeps its previous value, so the lines
                    // below rebuild the adapter with the intent's list.
                    ratingDTOS = Utils.toList(response.getJSONArray("Data").toString(), new TypeToken<List<RatingDTO>>() {});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ReviewsAdapter reviewsAdapter=new ReviewsAdapter(Activity_Reviews.this,ratingDTOS);
                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Reviews.this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(reviewsAdapter);

            }

            @Override
            public void onFailed(String ErrorMsg) {

            }
        });
        // Started after the adapter is set, so the screen already has content while the request
        // runs.
        networkManager.GetUserRatings(searchResultDTO.getTraveler().getId());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Reviews.this.finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Behaves the same as the close control: the activity simply finishes.
        finish();

    }
}
