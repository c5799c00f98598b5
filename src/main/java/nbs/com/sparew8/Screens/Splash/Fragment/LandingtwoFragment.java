package nbs.com.sparew8.Screens.Splash.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Splash.Activity_Landing;

/**
 * Second intro slide; its button advances to the third slide.
 */
public class LandingtwoFragment extends Fragment
{
    private Button next;

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_landingtwo, container, false);

        return view;
    }

    /**
     * The click listener is set on every resume, using the view kept from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

        next = (Button) view.findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Paging is disabled in Activity_Landing, so this jumps through the static pager.
                // Index 2 is the third slide added there.
                Activity_Landing.pager.setCurrentItem(2);
            }
        });
    }
}
