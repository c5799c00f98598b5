/*
 * Runs a five-step traveler wizard inside one activity. A static step index from 0 to 4 picks both
 * the fragment shown in the content area and the current entry of the step indicator. Next checks
 * the current step against the shared static travelerParametersDTO before it advances, while back,
 * the back key and close undo the wizard or end it. The index and the parameters are reset when
 * the wizard opens, and the parameters again when it is destroyed, so each new run starts empty.
 */
package nbs.com.sparew8.Screens.Traveler.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Traveler.Fragment.TChooseDestinationFragment;
import nbs.com.sparew8.Screens.Traveler.Fragment.TChooseLocationFragment;
import nbs.com.sparew8.Screens.Traveler.Fragment.TChoosePricingFragment;
import nbs.com.sparew8.Screens.Traveler.Fragment.TChooseTypeFragment;
import nbs.com.sparew8.Screens.Traveler.Fragment.TSummaryFragment;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.StepBean;
import nbs.com.sparew8.others.Models.TravelerParametersDTO;
import nbs.com.sparew8.others.helpers.HorizontalStepView;
import nbs.com.sparew8.others.utils.Utils;

public class Activity_Traveler extends AppCompatActivity implements Activity_Home.FragmentChangeListener {

    LinearLayout senderback;
    ImageView backLayout, nextLayout, close;
    HorizontalStepView setpview;
    /**
     * Current step, from 0 to 4. It is static, so it outlives an instance, and onCreate sets it
     * back to 0.
     */
    public static int index = 0;
    List<StepBean> stepsBeanList;

    /**
     * Public and static so other classes can reach this wizard run's values without a reference to
     * the activity.
     */
    public static TravelerParametersDTO travelerParametersDTO = new TravelerParametersDTO();
    protected static final String TAG = "MainActivity";

    /**
     * Does the same swap as switchFragment but also tags the fragment with its toString() value,
     * so it can be found by that tag.
     */
    @Override
    public void replaceFragment(Fragment fragment) {

        android.support.v4.app.FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_left);

