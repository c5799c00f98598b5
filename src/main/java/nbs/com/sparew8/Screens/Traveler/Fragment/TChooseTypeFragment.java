/*
 * Lets a traveler choose what they can carry (box, paper or other), a preset or custom size, a
 * dimension unit and a shipment unit. Every choice is kept in the static travelerParametersDTO
 * shared with Activity_Traveler, not in this fragment. Each tap or dialog pick writes a code into
 * that shared object and then calls HandleUIShowAndHide, which redraws the highlights, radios and
 * visibility from it and copies the chosen dimensions back into it. When the view is created,
 * CheckMeasurmentTypeData fills the preset labels for the stored unit, ReAssignData refills the
 * inputs, and HandleUIShowAndHide draws. The first draw also attaches text watchers that keep the
 * weight and custom sizes in sync.
 */
package nbs.com.sparew8.Screens.Traveler.Fragment;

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
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.utils.Utils;

import static nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler.travelerParametersDTO;

/**
 * Type codes are 1 box, 2 paper and 3 other. Size codes are 0 small, 1 medium, 2 large and 3
 * custom. In the shared parameters, -1 means that no choice is held.
 */
public class TChooseTypeFragment extends Fragment {
    /**
     * Copied from the shared parameters in ReAssignData. HandleUIShowAndHide reads the shared
     * parameters directly, not these copies.
     */
    int chosenSize;
    int chosenType;
    /**
     * Set by the first HandleUIShowAndHide call, so the text watchers are attached once for each
     * fragment instance.
     */
    boolean watchersAdded;
    LinearLayout boxLayout;
    LinearLayout paperLayout;
    LinearLayout otherLayout;

    EditText customLength;
    EditText customHeight;
    EditText customWidth;
    /**
     * Preset labels: suffix 1 is small, 2 is medium and 3 is large. Their text is both what the
     * user sees and what is stored when that preset is picked.
     */
    TextView length1, length2, length3;
    TextView width1, width2, width3;
    TextView height1, height2, height3;

    RelativeLayout smallLayout;
    RelativeLayout mediumLayout;
    RelativeLayout largeLayout;
    RelativeLayout customLayout;

    RadioButton customRadio, smallRadio, mediumRadio, largeRadio;

    ImageView boxImage;
    ImageView paperImage;
    ImageView otherImage;

    TextView boxTitle;
    TextView paperTitle;
    TextView otherTitle;

    /**
     * One dimension picture per preset row. These are swapped between the box and paper drawings
     * by type.
     */
    ImageView boxdimentions;
    ImageView boxdimentions2;
    ImageView boxdimentions3;

    View boxSeparator;
    View paperSeparator;
    View otherSeparator;

    EditText weight;
    TextView screentitle;

