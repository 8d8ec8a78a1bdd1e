package unnamed;

/**
 * Another name of HttpClient2.
 */
public class RequestSender extends HttpClient2 {
}
