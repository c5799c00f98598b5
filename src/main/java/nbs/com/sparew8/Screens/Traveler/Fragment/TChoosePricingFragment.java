/*
 * Shows the pricing step for a traveler's shipment: it fills labels from the static
 * Activity_Traveler.travelerParametersDTO and writes the negotiable flag, price and payment time
 * back into that same object. onCreateView binds the views and calls HandleUIShowAndHide once.
 * Every radio or checkbox click changes one of two boolean fields and runs HandleUIShowAndHide
 * again, so each click redraws the screen and re-syncs the DTO. The DTO must already hold a
 * selected type, sizes and unit names before this view is created.
 */
package nbs.com.sparew8.Screens.Traveler.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler;
import nbs.com.sparew8.others.utils.Utils;

public class TChoosePricingFragment extends Fragment {

    private EditText price;
    private ImageView typeImage;
    private TextView typeLabel, quantityLabel, dimentionLabel, weightLabel;
    private CheckBox CheckBoxAtPickUp, CheckBoxAtDelivery;
    private LinearLayout cashDetailsLayout;
    private RadioButton negotiableRadio, cashRadio;
    /**
     * Starts true, so the first display is negotiable with a price of 0; only the two radio click
     * listeners change it.
     */
    private Boolean Negotiable = true;
    /**
     * Starts true, so payment time 1 (at pick-up) is written on first display; only the two
     * checkbox click listeners change it.
     */
    private Boolean atPickUp = true;

    /**
     * Kept empty and public because the framework re-creates fragments through a no-argument
     * constructor.
     */
    public TChoosePricingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_travelerchoosepricing, container, false);

        price = (EditText) view.findViewById(R.id.price);
        typeImage = (ImageView) view.findViewById(R.id.typeImage);
        typeLabel = (TextView) view.findViewById(R.id.typeLabel);
        quantityLabel = (TextView) view.findViewById(R.id.quantityLabel);
        dimentionLabel = (TextView) view.findViewById(R.id.dimentionLabel);
        weightLabel = (TextView) view.findViewById(R.id.weightLabel);
        cashDetailsLayout = (LinearLayout) view.findViewById(R.id.cashDetailsLayout);
        negotiableRadio = (RadioButton) view.findViewById(R.id.negotiableRadio);
        cashRadio = (RadioButton) view.findViewById(R.id.cashRadio);
        CheckBoxAtPickUp = (CheckBox) view.findViewById(R.id.CheckBoxAtPickUp);
        CheckBoxAtDelivery = (CheckBox) view.findViewById(R.id.CheckBoxAtDelivery);


        // Runs only after every view field above is bound, since the method touches all of them.
        HandleUIShowAndHide();


        return view;
    }

    /**
     * Runs on first display and after each click, so it must rebuild every label and state from
     * the fields and the DTO.
     */
    void HandleUIShowAndHide() {
        // Types 1 to 3 each set the image, type label and weight, and replace the dimension text.
        // Box and Other show width x length x height, and Paper shows width x length. Weight and
        // unit are joined with no space, so weight 3 with unit "kg" shows "3kg".
        switch (Activity_Traveler.travelerParametersDTO.getSelectedType()) {
            case 1: { // Box
                typeImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.big_box, R.color.white));
                dimentionLabel.setText("Max " + Activity_Traveler.travelerParametersDTO.getWidth() + " x " + Activity_Traveler.travelerParametersDTO.getLength() + " x " + Activity_Traveler.travelerParametersDTO.getHeight());
                weightLabel.setText(Activity_Traveler.travelerParametersDTO.getWeight() + Activity_Traveler.travelerParametersDTO.ShipmentUnitName);
                typeLabel.setText("Box");
            }
            break;
            case 2: { // Paper
                typeImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.paper, R.color.white));
                dimentionLabel.setText("Max " + Activity_Traveler.travelerParametersDTO.getWidth() + " x " + Activity_Traveler.travelerParametersDTO.getLength());
                weightLabel.setText(Activity_Traveler.travelerParametersDTO.getWeight() + Activity_Traveler.travelerParametersDTO.ShipmentUnitName);
                typeLabel.setText("Paper");
            }
            break;
            case 3: { // Other
                typeImage.setImageDrawable(Utils.ChangeDrawableColor(getActivity(), R.drawable.others, R.color.white));
                dimentionLabel.setText("Max " + Activity_Traveler.travelerParametersDTO.getWidth() + " x " + Activity_Traveler.travelerParametersDTO.getLength() + " x " + Activity_Traveler.travelerParametersDTO.getHeight());
                weightLabel.setText(Activity_Traveler.travelerParametersDTO.getWeight() + Activity_Traveler.travelerParametersDTO.ShipmentUnitName);
                typeLabel.setText("Other");
            }
            break;
        }

        // Adds a space and ShipmentSizeType to the text the switch just wrote, so width 10, length
        // 20 and height 5 for a box read "Max 10 x 20 x 5" followed by the size type.
        dimentionLabel.setText(dimentionLabel.getText().toString()+" "+Activity_Traveler.travelerParametersDTO.ShipmentSizeType);
        quantityLabel.setText("Quantity : 1");

        // Negotiable hides the cash details and forces both the price box and the DTO price to 0.
        if (Negotiable) {
            negotiableRadio.setChecked(true);
            cashRadio.setChecked(false);
            price.setText("0");
            cashDetailsLayout.setVisibility(View.GONE);
            Activity_Traveler.travelerParametersDTO.setNegotiable(true);
            Activity_Traveler.travelerParametersDTO.setPrice(0.0);
        } else {
            negotiableRadio.setChecked(false);
            cashRadio.setChecked(true);
            cashDetailsLayout.setVisibility(View.VISIBLE);
            Activity_Traveler.travelerParametersDTO.setNegotiable(false);
        }

        // Keeps the DTO price in step with every edit of the price box, so no separate save step
        // is needed.
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Blank text is stored as 0.0, and so is text that is no number yet, such as a
                // lone ".". Otherwise the text is parsed as a double, so "12.5" becomes 12.5.
                try {
                    Activity_Traveler.travelerParametersDTO.setPrice(price.getText().toString().trim().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(price.getText().toString()));
                } catch (NumberFormatException e) {
                    Activity_Traveler.travelerParametersDTO.setPrice(0.0);
                }
            }
        });

        // The payment time code is 1 for paying at pick-up and 2 for paying at delivery. Both
        // boxes are set on each run, so they always show exactly one choice.
        if (atPickUp) {
            CheckBoxAtPickUp.setChecked(true);
            CheckBoxAtDelivery.setChecked(false);
            Activity_Traveler.travelerParametersDTO.setPaymentTime(1);
        } else {
            CheckBoxAtPickUp.setChecked(false);
            CheckBoxAtDelivery.setChecked(true);
            Activity_Traveler.travelerParametersDTO.setPaymentTime(2);
        }

        // Each listener only flips its flag and redraws. The redraw then unchecks the other box or
        // radio and writes the new choice to the DTO.
        CheckBoxAtDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atPickUp = false;
                HandleUIShowAndHide();
            }
        });
        CheckBoxAtPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atPickUp = true;
                HandleUIShowAndHide();
            }
        });
        // Choosing cash does not clear or check the price. Choosing negotiable resets it to 0
        // through the branch above.
        cashRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Negotiable = false;
                HandleUIShowAndHide();
            }
        });
        negotiableRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Negotiable = true;
                HandleUIShowAndHide();
            }
        });
    }
}
