/*
 * Third intro slide, whose next button moves the landing pager to the final slide.
 */
package nbs.com.sparew8.Screens.Splash.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Splash.Activity_Landing;

public class LandingthreeFragment extends Fragment
{
    private ImageView next;

    View view;

    TextView skip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_landingthree, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        next = (ImageView) view.findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index 3 is the fourth slide added in Activity_Landing. Swiping is disabled
                // there, so the pager is moved from code through this static field, which is null
                // once that activity is destroyed.
                Activity_Landing.pager.setCurrentItem(3);
            }
        });
    }
}
