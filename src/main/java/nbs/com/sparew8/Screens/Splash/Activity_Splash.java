/*
 * Runs the launch screen. It starts crash reporting, restores a saved login into UserDTO, and
 * plays staggered fade-and-grow entries over an animated background before sending the user on. A
 * first run goes to the landing intro after a delay posted on the handler, and later runs go to
 * the home screen at once. Any work still pending on the handler is dropped in onDestroy.
 */
package nbs.com.sparew8.Screens.Splash;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.helpers.ActivitySwping;
import nbs.com.sparew8.others.utils.PrefManager;

public class Activity_Splash extends AppCompatActivity {

    ImageView spbk;
    ImageView spplane;
    ImageView sptrain;
    ImageView spship;
    ImageView spcar;
    ImageView splogo;
    ImageView spglobe;
    RelativeLayout getingyourdata;
    int width = 0;
    int height = 0;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first so that anything failing later in onCreate can be
        // reported.
        Fabric.with(this, new Crashlytics());
        Crashlytics.log("Test Crash");
        FirebaseApp.initializeApp(this);
        FirebaseCrash.log("Activity created");


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        SharedPreferences.Editor editor = getSharedPreferences("Language", MODE_PRIVATE).edit();



        // Only a login flag of exactly 1 counts. A logged-in state whose saved user can't be
        // parsed is wiped, so the app does not keep a login flag with no user behind it.
        if (PrefManager.isLoggedIn(this) == 1) {


            if (PrefManager.getUserParsed(this) != null) {


                UserDTO.SetUserDTO(PrefManager.getUserParsed(this));
            } else {
                PrefManager.clear(this);

            }
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        spplane = (ImageView) findViewById(R.id.splashplane);
        sptrain = (ImageView) findViewById(R.id.splashtrain);
        spship = (ImageView) findViewById(R.id.splashship);
        spcar = (ImageView) findViewById(R.id.splashcar);
        splogo = (ImageView) findViewById(R.id.splashLogo);
        spglobe = (ImageView) findViewById(R.id.splashglobe);

        spbk = (ImageView) findViewById(R.id.spbk);
        // Glide loads the drawable into the background view, which lets an animated GIF play
        // there.
        Glide.with(this).load(R.drawable.splashbggif).into(spbk);

        ScaleAnimation scaleAnim = new ScaleAnimation(2.0f, 1f, 2.0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(7000);
        scaleAnim.setFillAfter(true);

        TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, 0);
        transAnim.setDuration(7000);
        transAnim.setFillAfter(true);

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scaleAnim);
        animSet.setFillAfter(true);


        // Offsets and durations are in milliseconds. The logo fades in from 2000 to 3000, each
        // later icon starts 1000 after the one before, and the car comes last, starting at 7000
        // and ending at 8200.
        animateViews(splogo, 2000, 1000);
        animateViews(spglobe, 3000, 1000);
        animateViews(spplane, 4000, 1200);
        animateViews(sptrain, 5000, 1200);
        animateViews(spship, 6000, 1200);
        animateViews(spcar, 7000, 1200);

        // The 10000 ms delay outlasts the last entry animation, which ends at 8200 ms, while
        // returning users don't wait for the animations.
        if (PrefManager.isFirstTime(this)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ActivitySwping.goTOAnotherActivityAndFinish(Activity_Splash.this, Activity_Landing.class);
                }
            }, 10000);
        } else {
            ActivitySwping.goTOAnotherActivityAndFinish(this, Activity_Home.class);
        }

    }

    /**
     * Makes a view fade from transparent to opaque while it grows from zero to full size around
     * its centre. Both parts share the same start offset and duration, and fill-after keeps the
     * view at full opacity and size once they end.
     */
    private void animateViews(View view, int delay, int duration) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        animation.setFillAfter(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1f, 0.0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setStartOffset(delay);
        scaleAnim.setDuration(duration);
        scaleAnim.setFillAfter(true);

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(animation);
        animSet.addAnimation(scaleAnim);
        animSet.setFillAfter(true);

        view.startAnimation(animSet);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash that is gone, e.g. rebuilt by a rotation, opens nothing
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The back key is ignored so the splash can't be dismissed before it moves on.
     */
    @Override
    public void onBackPressed() {

    }
}
