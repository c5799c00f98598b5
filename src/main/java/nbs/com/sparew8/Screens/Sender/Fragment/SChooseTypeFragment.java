/*
 * Lets a sender pick a shipment type (box, paper or other), a preset or custom size, a size unit
 * and a shipment unit, and keeps every choice in the static Activity_Sender.senderParametersDTO
 * rather than in the fragment. Clicks only change the DTO and then call HandleUIShowAndHide. That
 * method redraws highlights, radios and visibility from the DTO and writes the matching dimensions
 * back into it. onCreateView relabels the preset sizes for the stored unit, refills the inputs
 * from the DTO, then redraws, so a rebuilt view shows the earlier choices. The shipment-unit list
 * comes from the static Activity_Home.ArrayOfShipUnits.
 */
package nbs.com.sparew8.Screens.Sender.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Sender;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.utils.Utils;

public class SChooseTypeFragment extends Fragment {

        LinearLayout boxLayout ,paperLayout , otherLayout ;
    EditText weight ,customWidth,customLength,customHeight ;
    ImageView  boxImage  , paperImage , otherImage , boxdimentions , boxdimentions2  ,boxdimentions3;
    View boxSeparator ,  paperSeparator  , otherSeparator ;
    TextView boxTitle , paperTitle , otherTitle , height1 , length1 ,width1 , height2 ,length2 ,width2 ,height3 , width3 ,length3 ;
    RelativeLayout smallLayout , mediumLayout ,largeLayout , customLayout ;
    RadioButton  smallRadio , mediumRadio , largeRadio , customRadio ;
    Button kg  , cm ;
    /**
     * Copies taken from the DTO in ReAssignData; chosenSize decides there whether the custom
     * fields are refilled.
     */
    int chosenSize , chosenType ;
    /**
     * Set the first time HandleUIShowAndHide reaches its end and never cleared, so the four text
     * watchers are attached once per fragment instance.
     */
    boolean watchersAdded ;
    String SelectedSizeType = "cm" ;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rowView = inflater.inflate(R.layout.fragment_chooseshipmenttype, container, false);


        // Every view is looked up once here. The listeners and HandleUIShowAndHide read these
        // fields, so they must be assigned before anything below runs.
        boxLayout = (LinearLayout) rowView.findViewById(R.id.boxLayout);
        paperLayout = (LinearLayout) rowView.findViewById(R.id.paperLayout);
        otherLayout = (LinearLayout) rowView.findViewById(R.id.otherLayout);

        kg = (Button) rowView.findViewById(R.id.kg);
        cm = (Button) rowView.findViewById(R.id.cm);
        weight = (EditText) rowView.findViewById(R.id.weight);
        customWidth = (EditText) rowView.findViewById(R.id.customWidth);
        customHeight = (EditText) rowView.findViewById(R.id.customHeight);
        customLength = (EditText) rowView.findViewById(R.id.customLength);

        boxImage = (ImageView) rowView.findViewById(R.id.boxImage);
        paperImage = (ImageView) rowView.findViewById(R.id.paperImage);
        otherImage = (ImageView) rowView.findViewById(R.id.otherImage);
        boxdimentions = (ImageView) rowView.findViewById(R.id.boxdimentions);
        boxdimentions2 = (ImageView) rowView.findViewById(R.id.boxdimentions2);
        boxdimentions3 = (ImageView) rowView.findViewById(R.id.boxdimentions3);

        boxSeparator = rowView.findViewById(R.id.boxSeparator);
        paperSeparator = rowView.findViewById(R.id.paperSeparator);
        otherSeparator = rowView.findViewById(R.id.otherSeparator);

        boxTitle = (TextView) rowView.findViewById(R.id.boxTitle);
        paperTitle = (TextView) rowView.findViewById(R.id.paperTitle);
        otherTitle = (TextView) rowView.findViewById(R.id.otherTitle);

