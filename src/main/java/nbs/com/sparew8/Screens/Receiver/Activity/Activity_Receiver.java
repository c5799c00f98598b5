/*
 * Hosts the receiver's step flow, swapping fragments into the contentView container with a slide
 * animation. A static step index decides which fragment shows and which of the back and next
 * controls are visible. The back control, the next control and the system back key all change the
 * index, then call HandleBackAndNext and HandleFragmentByIndex in that order. The static
 * receiverParametersDTO is shared with the fragments, which fill it and pass it to network calls.
 * onCreate and onDestroy both replace it with a fresh instance.
 */
package nbs.com.sparew8.Screens.Receiver.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Receiver.Fragment.REnterCodeFragment;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.ReceiverParametersDTO;

public class Activity_Receiver extends AppCompatActivity implements Activity_Home.FragmentChangeListener {
    protected static final String TAG = "MainActivity";
     static public int index;
     LinearLayout backLayout;
    LinearLayout nextLayout;
    LinearLayout senderback;
    ImageView close;
    /**
     * Static so the fragments can read and write it without a reference to this activity. It
     * outlives any single instance, which is why onCreate and onDestroy reset it.
     */
    public static ReceiverParametersDTO receiverParametersDTO;
    @Override
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_left);
        ft.replace(R.id.contentView, fragment, fragment.toString());
        ft.commit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver);
        // Reset before the first fragment is shown, so values from an earlier run never reach the
        // new request.
        receiverParametersDTO=new ReceiverParametersDTO();
        index=0;
        backLayout=findViewById(R.id.backLayout);
        nextLayout=findViewById(R.id.nextLayout);
        senderback=findViewById(R.id.senderback);
        close=findViewById(R.id.close);
        switchFragment(new REnterCodeFragment());
        HandleBackAndNext();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index--;
                HandleBackAndNext();
                HandleFragmentByIndex();




            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ValidateFragmentsData()) {
                    index++;
                    HandleBackAndNext();
                    HandleFragmentByIndex();

                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=0;
                Activity_Receiver.this.finish();
            }
        });
    }
    /**
     * Only step 0 has a case, and it makes no checks, so this returns true for every index.
     */
    Boolean ValidateFragmentsData(){
        switch (index){
            case 0:
                break;

        }
        return true;
    }
    /**
     * Back is hidden on step 0. Next is hidden whenever index is zero or above.
     */
    void HandleBackAndNext(){
        if(index==0)
            backLayout.setVisibility(View.INVISIBLE);
        else
            backLayout.setVisibility(View.VISIBLE);

        if(index>-1)
            nextLayout.setVisibility(View.INVISIBLE);
        else
            nextLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Only index 0 maps to a fragment; any other index leaves the current fragment in place.
     */
    void HandleFragmentByIndex(){
        switch (index){
            case 0:
                switchFragment(new REnterCodeFragment());
                break;

        }


    }

    @Override
    protected void onDestroy() {
      // Replacing the static DTO here keeps this flow's order id and code out of the next flow.
      receiverParametersDTO=new ReceiverParametersDTO();
        super.onDestroy();
    }

    public void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_left);
        ft.replace(R.id.contentView, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // On step 0 the key closes the activity; past it, the key steps back the same way the back
        // control does.
        if(index>0){
            index--;
            HandleBackAndNext();
            HandleFragmentByIndex();

        }else
            finish();
    }
}
