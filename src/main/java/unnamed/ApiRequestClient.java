/*
 * Sends signed POST requests: the caller's parameters are merged with those held by the auth
 * object, signed into a query string with its key and signature, and posted through the HTTP
 * executor. The auth must be a TokenRequestAuth or the casts fail.
 */
package unnamed;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ApiRequestClient implements RequestClient {
    private HttpExecutor signer;

    public ApiRequestClient() {
        this.signer = new HttpExecutor();
    }

    @Override
    public final String postRequest(final String url, final List<NameValuePair> list, final RequestAuth auth) {
        try {
            if (signer == null)
                throw new ApiException("1001");
            else {
                // Appends into the caller's list, so the list passed in is changed and must be
                // mutable.
                final List<NameValuePair> params = ((TokenRequestAuth) auth).getParams();
                list.addAll(params);
                final String key = ((TokenRequestAuth) auth).getKey();
                final String signature = ((TokenRequestAuth) auth).getSignature();
                String query = SignedQueryBuilder.build(url, "POST", key, signature, list);
                query = signer.post(url, query);
                return query;
            }
        } catch (final Throwable thrown) {
            // Any failure, checked or not, reaches the caller unwrapped; sneakyThrow always
            // throws, so its return value is never used.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String postRequestWithHeaders(final String url, final List<NameValuePair> list,
                                               final List<NameValuePair> list2, final RequestAuth auth) {
        final List<NameValuePair> params = ((TokenRequestAuth) auth).getParams();
        list.addAll(params);
        final String key = ((TokenRequestAuth) auth).getKey();
        final String signature = ((TokenRequestAuth) auth).getSignature();
        String query = SignedQueryBuilder.build(url, "POST", key, signature, list);
        // Unlike postRequest there is no catch here, so failures propagate as they are; list2 goes
        // to the executor apart from the signed query.
        return signer.postWithHeaders(url, query, list2);
    }

    @Override
    public final void reset() {
        this.signer.reset();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to a type parameter is erased at run time, so a checked Throwable escapes
        // without a throws clause.
        throw (T) thrown;
    }
}
