/*
 * Orders name-value pairs by name, then by value when the names are equal.
 */
package unnamed;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class NameValuePairComparator implements Comparator {
    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final NameValuePair nvp1 = (NameValuePair) lhs;
        final NameValuePair nvp2 = (NameValuePair) rhs;
        final int keyResult = nvp1.getName().compareTo(nvp2.getName());
        // Example: (a,2) sorts before (b,1), and (a,1) before (a,2).
        if (keyResult == 0)
            return nvp1.getValue().compareTo(nvp2.getValue());
        else
            return keyResult;
    }
}
