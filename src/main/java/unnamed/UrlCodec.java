/*
 * Builds and parses URL query strings of name-value pairs. Encoding starts from UTF-8 form
 * encoding and adjusts it to percent-encoding; parsing splits on '&' and '=' and turns each
 * value's percent escapes back into UTF-8 text. Names are neither encoded nor decoded.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UrlCodec {
    public static String buildQueryString(final List<NameValuePair> list) {
        final StringBuilder builder = new StringBuilder();
        for (final NameValuePair nvp : list)
            builder.append('&').append(nvp.getName()).append('=').append(UrlCodec.urlEncode(nvp.getValue()));
        // Each pair is prefixed with '&', so the first character is dropped, and an empty list
        // gives an empty string. Example: [(a,1),(b,"x y")] gives a=1&b=x%20y.
        return builder.length() == 0 ? "" : builder.substring(1);
    }

    public static boolean isNotEmpty(final String string) {
        return string != null && !"".equals(string);
    }

    public static String urlEncode(final String string) {
        // Null or empty input encodes to an empty string.
        String encoded = "";
        if (UrlCodec.isNotEmpty(string)) {
            try {
                encoded = URLEncoder.encode(string, "UTF-8");
                // URLEncoder follows form encoding, turning spaces into '+', leaving '*' as it is
                // and escaping '~'; these replacements give %20, %2A and a literal '~' instead.
                encoded = encoded.replace("+", "%20");
                encoded = encoded.replace("*", "%2A");
                encoded = encoded.replace("%7E", "~");
                encoded = encoded.replace("#", "%23");
            } catch (final UnsupportedEncodingException uee) {
                throw new RuntimeException(uee.getMessage(), uee);
            }
        }
        return encoded;
    }

    public static List<NameValuePair> parseQueryString(String query) {
        String[] params;
        // A leading '?' is dropped, so "?a=1" parses the same as "a=1".
        if (query.startsWith("?")) query = query.substring(1);
        final List<NameValuePair> list = new ArrayList<>();
        if ((query == null) || query.equals("")) {
            return list;
        }
        params = query.split("&");
        for (final String p : params) {
            if ((p != null) && !p.equals("")) {
                final int i = p.indexOf('=');
                if (i >= 0) {
                    final String[] pair = p.split("=");
                    // Pieces with no '=' or nothing after it are skipped. Example: "a=1&b=&c"
                    // gives only (a,1).
                    if (pair.length > 1) list.add(new BasicNameValuePair(pair[0], UrlCodec.percentDecode(pair[1])));
                }
            }
        }
        return list;
    }

    private static String percentDecode(final String string) {
        // The first pass counts output bytes: a '%' together with the two hex digits after it
        // counts as one byte, and every other character as one. Example: "a%20b" counts 3.
        int j = 0;
        int i = 0;
        while (i < string.length()) {
            if (string.charAt(i) == '%') {
                i = i + 2;
            }
            j++;
            i++;
        }
        final byte[] byteArray = new byte[j];
        j = 0;
        i = 0;
        while (i < string.length()) {
            if (string.charAt(i) != '%') {
                // A plain character is stored by casting it to a byte.
                byteArray[j] = (byte) string.charAt(i);
                j++;
            } else {
                final String hex = "" + string.charAt(i + 1) + string.charAt(i + 2);
                // Two hex digits are read in base 16; byteValue keeps values above 127 as negative
                // bytes, which the UTF-8 decoding below joins. Example: "%C3%A9" gives two bytes
                // that decode to the single character é.
                final Integer in = Integer.valueOf(hex, 16);
                byteArray[j] = in.byteValue();
                i = i + 2;
                j++;
            }
            i++;
        }
        try {
            return new String(byteArray, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
