package com.drabetro.zzrb.tools;

import java.util.regex.Pattern;

/**
 * Input checks for the account screens.
 */
public class RegexUtil {
    /** Mainland mobile number: 11 digits starting with 1 and then 3 to 9. */
    private static final String CELLPHONE = "^1[3-9]\\d{9}$";
    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    public static boolean isCellphone(String str) {
        return str != null && Pattern.matches(CELLPHONE, str.trim());
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches(EMAIL, str.trim());
    }
}