        height1 = (TextView) rowView.findViewById(R.id.height1);
        height2 = (TextView) rowView.findViewById(R.id.height2);
        height3 = (TextView) rowView.findViewById(R.id.height3);
        width1 = (TextView) rowView.findViewById(R.id.width1);
        width2 = (TextView) rowView.findViewById(R.id.width2);
        width3 = (TextView) rowView.findViewById(R.id.width3);
        length1 = (TextView) rowView.findViewById(R.id.length1);
        length2 = (TextView) rowView.findViewById(R.id.length2);
        length3 = (TextView) rowView.findViewById(R.id.length3);


        smallLayout = (RelativeLayout) rowView.findViewById(R.id.smallLayout);
        mediumLayout = (RelativeLayout) rowView.findViewById(R.id.mediumLayout);
        largeLayout = (RelativeLayout) rowView.findViewById(R.id.largeLayout);
        customLayout = (RelativeLayout) rowView.findViewById(R.id.customLayout);

        smallRadio = (RadioButton) rowView.findViewById(R.id.smallRadio);
        mediumRadio = (RadioButton) rowView.findViewById(R.id.mediumRadio);
        largeRadio = (RadioButton) rowView.findViewById(R.id.largeRadio);
        customRadio = (RadioButton) rowView.findViewById(R.id.customRadio);

