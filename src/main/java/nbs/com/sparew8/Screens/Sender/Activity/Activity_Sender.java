/*
 * Runs the sender's flow through three steps, one fragment at a time, in the contentView
 * container: destination and date, shipment type, and shipment search. A static index holds the
 * current step. The next control validates the shared senderParametersDTO for that step before
 * advancing. Next, the back control and the system back key each update the controls, the
 * fragment, the background and the step indicator in the same order. The fragments write their
 * choices into the static senderParametersDTO, which is reset in onDestroy. The step indicator has
 * four entries, and each move updates only the entry at index and its neighbour.
 */
package nbs.com.sparew8.Screens.Sender.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Sender.Fragment.SChooseDestinationFragment;
import nbs.com.sparew8.Screens.Sender.Fragment.SChooseTypeFragment;
import nbs.com.sparew8.Screens.Sender.Fragment.SSearchShipmentsFragment;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.SenderParametersDTO;
import nbs.com.sparew8.others.Models.StepBean;
import nbs.com.sparew8.others.helpers.HorizontalStepView;
import nbs.com.sparew8.others.utils.Utils;

public class Activity_Sender extends AppCompatActivity implements Activity_Home.FragmentChangeListener {
    protected static final String TAG = "MainActivity";
    /**
     * Holds steps 0 to 2. It is static, so close resets it before finishing and onCreate resets it
     * again.
     */
    static public int index;
    ImageView backLayout;
    ImageView nextLayout;
    HorizontalStepView setpview;
    List<StepBean> stepsBeanList;
    LinearLayout senderback;
    ImageView close;
    public TextView showAll;
    /**
     * Created when the class loads and replaced in onDestroy, so each new flow starts from an
     * empty DTO.
     */
    public static SenderParametersDTO senderParametersDTO = new SenderParametersDTO();

    @Override
    public void replaceFragment(Fragment fragment) {
        // Fragments call this through FragmentChangeListener; unlike switchFragment, it tags the
        // fragment with its toString value.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_left);
        ft.replace(R.id.contentView, fragment, fragment.toString());
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender);
        index = 0;
        setpview = (HorizontalStepView) findViewById(R.id.step_view);
        backLayout = findViewById(R.id.backLayout);
        showAll = findViewById(R.id.showAll);
        nextLayout = findViewById(R.id.nextLayout);
        senderback = findViewById(R.id.senderback);
        close = findViewById(R.id.close);

