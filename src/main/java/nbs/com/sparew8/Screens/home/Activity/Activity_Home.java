/*
 * Home screen that first loads the city list and then the terms-of-use text from the network, and
 * loads shipment units with a second, independent request. Results go into public static fields
 * that other screens read. It also records the display size, resets the country-filter statics and
 * wires three panels that open the sender, traveler and receiver screens. It sets up the toolbar
 * with a navigation drawer and asks for fine location permission. Drawer menu clicks open other
 * screens or log out; afterwards the drawer adapter's selection is reset to the first item and the
 * drawer closes.
 */
package nbs.com.sparew8.Screens.home.Activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.EditProfile.Activity_EditProfile;
import nbs.com.sparew8.Screens.Login.Activity_Contactus;
import nbs.com.sparew8.Screens.Login.Activity_Faqs;
import nbs.com.sparew8.Screens.Orders.Activity.Activity_Orders;
import nbs.com.sparew8.Screens.Receiver.Activity.Activity_Receiver;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Sender;
import nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler;
import nbs.com.sparew8.Screens.home.Fragment.NavigationDrawerFragment;
import nbs.com.sparew8.Screens.home.LayoutAdapter.MenuSimpleAdapter;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.Models.ShipUnitsDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.helpers.ActivitySwping;
import nbs.com.sparew8.others.helpers.ScrimInsetsFrameLayout;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Home extends AppCompatActivity implements MenuSimpleAdapter.OnNavigationDrawerMenuItemClickedListener {
	protected static final String TAG = "MainActivity";
	RelativeLayout sender;
	RelativeLayout traveler;
	RelativeLayout receiver;
	private DrawerLayout mDrawerLayout;
	private Toolbar mtoolbar;
	private ActionBarDrawerToggle mDrawerToggle;
	private SharedPreferences mSharedPreferences;
	public static Point size;
	/**
	 * Filled from the "Data" array of the cities response; if the request or the parsing fails, it
	 * keeps its previous content.
	 */
	public static List<CityDTO> ArrayOfCities = new ArrayList<CityDTO>();
    /**
     * Filled the same way as the city list, from the shipment units response.
     */
    public static List<ShipUnitsDTO> ArrayOfShipUnits = new ArrayList<ShipUnitsDTO>();
	private Boolean Check=false;
    ScrimInsetsFrameLayout container;
	/**
	 * Country filter state shared with other screens; onCreate resets it to a single true entry
	 * and sets the sort value to 1.
	 */
	public static boolean[] mcountryFilter = {true};
	public static int mcountryFilterSort=0;
    /**
     * Default text, replaced by the server's TermsOfUse value once the terms request succeeds.
     */
    public static String TermOfUse= "I have verified all contents abide by local and international laws and are not broken/hazardous/contraband items";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.d("TestUser",UserDTO.getInstance().getPhoneNumber()+" - ");
		final NetworkManager networkManager = new NetworkManager(Activity_Home.this);
		// The terms request is chained inside the city callback and reuses the same manager, so it
		// goes out only after the cities response arrives. The listener is swapped before
		// GetTermsOfUse so that the next response reaches the terms handler instead of this one.
		networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
			@Override
			public void onObjectReady(JSONObject data, String response) {
				try {
					 // A missing or non-array "Data" key throws JSONException, which is only
					 // logged, so the terms request below is still sent.
					 ArrayOfCities = Utils.toList(data.getJSONArray("Data").toString(), new TypeToken<List<CityDTO>>() {
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
                networkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
                    @Override
                    public void onObjectReady(JSONObject data, String response) {
                        try {
                            // Reads Data.TermsOfUse; if it is absent, the exception is logged and
                            // the default text stays.
                            TermOfUse = data.getJSONObject("Data").getString("TermsOfUse");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String data) {

                    }
                });
                networkManager.GetTermsOfUse();
			}

			@Override
			public void onFailed(String data) {

			}
		});
		networkManager.GetAllCities("City");
        // A separate manager keeps this listener from being replaced when the city callback swaps
        // in the terms listener.
        final NetworkManager shipUnitsNetworkManager = new NetworkManager(Activity_Home.this);
        shipUnitsNetworkManager.setCustomObjectListener(new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject data, String response) {
                try {
                    ArrayOfShipUnits = Utils.toList(data.getJSONArray("Data").toString(), new TypeToken<List<ShipUnitsDTO>>() {
                    });
                    Log.d("ArrayOfShipUnits", ArrayOfShipUnits.toString()+" = ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String data) {

            }
        });
        shipUnitsNetworkManager.GetAllShipmentsUnits("ShipUnits");
        container = (ScrimInsetsFrameLayout) findViewById(R.id.container);
        container.setVisibility(View.INVISIBLE);
		Display mdisp = getWindow().getWindowManager().getDefaultDisplay();
		size =new Point();
		// Screen size in pixels, kept in a public static for other screens.
		mdisp.getSize(size);
		mcountryFilter = new boolean[]{true};
		mcountryFilterSort =1;
		sender = (RelativeLayout) findViewById(R.id.sender);
		traveler = (RelativeLayout) findViewById(R.id.traveler);
		receiver = (RelativeLayout) findViewById(R.id.receiver);
		mtoolbar = (Toolbar) findViewById(R.id.toolbar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.my_drawer_layout);

		// Toolbar and drawer must be set up here, because onPostCreate calls syncState on the
		// toggle created in this step.
		initActionbar();
		mayRequestLocation();
		sender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySwping.goTOAnotherActivity(Activity_Home.this, Activity_Sender.class);
			}
		});
		traveler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySwping.goTOAnotherActivity(Activity_Home.this, Activity_Traveler.class);
			}
		});
		receiver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySwping.goTOAnotherActivity(Activity_Home.this, Activity_Receiver.class);
			}
		});
	}

	// Action Bar Initialization
	private void initActionbar() {
		setSupportActionBar(mtoolbar);
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
			actionbar.setTitle("Home");
		}

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// The toggle redraws the options menu and the drawer each time the drawer finishes opening
		// or closing.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
				mDrawerLayout.invalidate();
			}

			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
				mDrawerLayout.invalidate();
			}
		};
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's restored open or closed state.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the home button first, so it can open or close the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true when location is already usable: below Android 6.0, permissions are granted at
	 * install, or the permission is already granted. Otherwise it returns false and requests the
	 * permission, with request code 0, only when no rationale needs to be shown.
	 */
	public boolean mayRequestLocation() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
		}
		return false;
	}

	@Override
	public void onNavigationMenuItemClicked(NavigationDrawerFragment.MenuItem item) {

		switch (item.type) {

			case ORDERS:
				ActivitySwping.goTOAnotherActivity(this, Activity_Orders.class);
				break;
			case PROFILE:
				ActivitySwping.goTOAnotherActivity(this, Activity_EditProfile.class);
				break;
			case CONTACTUS:

				ActivitySwping.goTOAnotherActivity(this, Activity_Contactus.class);
				break;
			case FAQ:

				ActivitySwping.goTOAnotherActivity(this, Activity_Faqs.class);
				break;
			case LOGOUT:
				performLogOut();
				break;
		}

		// Runs after every menu choice, including logout, and moves the highlight back to the
		// first item.
		if (NavigationDrawerFragment.mAdapter != null) {
			NavigationDrawerFragment.mAdapter.setSelected(0);
		}
		mDrawerLayout.closeDrawer(Gravity.START);
	}

	private void performLogOut() {
		// Clears saved preferences, then starts Activity_Home again through
		// goTOAnotherActivityAndFinish.
		PrefManager.clear(this);
		mDrawerLayout.closeDrawer(Gravity.START);
		ActivitySwping.goTOAnotherActivityAndFinish(this, Activity_Home.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resets the drawer selection each time the screen becomes visible; the null check covers
		// the case where the fragment's static adapter does not exist yet.
		if (NavigationDrawerFragment.mAdapter != null) {
			NavigationDrawerFragment.mAdapter.setSelected(0);
		}
	}

	public interface FragmentChangeListener {
		public void replaceFragment(Fragment fragment);
	}



	@Override
	protected void onStop() {
		super.onStop();
	}


}