        // sizes: -1 none, 0 small, 1 medium, 2 large, 3 custom; tapping the selected size clears it
        smallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: with small (0) already chosen, a tap clears the size to -1, so the size
                // pass unchecks all radios and empties the dimensions. From any other size it
                // selects 0, and the size pass writes 25 for each side.
                if (Activity_Sender.senderParametersDTO.getChosenSize()==0) {
                    Activity_Sender.senderParametersDTO.setChosenSize(-1);
                }else{
                    Activity_Sender.senderParametersDTO.setChosenSize(0);

                }
                HandleUIShowAndHide();
            }
        });
        mediumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Sender.senderParametersDTO.getChosenSize() ==1) {
                    Activity_Sender.senderParametersDTO.setChosenSize(-1);
                }else{
                    Activity_Sender.senderParametersDTO.setChosenSize(1);
                }
                HandleUIShowAndHide();
            }
        });
        largeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Sender.senderParametersDTO.getChosenSize()==2) {
                    Activity_Sender.senderParametersDTO.setChosenSize(-1);
                }else{
                    Activity_Sender.senderParametersDTO.setChosenSize(2);

                }
                HandleUIShowAndHide();
            }
        });
        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing custom makes the size pass copy whatever is already typed in the three
                // custom fields into the DTO, even if they are empty.
                if (Activity_Sender.senderParametersDTO.getChosenSize()==3) {
                    Activity_Sender.senderParametersDTO.setChosenSize(-1);
                }else{
                    Activity_Sender.senderParametersDTO.setChosenSize(3);

                }
                HandleUIShowAndHide();

            }
        });


        // types: 1 box, 2 paper, 3 other
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types are not toggled: tapping the selected type again only redraws. Choosing
                // other (3) also drops a preset size, because HandleUIShowAndHide resets it.
                Activity_Sender.senderParametersDTO.setSelectedType(1);
                HandleUIShowAndHide();
            }
        });
        paperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Sender.senderParametersDTO.setSelectedType(2);
                HandleUIShowAndHide();
            }
        });
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Sender.senderParametersDTO.setSelectedType(3);
                HandleUIShowAndHide();
            }
        });
        cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item positions match the units list, so the tapped index picks the string that
                // is shown on the button and stored in ShipmentSizeType.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose Size Measurement Type");

                final ArrayList<String> units = new ArrayList<String>();

                units.add("cm");
                units.add("inch");


                builder.setItems(units.toArray(new String[units.size()]),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                cm.setText(units.get(item));
                                Activity_Sender.senderParametersDTO.ShipmentSizeType = units.get(item);
                                // This call only relabels the preset rows; it does not redraw or
                                // change the dimensions already stored in the DTO.
                                CheckMeasurmentTypeData();
                                dialog.dismiss();
                            }
                        }
                );
                builder.show();
            }
        });
        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no shipment units loaded, an error popup is shown instead of an empty list.
                if (Activity_Home.ArrayOfShipUnits.size()==0){
                    Utils.ShowErrorPopUp(getActivity(),"","No Shipment Units Yet");
                }else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Choose Shipment Type");

                    final ArrayList<String> units = new ArrayList<String>();
                    // Names are added in list order, so the index tapped in the dialog addresses
                    // the same entry in ArrayOfShipUnits for both the name and the id.
                    for (int t = 0; t < Activity_Home.ArrayOfShipUnits.size(); t++) {

                        units.add(Activity_Home.ArrayOfShipUnits.get(t).getName());
                    }


                    builder.setItems(units.toArray(new String[units.size()]),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    kg.setText(units.get(item));
                                    Activity_Sender.senderParametersDTO.ShipmentUnitName = units.get(item);
                                    // Name and id are taken from the same index, which keeps
                                    // ShipmentUnitName and the stored unit id pointing at one
                                    // entry.
                                    Activity_Sender.senderParametersDTO.setShipmentunitId(Activity_Home.ArrayOfShipUnits.get(item).getId());
                                    dialog.dismiss();
                                }
                            }
                    );
                    builder.show();
                }
            }
        });

        // Order matters: first the preset labels are set, then ReAssignData refills the custom
        // fields, and only then comes the redraw. The redraw's custom-size case copies those
        // fields back into the DTO, so redrawing before the refill would overwrite stored custom
        // dimensions with empty text.
        CheckMeasurmentTypeData();

        ReAssignData();

        // Runs even when ReAssignData skipped its own redraw (type or size still -1), so radios
        // and highlights match the DTO after every rebuild.
        HandleUIShowAndHide();
        // A unit chosen before the view was rebuilt is kept; the first unit is only the default.
        if (Activity_Sender.senderParametersDTO.ShipmentUnitName != null){
            kg.setText(Activity_Sender.senderParametersDTO.ShipmentUnitName);
        } else if (Activity_Home.ArrayOfShipUnits.size()!= 0){

            // If no name is stored and the unit list is empty, neither branch runs: the button
            // keeps its layout text and no unit id is set.
            kg.setText(Activity_Home.ArrayOfShipUnits.get(0).getName());
            Activity_Sender.senderParametersDTO.ShipmentUnitName = Activity_Home.ArrayOfShipUnits.get(0).getName();
            Activity_Sender.senderParametersDTO.setShipmentunitId(Activity_Home.ArrayOfShipUnits.get(0).getId());
        }
        return rowView;
    }

    /**
     * Sets the nine preset dimension labels, three per size row, for the stored unit. A null unit
     * counts as cm, so before any choice the rows show 25, 50 and 100. Any other value gets inch
     * labels, about each cm value divided by 2.54: 25 / 2.54 = 9.84 is shown as 9.8, and 100 /
     * 2.54 = 39.37 as 39.4.
     */
    void CheckMeasurmentTypeData (){


        if (Activity_Sender.senderParametersDTO.ShipmentSizeType==null||Activity_Sender.senderParametersDTO.ShipmentSizeType.equalsIgnoreCase("cm")){
            length1.setText("25");
            width1.setText("25");
            height1.setText("25");
            length2.setText("50");
            width2.setText("50");
            height2.setText("50");
            length3.setText("100");
            width3.setText("100");
            height3.setText("100");
        }else{
                    length1.setText("9.8");
                width1.setText("9.8");
                height1.setText("9.8");
            length2.setText("19.7");
            width2.setText("19.7");
            height2.setText("19.7");
            length3.setText("39.4");
            width3.setText("39.4");
            height3.setText("39.4");
            // Only this branch updates the unit button, so a rebuilt view shows a stored non-cm
            // unit. In the cm branch the button keeps whatever text it already has.
            cm.setText(Activity_Sender.senderParametersDTO.ShipmentSizeType);
        }

    }
    /**
     * Restores the inputs from the DTO after the view is built, but only when both a type and a
     * size are set. With either still -1 nothing is refilled, not even the weight.
     */
    void ReAssignData(){

        Log.d("test",Activity_Sender.senderParametersDTO.getSelectedType()+" s-s"+Activity_Sender.senderParametersDTO.getChosenSize());
        if (Activity_Sender.senderParametersDTO.getSelectedType()!=-1&&Activity_Sender.senderParametersDTO.getChosenSize() != -1){
            chosenSize = Activity_Sender.senderParametersDTO.chosenSize;
            chosenType = Activity_Sender.senderParametersDTO.selectedType;

            // On the first build these setText calls run before any watcher is attached, so
            // refilling the fields does not echo back into the DTO.
            weight.setText(Activity_Sender.senderParametersDTO.getWeight());
            // Custom dimensions are refilled only for size 3. For presets, the size pass in
            // HandleUIShowAndHide writes the fixed values itself.
            if (chosenSize == 3) {
                customLength.setText(Activity_Sender.senderParametersDTO.getLength());
                customWidth.setText(Activity_Sender.senderParametersDTO.getWidth());
                customHeight.setText(Activity_Sender.senderParametersDTO.getHeight());
            }
            HandleUIShowAndHide();
        }


    }
    /**
     * Redraws from the DTO in two passes. The type pass colours the chosen type blue and the other
     * two gray, and sets which size rows, height labels and dimension images show. The size pass
     * checks one radio and writes that size's dimensions into the DTO. A type outside 1 to 3, such
     * as -1, matches no case and leaves the type styling as it was.
     */
    void HandleUIShowAndHide(){
        switch (Activity_Sender.senderParametersDTO.getSelectedType()) {
            case 1:
                // box
                    boxImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.big_box, R.color.blueColor));
                    boxTitle.setTextColor(getActivity().getResources().getColor(R.color.blueColor));
                    boxSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.blueColor));

                    paperImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.paper, R.color.gray_btn_bg_color));
                    paperTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                    paperSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                    otherImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.others, R.color.gray_btn_bg_color));
                    otherTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                    otherSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                    // Box and paper both show the three preset rows, which also brings them back
                    // after the other case hid them. Only box shows the height labels.
                    smallLayout.setVisibility(View.VISIBLE);
                    mediumLayout.setVisibility(View.VISIBLE);
                    largeLayout.setVisibility(View.VISIBLE);

                    height1.setVisibility(View.VISIBLE);
                    height2.setVisibility(View.VISIBLE);
                    height3.setVisibility(View.VISIBLE);

                    boxdimentions.setImageResource(R.drawable.boxdimentions);
                    boxdimentions2.setImageResource(R.drawable.boxdimentions);
                    boxdimentions3.setImageResource(R.drawable.boxdimentions);



                break;
            case 2:
                // paper
                boxImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.big_box, R.color.gray_btn_bg_color));
                boxTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                boxSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                paperImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.paper, R.color.blueColor));
                paperTitle.setTextColor(getActivity().getResources().getColor(R.color.blueColor));
                paperSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.blueColor));

                otherImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.others, R.color.gray_btn_bg_color));
                otherTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                otherSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                smallLayout.setVisibility(View.VISIBLE);
                mediumLayout.setVisibility(View.VISIBLE);
                largeLayout.setVisibility(View.VISIBLE);

                // INVISIBLE, unlike GONE, keeps the space of the height labels, so the row layout
                // stays the same between box and paper.
                height1.setVisibility(View.INVISIBLE);
                height2.setVisibility(View.INVISIBLE);
                height3.setVisibility(View.INVISIBLE);
                boxdimentions.setImageResource(R.drawable.paperdimentions);
                boxdimentions2.setImageResource(R.drawable.paperdimentions);
                boxdimentions3.setImageResource(R.drawable.paperdimentions);

                break;
            case 3:
                // other
                boxImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.big_box, R.color.gray_btn_bg_color));
                boxTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                boxSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                paperImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.paper, R.color.gray_btn_bg_color));
                paperTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                paperSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                otherImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.others, R.color.blueColor));
                otherTitle.setTextColor(getActivity().getResources().getColor(R.color.blueColor));
                otherSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.blueColor));

                // GONE removes the three preset rows from the layout. customLayout is not touched,
                // so it keeps its current visibility. The dimension images are also left as the
                // last type set them.
                smallLayout.setVisibility(View.GONE);
                mediumLayout.setVisibility(View.GONE);
                largeLayout.setVisibility(View.GONE);
                // no presets here, so a preset chosen before is dropped (size -1 below)
                if (Activity_Sender.senderParametersDTO.getChosenSize() != 3)
                    Activity_Sender.senderParametersDTO.setChosenSize(-1);

                height1.setVisibility(View.INVISIBLE);
                height2.setVisibility(View.INVISIBLE);
                height3.setVisibility(View.INVISIBLE);


                break;
        }


        // Runs after the type pass, so a size reset to -1 by the other case is applied in the same
        // call. Each case checks at most one radio and sets all three dimensions; for example,
        // medium (1) writes 50 into length, height and width.
        switch (Activity_Sender.senderParametersDTO.getChosenSize()) {
            case -1:
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                customRadio.setChecked(false);
                // With no size chosen, the dimensions are emptied so that no earlier preset stays
                // in the DTO.
                Activity_Sender.senderParametersDTO.setLength("");
                Activity_Sender.senderParametersDTO.setHeight("");
                Activity_Sender.senderParametersDTO.setWidth("");
                break;
            case 0:
                smallRadio.setChecked(true);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                customRadio.setChecked(false);
                Activity_Sender.senderParametersDTO.setLength("25");
                Activity_Sender.senderParametersDTO.setHeight("25");
                Activity_Sender.senderParametersDTO.setWidth("25");
                break;
            case 1:
                smallRadio.setChecked(false);
                mediumRadio.setChecked(true);
                largeRadio.setChecked(false);
                customRadio.setChecked(false);
                Activity_Sender.senderParametersDTO.setLength("50");
                Activity_Sender.senderParametersDTO.setHeight("50");
                Activity_Sender.senderParametersDTO.setWidth("50");
                break;
            case 2:
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(true);
                customRadio.setChecked(false);
                Activity_Sender.senderParametersDTO.setLength("100");
                Activity_Sender.senderParametersDTO.setHeight("100");
                Activity_Sender.senderParametersDTO.setWidth("100");
                break;
            case 3:
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                customRadio.setChecked(true);
                // Custom takes the fields' current text. Later edits reach the DTO through the
                // watchers attached below, without another redraw.
                Activity_Sender.senderParametersDTO.setLength(customLength.getText().toString());
                Activity_Sender.senderParametersDTO.setHeight(customHeight.getText().toString());
                Activity_Sender.senderParametersDTO.setWidth(customWidth.getText().toString());
                break;
        }



        // The watchers are added on the first call only; later calls just redraw.
        if (watchersAdded) return;
        watchersAdded = true;
    // Each custom watcher copies its field's whole text into the DTO after every edit, so the
    // stored width, length and height follow typing as it happens.
    customWidth.addTextChangedListener(new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Activity_Sender.senderParametersDTO.setWidth(customWidth.getText().toString());

        }

        @Override
        public void beforeTextChanged (CharSequence s,int start, int count, int after){
        }

        @Override
        public void onTextChanged (CharSequence s,int start, int before, int count){
        }
    });
        customLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Activity_Sender.senderParametersDTO.setLength(customLength.getText().toString());

            }

            @Override
            public void beforeTextChanged (CharSequence s,int start, int count, int after){
            }

            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count){
            }
        });
        customHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Activity_Sender.senderParametersDTO.setHeight(customHeight.getText().toString());

            }

            @Override
            public void beforeTextChanged (CharSequence s,int start, int count, int after){
            }

            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count){
            }
        });
        // Weight is mirrored from onTextChanged instead of afterTextChanged. Both see the edited
        // text, so the DTO weight follows the field after each change.
        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged (CharSequence s,int start, int count, int after){
            }

            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count){
                Activity_Sender.senderParametersDTO.setWeight(weight.getText().toString());
            }
        });



    }

}
