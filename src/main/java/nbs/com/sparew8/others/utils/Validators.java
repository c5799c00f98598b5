package nbs.com.sparew8.others.utils;

import java.util.regex.Pattern;

public class Validators {

    /**
     * A local part, an "@", and a domain of dot-separated labels ending in a label of two or more
     * letters, e.g. example@email.com. Surrounding spaces are not trimmed, so they fail.
     */
    private static final Pattern EMAIL_ADDRESS = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}" +
                    "@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})*" +
                    "\\.[a-zA-Z]{2,25}");

    public static boolean isValidEmailAddress(String email) {
        return email != null && EMAIL_ADDRESS.matcher(email).matches();
    }
}