        setUpStepProgressView();
        switchFragment(new SChooseDestinationFragment());
        HandleBackAndNext();
        showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the flag, then sends an ACTION_MAIN broadcast carrying a some_msg extra.
                // HandleBackAndNext clears the flag on the next step change.
                senderParametersDTO.isShowAll = true;

                Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("some_msg", "I will be sent!");
                sendBroadcast(intent);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is hidden at step 0, so here index is at least 1 and ends at 0 or above.
                index--;
                HandleBackAndNext();
                HandleFragmentByIndex();
                // Step 0 uses the sender background; every later step uses the internal one.
                if (index != 0) {
                    senderback.setBackground(getResources().getDrawable(R.drawable.internalbg2_xxxhdpi));
                } else
                    senderback.setBackground(getResources().getDrawable(R.drawable.senderbg_xxxhdpi));
                // After stepping back, index is at most 1, so index + 1 is at most 2 and stays
                // inside the four entries. For example, going from 2 to 1 makes entry 1 current
                // and entry 2 undone.
                stepsBeanList.get(index).setState(StepBean.STEP_CURRENT);
                stepsBeanList.get(index + 1).setState(StepBean.STEP_UNDO);
                setpview.setStepViewTexts(stepsBeanList);
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs against the step being left, before index changes.
                if (ValidateFragmentsData()) {
                    Log.e("Sender Parameters", senderParametersDTO.toString());
                    // Next is hidden from step 2 on, so here index moves at most from 1 to 2.
                    index++;
                    HandleBackAndNext();
                    HandleFragmentByIndex();
                    if (index != 0) {
                        getSupportFragmentManager().popBackStack();

                        senderback.setBackground(getResources().getDrawable(R.drawable.internalbg2_xxxhdpi));
                    } else
                        senderback.setBackground(getResources().getDrawable(R.drawable.senderbg_xxxhdpi));

                    // The step just left becomes completed. For example, moving from 0 to 1 marks
                    // entry 0 completed and entry 1 current.
                    stepsBeanList.get(index).setState(StepBean.STEP_CURRENT);
                    stepsBeanList.get(index - 1).setState(StepBean.STEP_COMPLETED);
                    setpview.setStepViewTexts(stepsBeanList);

                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 0;
                Activity_Sender.this.finish();
            }
        });


    }

    /**
     * Builds four step entries, the first current and the rest undone, each with its status icon.
     * It also builds matching icon and colour lists for the indicator; the entry labels are passed
     * in as given.
     */
    private void setUpStepProgressView(){
        stepsBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("接单", StepBean.STEP_CURRENT, R.drawable.status_sender_destination);
        StepBean stepBean1 = new StepBean("打包", StepBean.STEP_UNDO, R.drawable.status_sender_price);
        StepBean stepBean2 = new StepBean("出发", StepBean.STEP_UNDO, R.drawable.status_sender_search);
        StepBean stepBean3 = new StepBean("送单", StepBean.STEP_UNDO, R.drawable.status_sender_link);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        stepsBeanList.add(stepBean3);

        ArrayList<Drawable> iconsArray = new ArrayList<>();
        iconsArray.add(getResources().getDrawable(R.drawable.status_sender_destination));
        iconsArray.add(getResources().getDrawable(R.drawable.status_sender_price));
        iconsArray.add(getResources().getDrawable(R.drawable.status_sender_search));
        iconsArray.add(getResources().getDrawable(R.drawable.status_sender_link));

        ArrayList<Integer> colorsArray = new ArrayList<>();
        colorsArray.add(getResources().getColor(R.color.SenderGreen));
        colorsArray.add(getResources().getColor(R.color.SenderGreen));
        colorsArray.add(getResources().getColor(R.color.SenderGreen));
        colorsArray.add(getResources().getColor(R.color.SenderGreen));


        // setStepViewTexts returns the view, which lets the styling setters chain on it.
        setpview.setStepViewTexts(stepsBeanList).setTextSize(11).setStepsViewIndicatorCompletedLineColor(getResources().getColor(R.color.SenderGreen))
                .setStepViewComplectedTextColor(getResources().getColor(android.R.color.white))
                .setDefaultIconsAndColors(iconsArray, colorsArray);
    }
    @Override
    protected void onDestroy() {
        // Replacing the static DTO here keeps this flow's choices out of the next flow.
        senderParametersDTO = new SenderParametersDTO();
        super.onDestroy();
    }

    /**
     * Checks only the current step. Step 0 needs both cities and a non-empty delivery date; step 1
     * needs a shipment unit id of zero or more; any other step passes. Each failure shows a popup
     * and returns false, so index does not move.
     */
    Boolean ValidateFragmentsData() {
        switch (index) {
            case 0:
                if (senderParametersDTO.getFromCity() == null || senderParametersDTO.getToCity() == null) {
                    Utils.ShowErrorPopUp(this, "", "You have to choose your destination");
                    return false;
                }
                if (senderParametersDTO.getDelivaryDate() == null || senderParametersDTO.getDelivaryDate().isEmpty()) {
                    Utils.ShowErrorPopUp(this, "", "You have to choose delivery date");
                    return false;
                }
                break;
            case 1:
                // A negative id means no unit has been chosen.
                if (senderParametersDTO.getShipmentunitId()<0) {
                    Utils.ShowErrorPopUp(this, "", "You have to choose shipment unit");
                    return false;
                }
                break;
        }
        return true;
    }

    void HandleBackAndNext() {
        // Both branches hide showAll and clear the flag, so every step change leaves show-all off.
        if (index == 2) {
            showAll.setVisibility(View.GONE);
            senderParametersDTO.isShowAll = false;

        } else {
            showAll.setVisibility(View.GONE);
            senderParametersDTO.isShowAll = false;

        }
        if (index == 0)
            backLayout.setVisibility(View.INVISIBLE);
        else
            backLayout.setVisibility(View.VISIBLE);

        // Next shows on steps 0 and 1 only; step 2, the shipment search, is the last step.
        if (index > 1)
            nextLayout.setVisibility(View.INVISIBLE);
        else
            nextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Maps each step to a new fragment instance, so returning to a step rebuilds its fragment from
     * scratch.
     */
    void HandleFragmentByIndex() {
        switch (index) {
            case 0:
                switchFragment(new SChooseDestinationFragment());
                break;
            case 1:
                switchFragment(new SChooseTypeFragment());
                break;
            case 2:
                switchFragment(new SSearchShipmentsFragment());
                break;

        }


    }

    /**
     * Not added to the back stack, so the back key reaches onBackPressed rather than popping
     * fragments.
     */
    public void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_left);
        ft.replace(R.id.contentView, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Past the first step, back moves one step back instead of closing, as the back button does.
        if (index > 0) {
            index--;
            HandleBackAndNext();
            HandleFragmentByIndex();
            if (index != 0) {
                senderback.setBackground(getResources().getDrawable(R.drawable.internalbg2_xxxhdpi));
            } else
                senderback.setBackground(getResources().getDrawable(R.drawable.senderbg_xxxhdpi));
            // Same indicator update as the back control: the new step becomes current and the one
            // after it undone.
            stepsBeanList.get(index).setState(StepBean.STEP_CURRENT);
            stepsBeanList.get(index + 1).setState(StepBean.STEP_UNDO);
            setpview.setStepViewTexts(stepsBeanList);

        } else
            finish();
    }
}