    /**
     * kg shows the chosen shipment unit name and cm shows the dimension unit. Each opens a picker
     * dialog.
     */
    Button kg, cm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chooseshipmenttype, container, false);
        boxLayout = (LinearLayout) view.findViewById(R.id.boxLayout);
        paperLayout = (LinearLayout) view.findViewById(R.id.paperLayout);
        otherLayout = (LinearLayout) view.findViewById(R.id.otherLayout);

        weight = (EditText) view.findViewById(R.id.weight);
        kg = (Button) view.findViewById(R.id.kg);
        cm = (Button) view.findViewById(R.id.cm);
        customWidth = (EditText) view.findViewById(R.id.customWidth);
        customHeight = (EditText) view.findViewById(R.id.customHeight);
        customLength = (EditText) view.findViewById(R.id.customLength);
        boxImage = (ImageView) view.findViewById(R.id.boxImage);
        paperImage = (ImageView) view.findViewById(R.id.paperImage);
        otherImage = (ImageView) view.findViewById(R.id.otherImage);

        boxdimentions = (ImageView) view.findViewById(R.id.boxdimentions);
        boxdimentions2 = (ImageView) view.findViewById(R.id.boxdimentions2);
        boxdimentions3 = (ImageView) view.findViewById(R.id.boxdimentions3);

        boxSeparator = view.findViewById(R.id.boxSeparator);
        paperSeparator = view.findViewById(R.id.paperSeparator);
        otherSeparator = view.findViewById(R.id.otherSeparator);

        screentitle = (TextView) view.findViewById(R.id.screentitle);
        boxTitle = (TextView) view.findViewById(R.id.boxTitle);
        paperTitle = (TextView) view.findViewById(R.id.paperTitle);
        otherTitle = (TextView) view.findViewById(R.id.otherTitle);

        height1 = (TextView) view.findViewById(R.id.height1);
        height2 = (TextView) view.findViewById(R.id.height2);
        height3 = (TextView) view.findViewById(R.id.height3);
        width1 = (TextView) view.findViewById(R.id.width1);
        width2 = (TextView) view.findViewById(R.id.width2);
        width3 = (TextView) view.findViewById(R.id.width3);
        length1 = (TextView) view.findViewById(R.id.length1);
        length2 = (TextView) view.findViewById(R.id.length2);
        length3 = (TextView) view.findViewById(R.id.length3);

        smallLayout = (RelativeLayout) view.findViewById(R.id.smallLayout);
        mediumLayout = (RelativeLayout) view.findViewById(R.id.mediumLayout);
        largeLayout = (RelativeLayout) view.findViewById(R.id.largeLayout);
        customLayout = (RelativeLayout) view.findViewById(R.id.customLayout);

        smallRadio = (RadioButton) view.findViewById(R.id.smallRadio);
        mediumRadio = (RadioButton) view.findViewById(R.id.mediumRadio);
        largeRadio = (RadioButton) view.findViewById(R.id.largeRadio);
        customRadio = (RadioButton) view.findViewById(R.id.customRadio);

        // Size taps only store a code. Radio state and the copied dimensions come from
        // HandleUIShowAndHide, so no radio is toggled here.
        smallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {

                travelerParametersDTO.setChoosenSize(0);
                HandleUIShowAndHide();
            }
        });

        mediumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                travelerParametersDTO.setChoosenSize(1);
                HandleUIShowAndHide();
            }
        });

        largeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                travelerParametersDTO.setChoosenSize(2);
                HandleUIShowAndHide();
            }
        });

        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                travelerParametersDTO.setChoosenSize(3);
                HandleUIShowAndHide();
            }
        });

        // Type taps work the same way. Choosing other (3) can also clear a preset size during the
        // redraw.
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                travelerParametersDTO.setSelectedType(1);
                HandleUIShowAndHide();
            }
        });

        paperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                travelerParametersDTO.setSelectedType(2);
                HandleUIShowAndHide();
            }
        });

        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {

                travelerParametersDTO.setSelectedType(3);
                HandleUIShowAndHide();
            }
        });

        // Lets the user switch preset dimensions between centimetres and inches. The labels and
        // the stored size figures follow the choice.
        cm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose Size Measurement Type");


                // The index passed to the item listener selects from this list, so the order here
                // is the order shown and the order looked up.
                final ArrayList<String> units = new ArrayList<String>();
                units.add("cm");
                units.add("inch");

                builder.setItems(units.toArray(new String[units.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cm.setText(units.get(which));
                        // The unit is stored before CheckMeasurmentTypeData runs, so the preset
                        // labels switch to match it, and a chosen preset then takes their figures.
                        travelerParametersDTO.ShipmentSizeType = units.get(which);
                        CheckMeasurmentTypeData();
                        HandleUIShowAndHide();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Offers the shipment units loaded into Activity_Home.ArrayOfShipUnits and stores both the
        // picked name and its id.
        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // With no units loaded there is nothing to choose, so an error popup is shown
                // instead of an empty dialog.
                if (Activity_Home.ArrayOfShipUnits.size() == 0) {
                    Utils.ShowErrorPopUp(getActivity(), "", "No Shipment Units Yet");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose Shipment Unit");

                final ArrayList<String> units = new ArrayList<String>();
                // Names are added in list order, so a dialog position also indexes
                // ArrayOfShipUnits when the id is read below.
                for (int i = 0; i < Activity_Home.ArrayOfShipUnits.size(); i++) {
                    units.add(Activity_Home.ArrayOfShipUnits.get(i).getName());
                }
                builder.setItems(units.toArray(new String[units.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        kg.setText(units.get(which));
                        travelerParametersDTO.ShipmentUnitName = units.get(which);
                        // The id comes from the same position as the name, which keeps the two in
                        // step as long as the list is not changed while the dialog is open.
                        travelerParametersDTO.setShipmentunitId(Activity_Home.ArrayOfShipUnits.get(which).getId());
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Order matters. The unit labels are set first, then saved weight, unit name and custom
        // sizes are restored before the watchers exist, and only then are the highlight, size and
        // watchers applied, so a restored custom choice copies the refilled fields.
        CheckMeasurmentTypeData();
        ReAssignData();
        HandleUIShowAndHide();

        return view;
    }

    /**
     * Picks preset labels from the stored unit. A null value or "cm" in any letter case gives
     * centimetre figures, and every other value gives inch figures. The stored value is then
     * rewritten as exactly "cm" or "inch", so later reads see one of those two. For example, a
     * stored "CM" takes the else branch and is saved back as "cm".
     */
    void CheckMeasurmentTypeData() {
        if (travelerParametersDTO.ShipmentSizeType != null && !travelerParametersDTO.ShipmentSizeType.equalsIgnoreCase("cm")) {
            // Inch figures are the centimetre presets divided by 2.54 and rounded to one decimal:
            // 25 becomes 9.8, 50 becomes 19.7 and 100 becomes 39.4.
            length1.setText("9.8");
            width1.setText("9.8");
            height1.setText("9.8");

            length2.setText("19.7");
            width2.setText("19.7");
            height2.setText("19.7");

            length3.setText("39.4");
            width3.setText("39.4");
            height3.setText("39.4");


            travelerParametersDTO.ShipmentSizeType = "inch";
            cm.setText(travelerParametersDTO.ShipmentSizeType);
        } else {
            length1.setText("25");
            width1.setText("25");
            height1.setText("25");

            length2.setText("50");
            width2.setText("50");
            height2.setText("50");

            length3.setText("100");
            width3.setText("100");
            height3.setText("100");
            travelerParametersDTO.ShipmentSizeType = "cm";
        }
    }

    /**
     * Restores values that only the fragment view holds, namely the weight text, the shipment
     * unit button label and the custom size fields, from the shared parameters after the view is
     * rebuilt.
     */
    void ReAssignData() {
        Log.d("test",travelerParametersDTO.getSelectedType()+" s-s"+travelerParametersDTO.getChoosenSize());
        // Restores nothing unless both a type and a size are held. For example, type 3 with its
        // preset dropped to -1 leaves the weight field and unit label at their layout defaults.
        if (travelerParametersDTO.getSelectedType() != -1 && travelerParametersDTO.getChoosenSize() != -1) {
            chosenSize = travelerParametersDTO.choosenSize;
            chosenType = travelerParametersDTO.selectedType;
            weight.setText(travelerParametersDTO.getWeight());

            if (travelerParametersDTO.ShipmentUnitName != null) {
                kg.setText(travelerParametersDTO.ShipmentUnitName);

            }
            // Custom fields are refilled only for size 3. For presets, the redraw copies the label
            // figures into the parameters instead.
            if (chosenSize == 3) {
                customLength.setText(travelerParametersDTO.getLength());
                customWidth.setText(travelerParametersDTO.getWidth());
                customHeight.setText(travelerParametersDTO.getHeight());
            }

            // On a fresh fragment this is the first draw, so it is the one that attaches the
            // watchers. The draw in onCreateView that follows only repaints.
            HandleUIShowAndHide();
        }
    }

    /**
     * Redraws the whole selection from the shared parameters and writes the chosen dimensions back
     * into them. It is safe to call after every change because each pass sets all three tiles and
     * all four radios again.
     */
    void HandleUIShowAndHide() {

        // The title text is reset on every draw.
        screentitle.setText("Select Your Shipping Ability");
        switch (travelerParametersDTO.getSelectedType()) {
            case 1:
                // The picked type's image, title and separator use blueColor, and the other two
                // tiles use gray_btn_bg_color.
                boxImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.big_box, R.color.blueColor));
                boxTitle.setTextColor(getActivity().getResources().getColor(R.color.blueColor));
                boxSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.blueColor));

                paperImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.paper, R.color.gray_btn_bg_color));
                paperTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                paperSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                otherImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.others, R.color.gray_btn_bg_color));
                otherTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                otherSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                // The presets are made visible again here because type 3 sets them to GONE.
                smallLayout.setVisibility(View.VISIBLE);
                mediumLayout.setVisibility(View.VISIBLE);
                largeLayout.setVisibility(View.VISIBLE);


                // Only boxes show heights. The other types use INVISIBLE, which keeps the label's
                // space so the rows stay aligned.
                height1.setVisibility(View.VISIBLE);
                height2.setVisibility(View.VISIBLE);
                height3.setVisibility(View.VISIBLE);

                boxdimentions.setImageResource(R.drawable.boxdimentions);
                boxdimentions2.setImageResource(R.drawable.boxdimentions);
                boxdimentions3.setImageResource(R.drawable.boxdimentions);

                break;
            case 2:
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


                height1.setVisibility(View.INVISIBLE);
                height2.setVisibility(View.INVISIBLE);
                height3.setVisibility(View.INVISIBLE);

                // Paper rows show the paper drawing, while box rows show the box drawing.
                boxdimentions.setImageResource(R.drawable.paperdimentions);
                boxdimentions2.setImageResource(R.drawable.paperdimentions);
                boxdimentions3.setImageResource(R.drawable.paperdimentions);

                break;
            case 3:
                boxImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.big_box, R.color.gray_btn_bg_color));
                boxTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                boxSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                paperImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.paper, R.color.gray_btn_bg_color));
                paperTitle.setTextColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));
                paperSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_btn_bg_color));

                otherImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.others, R.color.blueColor));
                otherTitle.setTextColor(getActivity().getResources().getColor(R.color.blueColor));
                otherSeparator.setBackgroundColor(getActivity().getResources().getColor(R.color.blueColor));
                // "Other" offers no presets; only the custom size row stays visible, and a preset
                // chosen before is dropped with them. The dimension images keep whatever the
                // previous type set.
                smallLayout.setVisibility(View.GONE);
                mediumLayout.setVisibility(View.GONE);
                largeLayout.setVisibility(View.GONE);
                // A custom size survives the switch to other, so its field values stay stored.
                if (travelerParametersDTO.getChoosenSize() != 3) {
                    travelerParametersDTO.setChoosenSize(-1);
                    smallRadio.setChecked(false);
                    mediumRadio.setChecked(false);
                    largeRadio.setChecked(false);
                }


                height1.setVisibility(View.INVISIBLE);
                height2.setVisibility(View.INVISIBLE);
                height3.setVisibility(View.INVISIBLE);

                break;

            // For -1 or any other code, no tile is repainted, so the tiles keep their layout look.
            default:
                break;
        }
        // Checks exactly one radio for the size held, then stores that row's length, height and
        // width.
        switch (travelerParametersDTO.getChoosenSize()) {
            case 0:
                smallRadio.setChecked(true);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                customRadio.setChecked(false);

                smallRadio.setChecked(true);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                customRadio.setChecked(false);

                // The stored figures are the ones the labels show in the chosen unit, which
                // travels separately in ShipmentSizeType.
                travelerParametersDTO.setLength(length1.getText().toString());
                // Height is copied even when paper or other has hidden its label, so the hidden
                // figure is still stored.
                travelerParametersDTO.setHeight(height1.getText().toString());
                travelerParametersDTO.setWidth(width1.getText().toString());
                break;
            case 1:

                smallRadio.setChecked(false);
                mediumRadio.setChecked(true);
                largeRadio.setChecked(false);
                customRadio.setChecked(false);

                smallRadio.setChecked(false);
                mediumRadio.setChecked(true);
                largeRadio.setChecked(false);
                customRadio.setChecked(false);

                // With centimetres this stores 50 for each side, and with inches 19.7.
                travelerParametersDTO.setLength(length2.getText().toString());
                travelerParametersDTO.setHeight(height2.getText().toString());
                travelerParametersDTO.setWidth(width2.getText().toString());

                break;
            case 2:
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(true);
                customRadio.setChecked(false);

                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(true);
                customRadio.setChecked(false);

                // With centimetres this stores 100 for each side, and with inches 39.4.
                travelerParametersDTO.setLength(length3.getText().toString());
                travelerParametersDTO.setHeight(height3.getText().toString());
                travelerParametersDTO.setWidth(width3.getText().toString());

                break;
            case 3:
                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                customRadio.setChecked(true);

                smallRadio.setChecked(false);
                mediumRadio.setChecked(false);
                largeRadio.setChecked(false);
                customRadio.setChecked(true);

                // Custom text is stored as typed, including an empty string when a field is blank.
                travelerParametersDTO.setLength(customLength.getText().toString());
                travelerParametersDTO.setHeight(customHeight.getText().toString());
                travelerParametersDTO.setWidth(customWidth.getText().toString());
                break;
            // For -1 no radio changes and the stored dimensions stay as they were.
            default:
                break;
        }


        // Edits to the custom fields are copied into the shared parameters on every change,
        // whichever size is selected. A preset chosen later overwrites them again. The watchers
        // are added on the first call only; later calls just redraw.
        if (watchersAdded) return;
        watchersAdded = true;
        customWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reading the field gives the same text as s, already updated by the time
                // afterTextChanged runs.
                travelerParametersDTO.setWidth(customWidth.getText().toString());
            }
        });
        customLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic setText as well as typing, so refilling the field after
                // the watchers exist also updates the stored length.
                travelerParametersDTO.setLength(customLength.getText().toString());
            }
        });

        customHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored height follows every edit, even while a preset is selected. The next
                // preset redraw replaces it with the label figure.
                travelerParametersDTO.setHeight(customHeight.getText().toString());
            }
        });
        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the size watchers, this one copies in onTextChanged. The field already
                // holds the new text at that point, so the stored weight matches each keystroke.
                travelerParametersDTO.setWeight(weight.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
