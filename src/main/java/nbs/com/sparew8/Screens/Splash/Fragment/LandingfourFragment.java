/*
 * Last intro slide, whose next button opens the home screen and records that the intro has been
 * seen.
 */
package nbs.com.sparew8.Screens.Splash.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.helpers.ActivitySwping;
import nbs.com.sparew8.others.utils.PrefManager;

public class LandingfourFragment extends Fragment {


    private ImageView next;

    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_landingfour,container,false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is looked up on every resume and the listener is set again, replacing the
        // earlier one on the same button.
        next = (ImageView)view. findViewById(R.id.next);


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwping.goTOAnotherActivityAndFinish(getActivity(), Activity_Home.class);
                // Marking the first run as done makes Activity_Splash go straight to home on later
                // launches.
                PrefManager.setFirstTime(getActivity());
            }
        });
    }
}
