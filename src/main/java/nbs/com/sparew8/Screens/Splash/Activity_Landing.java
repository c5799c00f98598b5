/*
 * Shows a four-slide intro on a full-screen, untitled window using the AppIntro base class. Its
 * own skip and done buttons, swiping and the page indicator are turned off, so the slides move the
 * pager themselves. They reach it through the static field set here, and the last slide leaves the
 * intro.
 */
package nbs.com.sparew8.Screens.Splash;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroViewPager;

import nbs.com.sparew8.Screens.Splash.Fragment.LandingfourFragment;
import nbs.com.sparew8.Screens.Splash.Fragment.LandingoneFragment;
import nbs.com.sparew8.Screens.Splash.Fragment.LandingthreeFragment;
import nbs.com.sparew8.Screens.Splash.Fragment.LandingtwoFragment;

public class Activity_Landing extends AppIntro {




    /**
     * Static so slide fragments can move the pager without a reference to this activity; it holds
     * the pager of the instance on screen, and is let go when that instance is destroyed.
     */
    public static AppIntroViewPager pager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, and the base onCreate sets it,
        // so this runs before super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        LandingoneFragment fragment1 = new LandingoneFragment();
        LandingtwoFragment fragment2 = new LandingtwoFragment();
        LandingthreeFragment fragment3 = new LandingthreeFragment();
        LandingfourFragment fragment4 = new LandingfourFragment();




        // The order of the slides fixes their pager indices as 0 to 3, and LandingthreeFragment
        // jumps to index 3, the fourth slide.
        addSlide(fragment1);
        addSlide(fragment2);
        addSlide(fragment3);
        addSlide(fragment4);

        pager = getPager();



        showSkipButton(false);
        showDoneButton(false);
        getPager().setPagingEnabled(false);
        findViewById(com.github.paolorotolo.appintro.R.id.indicator_container).setVisibility(android.view.View.GONE);


    }



    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pager = null;
    }

    /**
     * Empty, so the back key cannot leave the intro.
     */
    @Override
    public void onBackPressed() {

    }
}
