/*
 * A list of name-value pairs that leaves out any pair whose value is null or empty.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public final class NonEmptyParamList extends ArrayList {
    private static final long serialVersionUID = 1L;

    public final boolean addIfValuePresent(final NameValuePair nvp) {
        if (UrlCodec.isNotEmpty(nvp.getValue())) {
            // A dropped pair makes this return false, meaning the list did not change.
            return super.add(nvp);
        } else {
            return false;
        }
    }

    @Override
    public final boolean add(final Object object) {
        // Routing add through here filters pairs added by plain add as well; a non-pair object
        // fails the cast.
        return this.addIfValuePresent((NameValuePair) object);
    }
}
