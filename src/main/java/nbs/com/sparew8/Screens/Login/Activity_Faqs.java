/*
 * Loads the FAQ list from the server when the screen opens and shows it in an expandable list, or
 * shows a no-FAQs text when nothing usable comes back. getFaqs sends the request. Its callback
 * parses the Data array into FaqDTO objects through Utils.toList, sorts them, and then either
 * builds a FaqsAdapter or switches which of the two views is visible.
 */
package nbs.com.sparew8.Screens.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Login.LayoutAdapter.FaqsAdapter;
import nbs.com.sparew8.others.Models.FaqDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Faqs extends AppCompatActivity {
    private ExpandableListView expFaqs;
    private FaqsAdapter faqsAdapter;
    /**
     * Null until a response parses; a null list and an empty list both lead to the no-FAQs view.
     */
    private List<FaqDTO> faqs;
    private TextView tvNoFaqs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle(R.string.faq);
        expFaqs = findViewById(R.id.exp_faqs);
        tvNoFaqs = findViewById(R.id.tv_no_faqs);
        getFaqs();
    }


    private void getFaqs() {
        NetworkManager networkManager = new NetworkManager(this);
        networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject jsonResult, String Message) {
                try {
                    faqs = Utils.toList(jsonResult.getJSONArray("Data").toString(), new TypeToken<List<FaqDTO>>() {
                    });
                    // Sorts by each item's string form, so the order follows whatever FaqDTO's
                    // toString returns.
                    Collections.sort(faqs, new Comparator<FaqDTO>() {
                        @Override
                        public int compare(FaqDTO a, FaqDTO b) {
                            return String.valueOf(a).compareTo(String.valueOf(b));
                        }
                    });

                } catch (JSONException e) {
                    // If Data is missing or is not an array, faqs keeps its previous value, which
                    // is null on first load, and the check below shows the empty view.
                    e.printStackTrace();
                }
                // Each branch shows exactly one of the two views and hides the other.
                if (faqs != null && !faqs.isEmpty()) {
                    tvNoFaqs.setVisibility(View.GONE);
                    expFaqs.setVisibility(View.VISIBLE);
                    faqsAdapter = new FaqsAdapter(Activity_Faqs.this, faqs);
                    expFaqs.setAdapter(faqsAdapter);
                } else {
                    tvNoFaqs.setVisibility(View.VISIBLE);
                    expFaqs.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String Message) {

            }
        });
        networkManager.GetFaqs();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty body, so the back key does nothing here; the toolbar arrow finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }
}
