// Stand-in for the country code picker library (com.nbs.ccp.CountryCodePicker): a view showing the selected
// country's "+code"; a tap lists the countries to pick from; written from this app's callers.
package com.nbs.ccp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    public enum Language {
        ENGLISH
    }

    private static final String DEFAULT_NAME_CODE = "eg";

    private CCPCountry selectedCountry;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);
        select(CCPCountry.forNameCode(DEFAULT_NAME_CODE));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    private void select(CCPCountry country) {
        selectedCountry = country;
        setText("+" + country.phoneCode);
    }

    private void showPicker() {
        final CCPCountry[] countries = CCPCountry.MASTER_LIST.toArray(new CCPCountry[0]);
        String[] labels = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            labels[i] = countries[i].name + " (+" + countries[i].phoneCode + ")";
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Select country")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(countries[which]);
                    }
                })
                .show();
    }

    /** Selects the country with this ISO name code (any case); an unknown code keeps the selection. */
    public void setCountryForNameCode(String countryNameCode) {
        CCPCountry country = CCPCountry.forNameCode(countryNameCode);
        if (country != null) {
            select(country);
        }
    }

    /** Selects the first country with this phone code; an unknown code keeps the selection. */
    public void setCountryForPhoneCode(int countryCode) {
        CCPCountry country = CCPCountry.forPhoneCode(countryCode);
        if (country != null) {
            select(country);
        }
    }

    /** The selected phone code without "+", e.g. "20". */
    public String getSelectedCountryCode() {
        return selectedCountry.phoneCode;
    }

    public int getSelectedCountryCodeAsInt() {
        return Integer.parseInt(selectedCountry.phoneCode);
    }
}
