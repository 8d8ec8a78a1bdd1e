/*
 * Returns the MD5 of a string as lowercase hex, or null for blank input (including the text
 * "null") or when MD5 is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5(String text) {
        if (!StringUtil.isBlank(text)) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(text.getBytes());
                byte[] messageDigest = md.digest();
                StringBuffer md5StrBuff = new StringBuffer();
                for (int i = 0; i < messageDigest.length; i++) {
                    // Bytes 0 to 15 need a leading zero, e.g. 10 gives "0a". Negative bytes masked
                    // with 255 become 128 to 255, e.g. -1 gives "ff", so each byte adds exactly
                    // two digits.
                    if (messageDigest[i] >= 0 && messageDigest[i] < 16) {
                        md5StrBuff.append("0");
                    }
                    md5StrBuff.append(Integer.toHexString(messageDigest[i] & 255));
                }
                return md5StrBuff.toString();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return null;
    }
}
