/*
 * Lets the traveler pick a spot on a map and add a note, storing both in
 * Activity_Traveler.travelerParametersDTO. Each onResume finds or creates the child map fragment
 * and requests the map asynchronously. onMapReady restores the note and any saved centre, then
 * keeps the DTO's latitude and longitude equal to the camera target as the map moves. Coordinates
 * are stored as strings from String.valueOf and read back with Double.parseDouble.
 */
package nbs.com.sparew8.Screens.Traveler.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler;

public class TChooseLocationFragment extends Fragment implements OnMapReadyCallback {


    private SupportMapFragment mSupportMapFragment;

    View view;

    EditText note;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is kept so that InitializeUI, run from onResume, can find the note field after
        // onCreateView.
        view = inflater.inflate(R.layout.fragment_travelerchoosetripdetails, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        InitializeUI();
    }


    void InitializeUI() {
        note = (EditText) view.findViewById(R.id.locationNote);
        // Every edit writes the whole note text to the DTO, so no save step is needed; an empty
        // field stores an empty string.
        note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Activity_Traveler.travelerParametersDTO.setDescription(note.getText().toString());
            }
        });

        // The map lives in a child fragment at R.id.map; a new one is created and committed only
        // when none is found, so returning to the screen reuses the existing map.
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mSupportMapFragment == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map, mSupportMapFragment).commit();
        }
        if (mSupportMapFragment != null) {
            mSupportMapFragment.getMapAsync(this);
        }

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Setting the text fires the TextWatcher, which writes the same note back to the DTO.
        if (Activity_Traveler.travelerParametersDTO.getDescription() != null) {
            note.setText(Activity_Traveler.travelerParametersDTO.getDescription());
        }
        // True only when both coordinates are stored, such as "52.52" and "13.405" written earlier
        // by this fragment; it also stops the first-fix recentring below.
        final boolean restored = Activity_Traveler.travelerParametersDTO.getLatitude() != null && Activity_Traveler.travelerParametersDTO.getLongitude() != null;
        if (restored) {

            // moveCamera jumps to the saved centre at zoom 16 with no animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(Activity_Traveler.travelerParametersDTO.getLatitude()), Double.parseDouble(Activity_Traveler.travelerParametersDTO.getLongitude())), 16));
            googleMap.setOnMyLocationChangeListener(null);
            note.setText(Activity_Traveler.travelerParametersDTO.getDescription());
        }
        // Stores the target at once, so the DTO holds a position even if the user never moves the
        // map; with nothing restored, this is the map's default starting position.
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        LatLng center = cameraPosition.target;
        Activity_Traveler.travelerParametersDTO.setLatitude(String.valueOf(center.latitude));
        Activity_Traveler.travelerParametersDTO.setLongitude(String.valueOf(center.longitude));

        // The my-location layer needs a location permission; the camera listeners below do not.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        googleMap.setMyLocationEnabled(true);
        // Centres the map on the first device fix only, and not when a saved centre was restored
        // above. The listener then removes itself so later fixes don't pull the camera away from
        // where the user dragged it.
        if (!restored)
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 16));
                googleMap.setOnMyLocationChangeListener(null);
            }
        });
        }
        // Fires during every step of a drag, keeping the DTO in step while the map moves.
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

            @Override
            public void onCameraMove() {
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                LatLng center = cameraPosition.target;
                Activity_Traveler.travelerParametersDTO.setLatitude(String.valueOf(center.latitude));
                Activity_Traveler.travelerParametersDTO.setLongitude(String.valueOf(center.longitude));
            }
        });


        // Stores the centre where the camera comes to rest, including after the jump to the first
        // device fix.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

            @Override
            public void onCameraIdle() {
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                LatLng center = cameraPosition.target;
                Activity_Traveler.travelerParametersDTO.setLatitude(String.valueOf(center.latitude));
                Activity_Traveler.travelerParametersDTO.setLongitude(String.valueOf(center.longitude));
            }
        });
    }

}
