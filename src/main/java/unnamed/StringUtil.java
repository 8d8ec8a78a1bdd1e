/*
 * Blank means null, empty or the text "null" in any case; spaces are not blank. allNotBlank is
 * false for a null or empty array.
 */
package unnamed;

import android.text.TextUtils;

public final class StringUtil {
    public static boolean isBlank(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    public static boolean allNotBlank(String... ss) {
        if (ss == null || ss.length == 0) {
            return false;
        }
        boolean allNonBlank = true;
        for (String s : ss) {
            allNonBlank = allNonBlank && !isBlank(s);
        }
        return allNonBlank;
    }
}
