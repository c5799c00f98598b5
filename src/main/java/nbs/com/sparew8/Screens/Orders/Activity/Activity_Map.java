/*
 * Shows a single order's location on a map inside a window sized like a dialog. onCreate sets the
 * window to 450dp tall with the activity behind dimmed, reads the order passed in the intent, and
 * asks the map fragment for its map asynchronously. onMapReady then parses the order's
 * coordinates, drops a marker titled with the traveler's display name and zooms in. The cancel
 * button closes the screen.
 */
package nbs.com.sparew8.Screens.Orders.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.MyOrderDTO;

public class Activity_Map extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    MyOrderDTO shipmentDetailsModel;
    Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_map);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The 450dp height is converted to pixels for the current screen density, so on a display
        // with density 2.0 it becomes 900 pixels.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450,
                getResources().getDisplayMetrics());
        params.width = getWindow().getAttributes().width;
        params.height = (int) height;

        // Dims whatever is behind this window to 70 percent, which the FLAG_DIM_BEHIND flag on the
        // next line turns on.
        getWindow().getAttributes().dimAmount = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        cancel = (Button) findViewById(R.id.cancel);

        // The launching intent must carry a serializable MyOrderDTO under "order", because
        // onMapReady reads its coordinates without any null check.
        shipmentDetailsModel = (MyOrderDTO) getIntent().getExtras().getSerializable("order");

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady below runs once the map is ready, and only after shipmentDetailsModel has
        // been set.
        mapFragment.getMapAsync(this);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The order's latitude and longitude are stored as strings, and both must be numeric or
        // Double.parseDouble throws.
        double latitude = Double.parseDouble(shipmentDetailsModel.getLatitude());
        double Longtude = Double.parseDouble(shipmentDetailsModel.getLongitude());

        // Add a marker at the order location and move the camera
        LatLng orderLocation = new LatLng(latitude, Longtude);
        googleMap.addMarker(new MarkerOptions().position(orderLocation).title(shipmentDetailsModel.getTravelers().getDisplayName()));
        // Zoom level 16 frames the area around the marker at street level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(orderLocation, 16));
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