        transaction.replace(R.id.contentView, fragment, fragment.toString());

        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler);

        index = 0;
        setpview = (HorizontalStepView) findViewById(R.id.step_view);
        backLayout = (ImageView) findViewById(R.id.backLayout);
        nextLayout = (ImageView) findViewById(R.id.nextLayout);
        senderback = (LinearLayout) findViewById(R.id.senderback);
        close = (ImageView) findViewById(R.id.close);
        setUpStepProgressView();
        // Replaces any parameters left over from an earlier run before the first step is shown.
        travelerParametersDTO = new TravelerParametersDTO();


        // Step 0's fragment is shown directly, and HandleBackAndNext then hides back and shows
        // next for index 0.
        switchFragment(new TChooseDestinationFragment());
        HandleBackAndNext();
        // -- customize the back click at each stage
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button is visible only when index is above 0, so this can't take index
                // below 0.
                index--;
                stepsBeanList.get(index).setState(StepBean.STEP_CURRENT);
                stepsBeanList.get(index + 1).setState(StepBean.STEP_UNDO);
                setpview.setStepViewTexts(stepsBeanList);

                HandleBackAndNext();
                HandleFragmentByIndex();
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed check has already shown a popup, and the wizard stays on the same step.
                if (ValidateFragmentsData()) {

                    Gson gson = new Gson();
                    String jsonTraveler = gson.toJson(travelerParametersDTO, TravelerParametersDTO.class);
                    // The whole parameter set is logged as JSON on every step that passes.
                    Log.e("Traveler Parameters", jsonTraveler);
                    // Next is visible only while index is 3 or less, so index reaches at most 4,
                    // the last of the five steps. For example, going from 1 to 2 marks step 2 as
                    // current and step 1 as completed.
                    index++;
                    stepsBeanList.get(index).setState(StepBean.STEP_CURRENT);
                    stepsBeanList.get(index - 1).setState(StepBean.STEP_COMPLETED);
                    setpview.setStepViewTexts(stepsBeanList);
                    HandleBackAndNext();
                    HandleFragmentByIndex();
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resetting here as well as in onCreate keeps the static index in line with a
                // fresh wizard.
                index = 0;
                finish();
            }
        });
    }

    private void setUpStepProgressView() {

        // One entry per index, in wizard order, with the first starting as current and the rest as
        // not yet done.
        stepsBeanList = new ArrayList<>();

        StepBean stepTime = new StepBean("接单", StepBean.STEP_CURRENT, R.drawable.status_time);
        StepBean stepBags = new StepBean("打包", StepBean.STEP_UNDO, R.drawable.status_bags);
        StepBean stepLocation = new StepBean("出发", StepBean.STEP_UNDO, R.drawable.status_location);
        StepBean stepPayment = new StepBean("送单", StepBean.STEP_UNDO, R.drawable.status_payment);
        StepBean stepDone = new StepBean("送单", StepBean.STEP_UNDO, R.drawable.status_done);

        stepsBeanList.add(stepTime);
        stepsBeanList.add(stepBags);
        stepsBeanList.add(stepLocation);
        stepsBeanList.add(stepPayment);
        stepsBeanList.add(stepDone);

        // Icons and colours are given in the same order as the steps, one for each step.
        ArrayList<Drawable> drawables = new ArrayList<>();
        drawables.add(getResources().getDrawable(R.drawable.status_time));
        drawables.add(getResources().getDrawable(R.drawable.status_bags));
        drawables.add(getResources().getDrawable(R.drawable.status_location));
        drawables.add(getResources().getDrawable(R.drawable.status_payment));
        drawables.add(getResources().getDrawable(R.drawable.status_done));


        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.SenderOrange));
        colors.add(getResources().getColor(R.color.SenderOrange));
        colors.add(getResources().getColor(R.color.SenderOrange));
        colors.add(getResources().getColor(R.color.SenderOrange));
        colors.add(getResources().getColor(R.color.SenderOrange));

        setpview.setStepViewTexts(stepsBeanList)
                .setTextSize(11)
                .setStepsViewIndicatorCompletedLineColor(getResources().getColor(R.color.SenderOrange))
                .setStepViewComplectedTextColor(getResources().getColor(android.R.color.white))
                .setDefaultIconsAndColors(drawables, colors);


    }


    /**
     * Only steps 0 and 1 are checked, and any other index passes. The first check that fails shows
     * its message and returns false.
     */
    Boolean ValidateFragmentsData() {
        switch (index) {
            case 0: {
                if (travelerParametersDTO.getDepartualCity() == null || travelerParametersDTO.getDestinationCity() == null) {
                    Utils.ShowErrorPopUp(Activity_Traveler.this,"","You have to choose your departure and destination");
                    return false;
                } else if (travelerParametersDTO.getDepartualDate() == null || travelerParametersDTO.getDestinationDate() == null || travelerParametersDTO.getDestinationDate().isEmpty()) {
                    Utils.ShowErrorPopUp(Activity_Traveler.this,"","You have to choose departure and arrival date");
                    return false;
                } else if (travelerParametersDTO.DestinationDate.compareTo(travelerParametersDTO.DepartureDate) < 0 || travelerParametersDTO.DestinationDate.compareTo(travelerParametersDTO.DepartureDate) == 0) {
                    Utils.ShowErrorPopUp(Activity_Traveler.this,"","Arrival date can't be before Departure date");
                    return false;
                }
            }
            break;
            case 1: {
                // A negative value counts as not chosen here.
                if (travelerParametersDTO.getSelectedType() < 0) {
                    Utils.ShowErrorPopUp(Activity_Traveler.this,"","You have to choose shipment type");
                    return false;
                } else if (travelerParametersDTO.getShipmentunitId() < 0) {
                    Utils.ShowErrorPopUp(Activity_Traveler.this,"","Select Package Specifications");
                    return false;
                } else if (travelerParametersDTO.getChoosenSize() < 0) {
                    Utils.ShowErrorPopUp(Activity_Traveler.this,"","You have to choose shipment size");
                    return false;
                }
            }
            break;
        }
        return true;
    }


    /**
     * Back is hidden on the first step, and next on the last one, the summary at index 4.
     */
    void HandleBackAndNext() {
        if (index == 0) {
            backLayout.setVisibility(View.INVISIBLE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
        }

        if (index > 3) {
            nextLayout.setVisibility(View.INVISIBLE);
        } else {
            nextLayout.setVisibility(View.VISIBLE);

        }
    }

     /**
      * Each call builds a new fragment for the step, so going back to a step shows a fresh
      * instance.
      */
     void HandleFragmentByIndex(){
        switch (index) {
            case 0: {
                    switchFragment(new TChooseDestinationFragment());
            }
            break;
            case 1: {
                    switchFragment(new TChooseTypeFragment());
            }
            break;
            case 2: {
                switchFragment(new TChooseLocationFragment());
            }
            break;
            case 3: {
                switchFragment(new TChoosePricingFragment());
            }
            break;
            case 4: {
                switchFragment(new TSummaryFragment());
            }
            break;
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the shared parameters so that a later wizard, or anything else reading them,
        // doesn't see this run's values.
        travelerParametersDTO = new TravelerParametersDTO();
        super.onDestroy();
    }

    /**
     * Replaces whatever fragment is in the content area, and the same enter and exit animations
     * play on every step change, forward or back.
     */
    public void switchFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.contentView, fragment).commit();

    }

    @Override
    public void onBackPressed() {
        // On the first step this closes the wizard. Otherwise it goes one step back as the back
        // button does: the index, the step states, the buttons and the fragment.
        if (index>0){
            index--;
            stepsBeanList.get(index).setState(StepBean.STEP_CURRENT);
            stepsBeanList.get(index + 1).setState(StepBean.STEP_UNDO);
            setpview.setStepViewTexts(stepsBeanList);
            HandleBackAndNext();
            HandleFragmentByIndex();
        }else {
            // At index 0 there is nothing to undo, so the activity just finishes, with index
            // already at 0.
            finish();
        }
    }
}
