// Stand-in for the country code picker library (com.nbs.ccp.CCPCountry): one country of the picker's table
// (name, ISO name code, phone code); written from this app's callers.
package com.nbs.ccp;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CCPCountry {

    /** The picker's countries, by English name; the first with a phone code wins a lookup by that code. */
    static final List<CCPCountry> MASTER_LIST = Collections.unmodifiableList(Arrays.asList(
            new CCPCountry("dz", "213", "Algeria"),
            new CCPCountry("au", "61", "Australia"),
            new CCPCountry("bh", "973", "Bahrain"),
            new CCPCountry("bd", "880", "Bangladesh"),
            new CCPCountry("be", "32", "Belgium"),
            new CCPCountry("br", "55", "Brazil"),
            new CCPCountry("ca", "1", "Canada"),
            new CCPCountry("cn", "86", "China"),
            new CCPCountry("cy", "357", "Cyprus"),
            new CCPCountry("eg", "20", "Egypt"),
            new CCPCountry("et", "251", "Ethiopia"),
            new CCPCountry("fr", "33", "France"),
            new CCPCountry("de", "49", "Germany"),
            new CCPCountry("gr", "30", "Greece"),
            new CCPCountry("in", "91", "India"),
            new CCPCountry("id", "62", "Indonesia"),
            new CCPCountry("ir", "98", "Iran"),
            new CCPCountry("iq", "964", "Iraq"),
            new CCPCountry("ie", "353", "Ireland"),
            new CCPCountry("it", "39", "Italy"),
            new CCPCountry("jp", "81", "Japan"),
            new CCPCountry("jo", "962", "Jordan"),
            new CCPCountry("ke", "254", "Kenya"),
            new CCPCountry("kw", "965", "Kuwait"),
            new CCPCountry("lb", "961", "Lebanon"),
            new CCPCountry("ly", "218", "Libya"),
            new CCPCountry("my", "60", "Malaysia"),
            new CCPCountry("mx", "52", "Mexico"),
            new CCPCountry("ma", "212", "Morocco"),
            new CCPCountry("nl", "31", "Netherlands"),
            new CCPCountry("ng", "234", "Nigeria"),
            new CCPCountry("om", "968", "Oman"),
            new CCPCountry("pk", "92", "Pakistan"),
            new CCPCountry("ps", "970", "Palestine"),
            new CCPCountry("ph", "63", "Philippines"),
            new CCPCountry("qa", "974", "Qatar"),
            new CCPCountry("ru", "7", "Russia"),
            new CCPCountry("sa", "966", "Saudi Arabia"),
            new CCPCountry("za", "27", "South Africa"),
            new CCPCountry("kr", "82", "South Korea"),
            new CCPCountry("es", "34", "Spain"),
            new CCPCountry("sd", "249", "Sudan"),
            new CCPCountry("se", "46", "Sweden"),
            new CCPCountry("ch", "41", "Switzerland"),
            new CCPCountry("sy", "963", "Syria"),
            new CCPCountry("tn", "216", "Tunisia"),
            new CCPCountry("tr", "90", "Turkey"),
            new CCPCountry("ae", "971", "United Arab Emirates"),
            new CCPCountry("gb", "44", "United Kingdom"),
            new CCPCountry("us", "1", "United States"),
            new CCPCountry("ye", "967", "Yemen")));

    final String nameCode;
    final String phoneCode;
    final String name;

    CCPCountry(String nameCode, String phoneCode, String name) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    /** The country with this ISO name code (any case), or null when the table has none. */
    public static CCPCountry getCountryForNameCodeFromLibraryMasterList(Context context, CountryCodePicker.Language language, String nameCode) {
        // Context and language are ignored, and the table holds only 51 English-named countries,
        // so any other code gives null here, unlike the library, whose master list covers every
        // country and can give names in the chosen language.
        return forNameCode(nameCode);
    }

    static CCPCountry forNameCode(String nameCode) {
        if (nameCode == null) {
            return null;
        }
        String wanted = nameCode.trim().toLowerCase(Locale.ROOT);
        for (CCPCountry country : MASTER_LIST) {
            if (country.nameCode.equals(wanted)) {
                return country;
            }
        }
        return null;
    }

    static CCPCountry forPhoneCode(int phoneCode) {
        String wanted = String.valueOf(phoneCode);
        for (CCPCountry country : MASTER_LIST) {
            if (country.phoneCode.equals(wanted)) {
                return country;
            }
        }
        return null;
    }

    public String getNameCode() {
        return nameCode;
    }

    public String getEnglishName() {
        return name;
    }
}
