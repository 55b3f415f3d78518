/*
 * Static checks on strings: a null-or-empty test and an email pattern match.
 */
package com.base.library.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmail(String s) {
        // Surrounding whitespace is trimmed before matching; null returns false.
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
