package unnamed;

/**
 * Another name of RequestParams.
 */
public class HttpRequestParams extends RequestParams {
}
