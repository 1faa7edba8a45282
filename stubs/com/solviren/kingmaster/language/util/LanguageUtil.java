/*
 * Stand-in for the host app's language helper: the default locale's language as 0 Chinese,
 * 1 English, 2 any other.
 */
package com.solviren.kingmaster.language.util;

import java.util.Locale;

public class LanguageUtil {

    public static int getLocaleLanguage() {
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            return 0;
        }
        return "en".equals(language) ? 1 : 2;
    }
}
